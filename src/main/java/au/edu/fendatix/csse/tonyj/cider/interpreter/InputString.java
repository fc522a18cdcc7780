package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>Grammar symbol for an input string. It contains a label and
 *  a state, and has no constraint variables.</p>
 *
 */
public class InputString extends GrammarSymbol{
	////////////////////////////////////////////////////////////////
	////////////////////// Attribute fields ///////////////////////
	//////////////////////////////////////////////////////////////
	private String _label;
	/**
	 * This symbol has no constraint variables; both attributes are plain fields.
	 */
	private State _state;
	////////////////////////////////////////////////////////////////
	///////////////// initial(value) fields //////////////////////
	//////////////////////////////////////////////////////////////
	private String _initial_label;
	/**
	 * Kept so that reinitialize_label and reinitialize_state can return to the constructor values.
	 */
	private State _initial_state;
	//////////////////////////////////////////////////////////////
	/**
	 * Constructor for InputString. This constructor takes as arguments
	 *  the initial values of the attributes.
	 *
	 * @param label
	 * @param state
	 */
	public InputString(String label, State state){
		// Because this symbol is not a terminal, Interpreter.addTerminalSymbol and
		// removeTerminalSymbol refuse it.
		super(false);  // not a terminal symbol
		_label = label;
		_initial_label = label;
		_state = state;
		_initial_state = state;
	}

	/**
	 * There are no solver variables to add or remove, so registration is left entirely to the
	 * superclass.
	 */
	boolean registerSymbol(SymbolNode node){
		return super.registerSymbol(node);
	}

	boolean deregisterSymbol(){
		return super.deregisterSymbol();
	}
	//////////////////////////////////////////////////////////////////////////
	///////////////////////// Reinitialize Methods ////////////////////////
	//////////////////////////////////////////////////////////////////////
	/**
	 * Reinitialize label attribute.  The label value is set to its
	 * initial value.
	 */
	void reinitialize_label(){
		set_label(_initial_label);
	}
	/**
	 * Reinitialize state attribute.  The state value is set to its
	 * initial value.
	 */
	void reinitialize_state(){
		set_state(_initial_state);
	}
	//////////////////////////////////////////////////////////////////////
	/////////////////////////// Methods for Attributes ///////////////////
	/////////////////////////////////////////////////////////////////////
	/**
	 * Get attribute "label". This method returns
	 *  the value of the "label" attribute.
	 *
	 * @return String label attribute
	 */ 
	public String get_label(){
		return _label;
	}
	/**
	 * Get attribute "state". This method returns
	 *  the value of the "state" attribute.
	 *
	 * @return State state attribute
	 */ 
	public State get_state(){
		return _state;
	}
	/**
	 * Set attribute "label". Changes the
	 *  value of the label attribute to the argument value.
	 *
	 * @param newLabel String the new label.
	 */
	void set_label(String newLabel){
		// The old value is captured before assignment so that symbolModified receives the value
		// being replaced.
		String oldLabel = _label;
		_label = newLabel;
		// Changes while unregistered are silent.
		if(isRegistered()){
			Log.getLogger().info("Symbol modified (attribute: label): " + toString());
			getSymbolNode().getInterpreter().symbolModified(this, _att_label_, oldLabel);
		}
	}
	/**
	 * Set attribute "state". Changes the
	 *  value of the state attribute to the argument value.
	 *
	 * @param newState State the new state.
	 */
	public void set_state(State newState){
		State oldState = _state;
		_state = newState;
		if(isRegistered()){
			Log.getLogger().info("Symbol modified (attribute: state): " + toString());
			getSymbolNode().getInterpreter().symbolModified(this, _att_state_, oldState);
		}
	}
	//////////////////////////////////////////////////////////////////////
	/////////////// Manual Restoral of Attribute Values (Undo) //////////
	////////////////////////////////////////////////////////////////////
	/**
	 * This method is an expedient tool for undo operations on grammar
	 *  symbols. It allows direct restoration of the values of the
	 *  attributes of grammar symbols. All values are Objects for
	 *  generality.
	 * If the attribute identified in the argument list is not amongst
	 *  the attributes of this symbol type, then the request is ignored.
	 *
	 * @param identifier int the identifier of the attribute.
	 * @param old_value Object the value the specified attribute is to be
	 *  restored to.
	 */
void restoreAttributeValue(int identifier, Object old_value){
  // Only symbols in the forest can be restored. An identifier that matches neither attribute falls
  // through with no effect.
  if(!isRegistered()){
    Log.getLogger().warning("Attempt to restore an attribute value on an unregistered InputString symbol");
    return;
  }
  if(identifier == _att_label_){
    // The value is assigned directly, with no symbolModified call, so the restore fires no
    // listener event and records no undo action.
    _label = (String) old_value;
    Log.getLogger().info("Symbol modified (restoring attribute: label): " + toString());
  }
  else if(identifier == _att_state_){
    _state = (State) old_value;
    Log.getLogger().info("Symbol modified (restoring attribute: state): " + toString());
  }
}
/////////////////////////////////////////////////////////////////////
/////////////////////// Internal Methods ///////////////////////
////////////////////////////////////////////////////////////////////
public String getName(){
	return("InputString");
	}

public String toString(){
  // This is built on every log line written by the setters, so get_state()'s string form appears
  // in each one.
  return("Symbol " + getIDNumber() + ": InputString [label = " +
  	"\"" + get_label() + "\"" + ", " + "state = " + "\"" +
  	get_state() + "\"" + ']');
}
int getAttributeIdentifier(ConstraintVariable cv){
	// Every variable maps to -1, because no variable belongs to this type.
	return -1;  // this grammar type does not have constraint
		// variables
}
String getAttributeName(int identifier){
  switch(identifier){
  case _att_label_: return("label");
  case _att_state_: return("state");
  }
  // An unknown identifier yields a placeholder name instead of an exception, so log lines still
  // print.
  return("INVALID_ATTRIBUTE_IDENTIFIER");
}

Set getConstraintVariables(){
	// A new empty set is returned on each call; adding to it has no effect on the symbol.
	return(new HashSet()); // empty
	// this grammar type does not have any constraint
	// variables
}
////////////////////////////////////////////////////////////////////
/////////////////////// Static Attribute Identifiers ////////////////
//////////////////////////////////////////////////////////////////
static final int _att_label_ = 35;
static final int _att_state_ = 36;
}

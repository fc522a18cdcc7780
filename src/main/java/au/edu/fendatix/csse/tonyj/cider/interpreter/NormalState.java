package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>Grammar symbol for a normal state. It has radius, mid_x and mid_y
 *  constraint variables and a label attribute.</p>
 *
 * <p>This class extends State.</p>
 *
 */
public class NormalState extends State{
	public NormalState(double radius, double mid_x, double mid_y, String label){
		// This is not a terminal, so addTerminalSymbol refuses it.
		super(false, radius, mid_x, mid_y, label);  // not a terminal symbol
	}
	
	boolean registerSymbol(SymbolNode node){
		return super.registerSymbol(node);
	}

	boolean deregisterSymbol(){
		return super.deregisterSymbol();
	}
	///////////////////////////////////////////////////////////////////
	//////////////// Manual Restoral of Attribute Values (Undo)//////
	//////////////////////////////////////////////////////////////////
	/**
	 * This method is an expedient tool for undo operations on grammar
	 *  symbols. It allows direct restoration of the values of the
	 *  attributes of grammar symbols. All values are Objects for
	 *  generality.
	 *
	 * @param identifier int the identifier of the attribute.
	 * @param old_value Object the value the specified attribute is to be
	 *  restored to.
	 */
	void restoreAttributeValue(int identifier, Object old_value){
		// This check runs here as well as wherever the superclass does it, so the warning names
		// NormalState.
		if(!isRegistered()){
			Log.getLogger().warning("Attempt to restore an attribute value on an unregistered NormalState symbol");
			return;
		}
		super.restoreAttributeValue(identifier, old_value);
	}
	///////////////////////////////////////////////////////////////////
	/////////////////////////// Internal Methods ///////////////////
	//////////////////////////////////////////////////////////////////
	public String getName(){
		return("NormalState");
	}
	
	public String toString(){
		return("Symbol " + getIDNumber() + ": NormalState [radius = " +
		 "\"" + get_radius() + "\"" + ", " + "mid_x = " + "\"" +
		 get_mid_x() + "\"" + ", " + "mid_y = " + "\"" +
		 get_mid_y() + "\"" + ", " + "label = " + "\"" +
		 get_label() + "\"" + ']');
	}
	int getAttributeIdentifier(ConstraintVariable cv){
		// Variables are compared by identity, so only this symbol's own variable objects match.
		if(cv == getConstraintVariable_radius()){
			return(_att_radius_);
		}
		else if(cv == getConstraintVariable_mid_x()){
			return(_att_mid_x_);
		}
		else if(cv == getConstraintVariable_mid_y()){
			return(_att_mid_y_);
		}
		else{
			// -1 is the value getAttributeName reports as an invalid identifier.
			return(-1); // this grammar type does not use this constraint
				// variable
		}
	}
	String getAttributeName(int identifier){
		switch(identifier){
			case _att_radius_: return("radius");
			case _att_mid_x_: return("mid_x");
			case _att_mid_y_: return("mid_y");
			// label has a name but no constraint variable, so getAttributeIdentifier never
			// returns _att_label_.
			case _att_label_: return("label");
			default: return("INVALID_ATTRIBUTE_IDENTIFIER");
		}
	}

	Set getConstraintVariables(){
		// A new set is built on each call; changing it does not affect the symbol.
		Set cv_set = new HashSet();
		cv_set.add(getConstraintVariable_radius());
		cv_set.add(getConstraintVariable_mid_x());
		cv_set.add(getConstraintVariable_mid_y());
		return(cv_set);
	}
}

package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.layout.GraphNodeInt;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import java.util.Set;

/**
 * <p>This <code>abstract</code> class is extended by certain Grammar Symbols
 *  that are graphical objects. This class provides these derived
 *  classes with a consistent mechanism to reside in diagrams, thereby
 *  allowing them to take part in graph relationships and to
 *  participate in layout definitions.</p>
 *
 * <p>Each graph node has <code>mid_x</code> and <code>mid_y</code>
 *  constraint variables and <code>width</code> and <code>height</code>
 *  attributes.</p>
 *
 */
public abstract class GraphNode extends GrammarSymbol implements GraphNodeInt {
	////////////////// ConstraintVariable fields /////////////////////
	private ConstraintVariable _mid_x = new QocaConstraintVariable();
	/**
	 * Unlike _mid_x, this variable is created in the constructor; both exist before registerSymbol
	 * can hand them to the solver.
	 */
	private ConstraintVariable _mid_y;
	////////////////////// Attribute fields //////////////////////////
	private double _width;
	private double _height;
	////////////////// initial(value) fields /////////////////////////
	private double _initial_mid_x;
	/**
	 * The initial values are kept apart from the live ones so that the reinitialize_* methods can
	 * restore the init clause values after later edits.
	 */
	private double _initial_mid_y;
	private double _initial_width;
	private double _initial_height;
	//////////////////////////////////////////////////////////////////
	/**
	 * Constructor for GraphNode. This constructor takes as arguments
	 *  the initial values given to the <code>init</code> clauses of the
	 *  constraint variables and attributes associated with the graph node.
	 *
	 * @param is_terminal boolean flag expressing whether this symbol
	 * is a terminal.
	 * @param mid_x double the initial value of the (intrinsic)
	 * <code>mid_x</code> attribute.
	 * @param mid_y double the initial value of the (intrinsic)
	 * <code>mid_y</code> attribute.
	 * @param width double the initial value of the (intrinsic)
	 * <code>width</code> attribute.
	 * @param height double the initial value of the (intrinsic)
	 * <code>height</code> attribute.
	 */
	public GraphNode (boolean is_terminal, double mid_x, double mid_y, double width, double height) {
		super(is_terminal);
		// While this variable is an edit variable, its edit weight (1000) is 100 times its stay
		// weight (10), so a requested value outweighs keeping the old one. mid_y uses the same
		// weights.
		_mid_x.setDesiredValue(mid_x);
		_mid_x.setEditWeight(1000.0);
		_mid_x.setStayWeight(10.0);
		_initial_mid_x = mid_x;
		_mid_y = new QocaConstraintVariable();
		_mid_y.setDesiredValue(mid_y);
		_mid_y.setEditWeight(1000.0);
		_mid_y.setStayWeight(10.0);
		_initial_mid_y = mid_y;
		_width = width;
		_initial_width = width;
		_height = height;
		_initial_height = height;
	}
	////////////////////////////////////////////////////////////////////
	///////////////////// Protected Methods For Subclasses /////////////
	////////////////////////////////////////////////////////////////////
	/**
	 * <p>Registers this symbol within the SymbolNode argument. The
	 *  return value should be checked on the return of this method to
	 *  determine if the symbol was actually registered. If the
	 *  registration has succeeded, the constraint variables of the
	 *  graph node are added to the constraint solver, which then
	 *  resolves.</p>
	 *
	 * @param node SymbolNode the symbol node to register
	 * within.
	 * @return boolean false <=> registration failed.
	 */
	boolean registerSymbol(SymbolNode node){
		if(super.registerSymbol(node)){
			// The variables reach the solver only after the superclass accepts the registration,
			// so a rejected symbol never leaves variables in the solver.
			getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_x);
			getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_y);
			// A single resolve runs after both variables are added, so the solver never works with
			// mid_x present and mid_y missing.
			getSymbolNode().getInterpreter().getConstraintSolver().resolve();
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * <p>Deregisters this symbol from within its symbol node. If the
	 *  symbol is registered, the constraint variables of the graph node
	 *  are removed from the constraint solver, which then resolves.</p>
	 *
	 * @return boolean false <=> deregistration failed.
	 */
	boolean deregisterSymbol(){
		// The solver is reached through the symbol node, so the variables are removed while the
		// symbol is still registered, before the superclass call deregisters it.
		if(isRegistered()){
			getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_x);
			getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_y);
			getSymbolNode().getInterpreter().getConstraintSolver().resolve();
		}
		// An unregistered symbol skips the solver entirely and leaves the result to the
		// superclass.
		return super.deregisterSymbol();
	}
	////////////////////////////////////////////////////////////////////////
	///////////////////////// Reinitialize Methods ////////////////////////
	//////////////////////////////////////////////////////////////////////
	/**
	 * <p>Restore the <code>mid_x</code> constraint variable
	 *  to the value specified in the <code>init</code> clause of the
	 *  definition in the grammar specification.</p>
	 */
	void reinitialize_mid_x(){
		set_mid_x(_initial_mid_x);
	}

	/**
	 * <p>Restore the <code>mid_y</code> constraint variable
	 *  to the value specified in the <code>init</code> clause of the
	 *  definition in the grammar specification.</p>
	 */
	void reinitialize_mid_y(){
		set_mid_y(_initial_mid_y);
	}

	/**
	 * <p>Restore the <code>width</code> attribute
	 *  to the value specified in the <code>init</code> clause of the
	 *  definition in the grammar specification.</p>
	 */
	void reinitialize_width(){
		set_width(_initial_width);
	}

	/**
	 * <p>Restore the <code>height</code> attribute
	 *  to the value specified in the <code>init</code> clause of the
	 *  definition in the grammar specification.</p>
	 */
	void reinitialize_height(){
		set_height(_initial_height);
	}
	//////////////////////////////////////////////////////////////////////
	/////////////////////////// Methods for Attributes ///////////////////
	/////////////////////////////////////////////////////////////////////
	/**
	 * Get attribute/constraint variable "mid_x". This method returns
	 *  the value of the "mid_x" attribute (which is a constraint
	 *  variable). If this symbol is not registered within a common
	 *  parse forest, then the desired value of the constraint variable
	 *  is returned. Otherwise the solved value is returned.
	 *
	 * @return double the value of "mid_x".
	 */
	public double get_mid_x() {
		// Before registration, the value set by the constructor or set_mid_x is returned
		// unchanged. For example, a node built with mid_x 50 reports 50 until it joins the forest.
		return(isRegistered() ? _mid_x.getSolvedValue() : _mid_x.getDesiredValue());
	}

	/**
	 * Get attribute/constraint variable "mid_x". This method returns
	 *  the (intrinsic) "mid_x" constraint variable.
	 *
	 * @return ConstraintVariable the (intrinsic) "mid_x" constraint
	 * variable.
	 */
	public ConstraintVariable getConstraintVariable_mid_x() {
		return _mid_x;
	}

	/**
	 * Get attribute/constraint variable "mid_y". This method returns
	 *  the value of the "mid_y" attribute (which is a constraint
	 *  variable). If this symbol is not registered within a common
	 *  parse forest, then the desired value of the constraint variable
	 *  is returned. Otherwise the solved value is returned.
	 *
	 * @return double the value of "mid_y".
	 */
	public double get_mid_y() {
		return(isRegistered() ? _mid_y.getSolvedValue() : _mid_y.getDesiredValue());
	}

	/**
	 * Get attribute/constraint variable "mid_y". This method returns
	 *  the (intrinsic) "mid_y" constraint variable.
	 *
	 * @return ConstraintVariable the (intrinsic) "mid_y" constraint
	 * variable.
	 */
	public ConstraintVariable getConstraintVariable_mid_y() {
		return _mid_y;
	}

	/**
	 * <p>Get attribute "width". This method returns
	 *  the value of the "width" attribute. </p>
	 *
	 * @return double the value of "width".
	 */
	public double get_width(){
		return _width;
	}

	/**
	 * <p>Get attribute "height". This method returns
	 *  the value of the "height" attribute. </p>
	 *
	 * @return double the value of "height".
	 */
	public double get_height(){
		return _height;
	}

	/**
	 * <p>Set attribute/constraint variable "mid_x". Changes the
	 *  intrinsic value of the mid_x attribute to the argument value.</p>
	 * If the symbol is currently registered within a common parse
	 *  forest, then the variable is made an edit variable of the
	 *  constraint solver and the interpreter resolves. Otherwise, the
	 *  desired value is directly set at the constraint variable.
	 *
	 * @param new_mid_x double the new intrinsic value of the attribute
	 * mid_x.
	 */
	public void set_mid_x(double new_mid_x){
		if(isRegistered()){
			// The variable is made an edit variable before its desired value changes. The
			// interpreter's resolve is used rather than the solver's so that forest checking and
			// production rules follow the change.
			getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
			_mid_x.setDesiredValue(new_mid_x);
			Log.getLogger().info("Symbol modified (CV attribute: mid_x): " + toString());
			getSymbolNode().getInterpreter().resolve();
		}
		else{
			// Outside the forest this only records the desired value. No solver, listener or undo
			// activity takes place.
			_mid_x.setDesiredValue(new_mid_x);
		}
	}

	/**
	 * <p>Set attribute/constraint variable "mid_y". Changes the
	 *  intrinsic value of the mid_y attribute to the argument value.</p>
	 * If the symbol is currently registered within a common parse
	 *  forest, then the variable is made an edit variable of the
	 *  constraint solver and the interpreter resolves. Otherwise, the
	 *  desired value is directly set at the constraint variable.
	 *
	 * @param new_mid_y double the new intrinsic value of the attribute
	 * mid_y.
	 */
	public void set_mid_y(double new_mid_y){
		if(isRegistered()){
			getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
			_mid_y.setDesiredValue(new_mid_y);
			Log.getLogger().info("Symbol modified (CV attribute: mid_y): " + toString());
			getSymbolNode().getInterpreter().resolve();
		}
		else{
			_mid_y.setDesiredValue(new_mid_y);
		}
	}

	/**
	 * <p>Set attribute "width". Changes the
	 *  value of the width attribute to the argument value.</p>
	 *
	 * @param new_width double the new value of the attribute width.
	 */
	public void set_width(double new_width){
		// The previous value is boxed because symbolModified passes old values on as Objects.
		Double old_width = new Double(_width);
		_width = new_width;
		// Changes to an unregistered node are silent; only registered nodes notify the
		// interpreter.
		if(isRegistered()){
			Log.getLogger().info("Symbol modified (attribute: width): " + toString());
			getSymbolNode().getInterpreter().symbolModified(this, _att_width_, old_width);
		}
	}

	/**
	 * <p>Set attribute "height". Changes the
	 *  value of the height attribute to the argument value.</p>
	 *
	 * @param new_height double the new value of the attribute height.
	 */
	public void set_height(double new_height){
		Double old_height = new Double(_height);
		_height = new_height;
		if(isRegistered()){
			Log.getLogger().info("Symbol modified (attribute: height): " + toString());
			getSymbolNode().getInterpreter().symbolModified(this, _att_height_, old_height);
		}
	}
	//////////////////////////////////////////////////////////////////////
	/////////////// Manual Restoral of Attribute Values (Undo) //////////
	////////////////////////////////////////////////////////////////////
	/**
	 * <p>This method is an expedient tool for undo operations on
	 *  grammar symbols. It allows direct restoration of the values of
	 *  the attributes of grammar symbols. All values are Objects for
	 *  generality.</p>
	 * <p>If the attribute identified in the argument list is not amongst
	 *  the attributes of this symbol type, then the request is ignored.</p>
	 *
	 * @param attributeIdentifier int the identifier of the attribute.
	 * @param oldValue Object the value the specified attribute is to be
	 * restored to.
	 */
	void restoreAttributeValue(int attributeIdentifier, Object oldValue){
		// Restoring applies only to symbols in the forest. Other requests are logged and dropped.
		if(!isRegistered()){
			Log.getLogger().warning("Attempt to restore an attribute value on an unregistered GraphNode symbol");
			return;
		}
		if(attributeIdentifier == _att_mid_x_){
			// Neither branch resolves or calls symbolModified. The restored desired value takes
			// effect at the caller's next resolve, and undoActions does one resolve after all
			// records.
			getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
			// The cast requires a Double; any other object throws ClassCastException.
			_mid_x.setDesiredValue(((Double) oldValue).doubleValue());
			Log.getLogger().info("Symbol modified (restoring attribute: mid_x): " + toString());
		}
		else if(attributeIdentifier == _att_mid_y_){
			getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
			_mid_y.setDesiredValue(((Double) oldValue).doubleValue());
			Log.getLogger().info("Symbol modified (restoring attribute: mid_y): " + toString());
		}
		else if(attributeIdentifier == _att_width_){
			// Restores are assigned directly, so no listener event fires and no new undo record is
			// made.
			_width = ((Double) oldValue).doubleValue();
			Log.getLogger().info("Symbol modified (restoring attribute: width): " + toString());
		}
		else if(attributeIdentifier == _att_height_){
			_height = ((Double) oldValue).doubleValue();
			Log.getLogger().info("Symbol modified (restoring attribute: height): " + toString());
		}
	}
	//////////////////////////////////////////////////////////////////////
	/////////////////////////// Internal Methods ///////////////////////
	////////////////////////////////////////////////////////////////////
	public abstract String getName();

	public abstract String toString();

	/**
	 * Interpreter.variableModified uses this to map a solver variable back to an attribute of its
	 * owning symbol.
	 */
	abstract int getAttributeIdentifier(ConstraintVariable cv);

	abstract String getAttributeName(int attributeIdentifier);

	abstract Set getConstraintVariables();
	////////////////////////////////////////////////////////////////////
	////////////////////// Static Attribute Identifiers ///////////////
	//////////////////////////////////////////////////////////////////
	static final int _att_mid_x_ = 37;
	static final int _att_mid_y_ = 38;
	static final int _att_width_ = 39;
	static final int _att_height_ = 40;
}

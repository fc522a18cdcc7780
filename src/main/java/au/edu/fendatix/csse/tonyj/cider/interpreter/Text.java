/*
 * Terminal grammar symbol with a label, a midpoint and two flags. The midpoint coordinates are
 * solver variables that join the interpreter's solver on registration and leave it on
 * deregistration; getters return solved values once registered and desired values before. On a
 * registered symbol, coordinate setters mark a solver edit and resolve, while label and flag
 * setters report the old value to the interpreter with the attribute identifier.
 * restoreAttributeValue writes a value back by identifier without raising a new report.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import java.util.HashSet;
import java.util.Set;

/**
 * Terminal symbol. Only mid_x and mid_y are solver variables, while label, tag and active are
 * plain fields identified as 1 to 5.
 */
public class Text extends GrammarSymbol {
	private String _label;
	private ConstraintVariable _mid_x;
	private ConstraintVariable _mid_y;
	private boolean _tag;
	private boolean _active;

	/**
	 * Constructor values are kept for the reinitialize methods.
	 */
	private String _initial_label;
	private double _initial_mid_x;
	private double _initial_mid_y;
	private boolean _initial_tag;
	private boolean _initial_active;

	static final int _att_label_ = 1;
	static final int _att_mid_x_ = 2;
	static final int _att_mid_y_ = 3;
	static final int _att_tag_ = 4;
	static final int _att_active_ = 5;

	public Text(String label, double mid_x, double mid_y, boolean tag, boolean active) {
		super(true);
		_label = label;
		_initial_label = label;
		_mid_x = new QocaConstraintVariable();
		_mid_x.setDesiredValue(mid_x);
		// These are the same edit and stay weights, 1000 and 10, as the numeric variables of
		// State.
		_mid_x.setEditWeight(1000.0);
		_mid_x.setStayWeight(10.0);
		_initial_mid_x = mid_x;
		_mid_y = new QocaConstraintVariable();
		_mid_y.setDesiredValue(mid_y);
		_mid_y.setEditWeight(1000.0);
		_mid_y.setStayWeight(10.0);
		_initial_mid_y = mid_y;
		_tag = tag;
		_initial_tag = tag;
		_active = active;
		_initial_active = active;
	}

	/*package*/
	boolean registerSymbol(SymbolNode symbolNode) {
		// Coordinates are handed to the solver only after the superclass accepts the registration,
		// and are then resolved at once.
		boolean registered = super.registerSymbol(symbolNode);
		if (registered) {
			getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_x);
			getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_y);
			getSymbolNode().getInterpreter().getConstraintSolver().resolve();
			//separated resolve here so that the symbol that just produced the changes is sure to have them
		}
		return registered;
	}

	/*package*/
	boolean deregisterSymbol() {
		// Removal happens only while the symbol is still registered, and before the superclass
		// deregisters.
		if (this.isRegistered()) {
			getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_x);
			getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_y);
			getSymbolNode().getInterpreter().getConstraintSolver().resolve();
		}
		return super.deregisterSymbol();
	}

	void reinitialize_label() {
		set_label(_initial_label);
	}

	void reinitialize_mid_x() {
		set_mid_x(_initial_mid_x);
	}

	void reinitialize_mid_y() {
		set_mid_y(_initial_mid_y);
	}

	/**
	 * Routed through the setter, so a registered symbol reports the reset like any other change.
	 */
	void reinitialize_tag() {
		set_tag(_initial_tag);
	}

	void reinitialize_active() {
		set_active(_initial_active);
	}

	public String get_label() {
		return _label;
	}
	public double get_mid_x() {
		if (this.isRegistered())
			return _mid_x.getSolvedValue();
		else
			return _mid_x.getDesiredValue();
	}
	public ConstraintVariable getConstraintVariable_mid_x() {
		return _mid_x;
	}
	public double get_mid_y() {
		if (this.isRegistered())
			return _mid_y.getSolvedValue();
		else
			return _mid_y.getDesiredValue();
	}
	public ConstraintVariable getConstraintVariable_mid_y() {
		return _mid_y;
	}
	public boolean get_tag() {
		return _tag;
	}
	public boolean get_active() {
		return _active;
	}

	public void set_label(String label) {
		String existingValue = _label;
		_label = label;
		if (this.isRegistered()) {
			Log.getLogger().info("Symbol modified (attribute: label): " + this.toString());
			SymbolNode node = getSymbolNode();
			node.getInterpreter().symbolModified(this, _att_label_, existingValue);
		}
	}

	public void set_mid_x(double mid_x) {
		// Marks the variable as edited, stores the new desired value and then asks the interpreter
		// to resolve. An unregistered symbol only keeps the desired value until registerSymbol
		// adds the variable.
		if (this.isRegistered()) {
			SymbolNode node = getSymbolNode();
			node.getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
			_mid_x.setDesiredValue(mid_x);
			// Logged before the resolve, so toString still shows the previous solved value: if the
			// solver last gave 10.0 and 50 is requested, the log reads mid_x = "10.0".
			Log.getLogger().info("Symbol modified (CV attribute: mid_x): " + this.toString());
			getSymbolNode().getInterpreter().resolve();
		} else {
			_mid_x.setDesiredValue(mid_x);
		}
	}

	public void set_mid_y(double mid_y) {
		if (this.isRegistered()) {
			SymbolNode node = getSymbolNode();
			node.getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
			_mid_y.setDesiredValue(mid_y);
			Log.getLogger().info("Symbol modified (CV attribute: mid_y): " + this.toString());
			getSymbolNode().getInterpreter().resolve();
		} else {
			_mid_y.setDesiredValue(mid_y);
		}
	}

	public void set_tag(boolean tag) {
		// The old flag is boxed because symbolModified takes the previous value as an object;
		// restoreAttributeValue unboxes it with the matching Boolean cast.
		Boolean existingValue = new Boolean(_tag);
		_tag = tag;
		if (this.isRegistered()) {
			Log.getLogger().info("Symbol modified (attribute: tag): " + this.toString());
			SymbolNode node = getSymbolNode();
			node.getInterpreter().symbolModified(this, _att_tag_, existingValue);
		}
	}

	public void set_active(boolean active) {
		Boolean existingValue = new Boolean(_active);
		_active = active;
		if (this.isRegistered()) {
			Log.getLogger().info("Symbol modified (attribute: active): " + this.toString());
			SymbolNode node = getSymbolNode();
			node.getInterpreter().symbolModified(this, _att_active_, existingValue);
		}
	}

	/*package*/
	void restoreAttributeValue(int attributeIdentifier, Object attributeValue) {
		if (this.isRegistered()) {
			// Coordinates expect a Double, the label a String, and tag and active a Boolean; a
			// mismatch throws ClassCastException. Coordinates are marked as edits but not resolved
			// here, and nothing is reported back to the interpreter.
			switch (attributeIdentifier) {
				case _att_label_ :
					_label = (String) attributeValue;
					Log.getLogger().info("Symbol modified (restoring attribute: label): " + this.toString());
					break;
				case _att_mid_x_ :
					{
						SymbolNode node = getSymbolNode();
						node.getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
						_mid_x.setDesiredValue(((Double) attributeValue).doubleValue());
						Log.getLogger().info("Symbol modified (restoring attribute: mid_x): " + this.toString());
						break;
					}
				case _att_mid_y_ :
					{
						SymbolNode node = getSymbolNode();
						node.getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
						_mid_y.setDesiredValue(((Double) attributeValue).doubleValue());
						Log.getLogger().info("Symbol modified (restoring attribute: mid_y): " + this.toString());
						break;
					}
				case _att_tag_ :
					_tag = ((Boolean) attributeValue).booleanValue();
					Log.getLogger().info("Symbol modified (restoring attribute: tag): " + this.toString());
					break;
				case _att_active_ :
					_active = ((Boolean) attributeValue).booleanValue();
					Log.getLogger().info("Symbol modified (restoring attribute: active): " + this.toString());
					break;
				default :
					break;
			}
		} else
			Log.getLogger().warning("Attempt to restore an attribute value on an unregistered Text symbol");
	}

	public String getName() {
		return "Text";
	}

	/**
	 * Values are read through the getters, so coordinates print as solved values when the symbol
	 * is registered and as desired values otherwise.
	 */
	public String toString() {
		return "Symbol "
			+ this.getIDNumber()
			+ ": "
			+ "Text"
			+ " ["
			+ "label"
			+ " = \""
			+ this.get_label()
			+ "\", "
			+ "mid_x"
			+ " = \""
			+ this.get_mid_x()
			+ "\", "
			+ "mid_y"
			+ " = \""
			+ this.get_mid_y()
			+ "\", "
			+ "tag"
			+ " = \""
			+ this.get_tag()
			+ "\", "
			+ "active"
			+ " = \""
			+ this.get_active()
			+ "\""
			+ "]";
	}

	/*package*/
	int getAttributeIdentifier(ConstraintVariable constraintVariable) {
		// Compared by reference against this symbol's own variables. Label, tag and active have no
		// variable, so any other object, including null, gives -1.
		if (constraintVariable == this.getConstraintVariable_mid_x())
			return _att_mid_x_;
		if (constraintVariable == this.getConstraintVariable_mid_y())
			return _att_mid_y_;
		return -1;
	}

	/*package*/
	String getAttributeName(int attributeIdentifier) {
		switch (attributeIdentifier) {
			case _att_label_ :
				return "label";
			case _att_mid_x_ :
				return "mid_x";
			case _att_mid_y_ :
				return "mid_y";
			case _att_tag_ :
				return "tag";
			case _att_active_ :
				return "active";
			default :
				return "INVALID_ATTRIBUTE_IDENTIFIER";
		}
	}

	/*package*/
	Set getConstraintVariables() {
		// A new set is built on each call, so callers can change it without affecting the symbol.
		Set constraintVariables = new HashSet();
		constraintVariables.add(this.getConstraintVariable_mid_x());
		constraintVariables.add(this.getConstraintVariable_mid_y());
		return constraintVariables;
	}

}

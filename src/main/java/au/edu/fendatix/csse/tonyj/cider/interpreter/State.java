/*
 * Base for grammar symbols with a radius, a midpoint and a label. The three numbers are
 * constraint-solver variables and the label is a plain field. Before registration the numeric
 * getters and setters only read and write each variable's desired value. registerSymbol hands the
 * variables to the interpreter's solver; after that, getters read solved values and setters mark
 * an edit and trigger a resolve. Label changes are reported to the interpreter with the old value,
 * and restoreAttributeValue puts a value back by attribute identifier. Subclasses supply the name,
 * the text form and the mapping from variables to identifiers.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import java.util.Set;

public abstract class State extends GrammarSymbol {
	/**
	 * Created at the declaration, so it exists before the constructor sets its desired value; the
	 * two midpoint variables are created in the constructor instead.
	 */
	private ConstraintVariable _radius = new QocaConstraintVariable();
	private ConstraintVariable _mid_x;
	private ConstraintVariable _mid_y;
	private String _label;

	/**
	 * Constructor values are kept so the reinitialize methods can reset each attribute to what the
	 * symbol was built with.
	 */
	private double _initial_radius;
	private double _initial_mid_x;
	private double _initial_mid_y;
	private String _initial_label;

	/**
	 * These identifiers are passed to symbolModified and matched by the switch in
	 * restoreAttributeValue, so each must stay distinct within this class.
	 */
	static final int _att_radius_ = 28;
	static final int _att_mid_x_ = 29;
	static final int _att_mid_y_ = 30;
	static final int _att_label_ = 31;

	public State(boolean is_terminal, double radius, double mid_x, double mid_y, String label) {
		super(is_terminal);

		_radius.setDesiredValue(radius);
		// Each numeric variable gets edit weight 1000 and stay weight 10, a 100 to 1 ratio that
		// the Text coordinates also use.
		_radius.setEditWeight(1000.0);
		_radius.setStayWeight(10.0);
		_initial_radius = radius;
		_mid_x = new QocaConstraintVariable();
		_mid_x.setDesiredValue(mid_x);
		_mid_x.setEditWeight(1000.0);
		_mid_x.setStayWeight(10.0);
		_initial_mid_x = mid_x;
		_mid_y = new QocaConstraintVariable();
		_mid_y.setDesiredValue(mid_y);
		_mid_y.setEditWeight(1000.0);
		_mid_y.setStayWeight(10.0);
		_initial_mid_y = mid_y;
		_label = label;
		_initial_label = label;
	}

	/*package*/
	boolean registerSymbol(SymbolNode symbolNode) {
		// Solver variables are added only when the superclass accepted the registration, so a
		// refused registration leaves the solver untouched.
		boolean registered = super.registerSymbol(symbolNode);
		if (registered) {
			getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_radius);
			getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_x);
			getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_y);
			getSymbolNode().getInterpreter().getConstraintSolver().resolve();
			//separated resolve here so that the symbol that just produced the changes is sure to have them
		}
		return registered;
	}

	/*package*/
	boolean deregisterSymbol() {
		// Variables are removed only while the symbol is still registered, and before the
		// superclass deregistration runs, so a second call does not touch the solver.
		if (this.isRegistered()) {
			getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_radius);
			getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_x);
			getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_y);
			getSymbolNode().getInterpreter().getConstraintSolver().resolve();
		}
		return super.deregisterSymbol();
	}

	/**
	 * Goes through the setter, so a registered symbol gets the same edit-and-resolve or change
	 * report as any other set.
	 */
	void reinitialize_radius() {
		set_radius(_initial_radius);
	}

	void reinitialize_mid_x() {
		set_mid_x(_initial_mid_x);
	}

	void reinitialize_mid_y() {
		set_mid_y(_initial_mid_y);
	}

	void reinitialize_label() {
		set_label(_initial_label);
	}

	public double get_radius() {
		// A registered symbol reports the solver's answer, which can differ from the value last
		// requested; otherwise the desired value from the constructor or setter is returned.
		if (this.isRegistered())
			return _radius.getSolvedValue();
		else
			return _radius.getDesiredValue();
	}
	public ConstraintVariable getConstraintVariable_radius() {
		return _radius;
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
	public String get_label() {
		return _label;
	}

	public void set_radius(double radius) {
		// When registered, the variable is marked as edited before its desired value changes, and
		// then the interpreter resolves. When unregistered, only the desired value is stored, for
		// registerSymbol to hand over later.
		if (this.isRegistered()) {
			SymbolNode node = getSymbolNode();
			node.getInterpreter().getConstraintSolver().addEditVariable(_radius);
			_radius.setDesiredValue(radius);
			Log.getLogger().info("Symbol modified (CV attribute: radius): " + this.toString());
			getSymbolNode().getInterpreter().resolve();
		} else {
			_radius.setDesiredValue(radius);
		}
	}

	public void set_mid_x(double mid_x) {
		if (this.isRegistered()) {
			SymbolNode node = getSymbolNode();
			node.getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
			_mid_x.setDesiredValue(mid_x);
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

	/*package*/
	void set_label(String label) {
		// The old label is captured before it is overwritten, so it can be passed to
		// symbolModified together with _att_label_, the same identifier and value type that
		// restoreAttributeValue accepts.
		String existingValue = _label;
		_label = label;
		if (this.isRegistered()) {
			Log.getLogger().info("Symbol modified (attribute: label): " + this.toString());
			SymbolNode node = getSymbolNode();
			node.getInterpreter().symbolModified(this, _att_label_, existingValue);
		}
	}

	/*package*/
	void restoreAttributeValue(int attributeIdentifier, Object attributeValue) {
		if (this.isRegistered()) {
			// Unlike the setters, restoring neither resolves nor calls symbolModified, so no new
			// change is reported. Numeric identifiers need a Double and the label needs a String,
			// or the cast throws. Unknown identifiers are ignored.
			switch (attributeIdentifier) {
				case _att_radius_ :
					{
						SymbolNode node = getSymbolNode();
						node.getInterpreter().getConstraintSolver().addEditVariable(_radius);
						_radius.setDesiredValue(((Double) attributeValue).doubleValue());
						Log.getLogger().info("Symbol modified (restoring attribute: radius): " + this.toString());
						break;
					}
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
				case _att_label_ :
					_label = (String) attributeValue;
					Log.getLogger().info("Symbol modified (restoring attribute: label): " + this.toString());
					break;
				default :
					break;
			}
		} else
			Log.getLogger().warning("Attempt to restore an attribute value on an unregistered State symbol");
	}

	/**
	 * Left to subclasses, which decide the name, the text form, how identifiers map to names and
	 * which constraint variables they report.
	 */
	public abstract String getName();

	public abstract String toString();

	abstract int getAttributeIdentifier(ConstraintVariable constraintVariable);

	abstract String getAttributeName(int attributeIdentifier);
	abstract Set getConstraintVariables();

}

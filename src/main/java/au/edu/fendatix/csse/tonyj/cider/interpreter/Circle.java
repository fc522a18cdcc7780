/*
 * Keeps a circle's radius and midpoint as three constraint-solver variables, plus an active flag
 * held as a plain boolean outside the solver. registerSymbol hands the three variables to the
 * interpreter's solver, and deregisterSymbol takes them back out. While the symbol is registered,
 * getters return solved values and setters go through edit variables and a resolve. Before
 * registration, getters and setters only read and write desired values. Attribute identifiers 6 to
 * 9 link each variable or flag to its name, and they are also the values that
 * restoreAttributeValue and symbolModified use.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import java.util.HashSet;
import java.util.Set;

/**
 *  Implementation class for symbol 'Circle'.
 */
public class Circle extends GrammarSymbol {
    
    /**
     * Solver variables: while the symbol is registered, their solved values may differ from the
     * desired values set on them.
     */
    private ConstraintVariable _radius;
    private ConstraintVariable _mid_x;
    private ConstraintVariable _mid_y;
    private boolean _active;

    /**
     * Set only in the constructor, so each reinitialize method returns an attribute to its
     * construction value, not to its last set value.
     */
    private double _initial_radius;
    private double _initial_mid_x;
    private double _initial_mid_y;
    private boolean _initial_active;

    /**
     * getAttributeName switches on these identifiers, so they must stay distinct constants; active
     * has an identifier but no constraint variable.
     */
    static final int _att_radius_ = 6;
    static final int _att_mid_x_ = 7;
    static final int _att_mid_y_ = 8;
    static final int _att_active_ = 9;

    /**
     * Every variable gets edit weight 1000, but radius has stay weight 100 against 10 for each
     * midpoint coordinate, so the solver weights keeping radius ten times more heavily.
     */
    public Circle(double radius, double mid_x, double mid_y, boolean active) {
        super(true);

        _radius = new QocaConstraintVariable();
        _radius.setDesiredValue(radius);
        _radius.setEditWeight(1000.0);
        _radius.setStayWeight(100.0);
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

        _active = active;
        _initial_active = active;
    }

    /**
     * Variables enter the solver only if the superclass accepts the registration, and the resolve
     * that follows gives them solved values before any getter reads them.
     */
    boolean registerSymbol(SymbolNode symbolNode) {
        boolean returnStatus = super.registerSymbol(symbolNode);
        if (returnStatus) {
            getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_radius);
            getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_x);
            getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_y);
            getSymbolNode().getInterpreter().getConstraintSolver().resolve();
        }
        return returnStatus;
    }

    /**
     * Removes the three variables and resolves only while registered, then delegates to the
     * superclass in every case and returns its result.
     */
    boolean deregisterSymbol() {
        if (isRegistered()) {
            getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_radius);
            getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_x);
            getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_y);
            getSymbolNode().getInterpreter().getConstraintSolver().resolve();
        }
        return super.deregisterSymbol();
    }

    /**
     * Goes through set_radius, so a registered symbol resolves again: built with radius 5 and
     * later set to 8, this puts the desired value back to 5.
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

    void reinitialize_active() {
        set_active(_initial_active);
    }

    /**
     * An unregistered circle returns the value last set; a registered one returns whatever the
     * solver chose, which constraints may pull away from that value.
     */
    public double get_radius() {
        return (isRegistered() ? _radius.getSolvedValue() : _radius.getDesiredValue());
    }

    public ConstraintVariable getConstraintVariable_radius() {
        return _radius;
    }

    public double get_mid_x() {
        return (isRegistered() ? _mid_x.getSolvedValue() : _mid_x.getDesiredValue());
    }

    public ConstraintVariable getConstraintVariable_mid_x() {
        return _mid_x;
    }

    public double get_mid_y() {
        return (isRegistered() ? _mid_y.getSolvedValue() : _mid_y.getDesiredValue());
    }

    public ConstraintVariable getConstraintVariable_mid_y() {
        return _mid_y;
    }

    public boolean get_active() {
        return _active;
    }

    /**
     * The variable is marked for editing before its desired value changes, and the logged text
     * still shows the old solved values because resolve runs after the log call.
     */
    public void set_radius(double radius) {
        if (isRegistered()) {
            getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_radius);
            _radius.setDesiredValue(radius);
            Log.getLogger().info("Symbol modified (CV attribute: radius): " + toString());
            getSymbolNode().getInterpreter().resolve();
        }
        else {
            // Unregistered: the value is only stored, and registerSymbol later passes the variable
            // with this desired value to the solver.
            _radius.setDesiredValue(radius);
        }
    }

    /**
     * Follows the same edit, set, log and resolve order as set_radius.
     */
    public void set_mid_x(double mid_x) {
        if (isRegistered()) {
            getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
            _mid_x.setDesiredValue(mid_x);
            Log.getLogger().info("Symbol modified (CV attribute: mid_x): " + toString());
            getSymbolNode().getInterpreter().resolve();
        }
        else {
            _mid_x.setDesiredValue(mid_x);
        }
    }

    /**
     * Follows the same edit, set, log and resolve order as set_radius.
     */
    public void set_mid_y(double mid_y) {
        if (isRegistered()) {
            getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
            _mid_y.setDesiredValue(mid_y);
            Log.getLogger().info("Symbol modified (CV attribute: mid_y): " + toString());
            getSymbolNode().getInterpreter().resolve();
        }
        else {
            _mid_y.setDesiredValue(mid_y);
        }
    }

    /**
     * The previous value is boxed before it is overwritten, so the interpreter receives the prior
     * state along with the active identifier; unregistered changes produce no notification.
     */
    public void set_active(boolean active) {
        Boolean oldValue = new Boolean(_active);
        _active = active;
        if (isRegistered()) {
            Log.getLogger().info("Symbol modified (attribute: active): " + toString());
            getSymbolNode().getInterpreter().symbolModified(this, _att_active_, oldValue);
        }
    }

    /**
     * attributeValue must be a Double for identifiers 6 to 8 and a Boolean for 9, or the cast
     * throws ClassCastException. Unknown identifiers are silently ignored. Unlike the setters,
     * this method neither resolves nor calls symbolModified.
     */
    void restoreAttributeValue(int attributeIdentifier, Object attributeValue) {
        if (!isRegistered()) {
            Log.getLogger().warning("Attempt to restore an attribute value on an unregistered Circle symbol");
        }
        else {
            if (attributeIdentifier == _att_radius_) {
                getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_radius);
                _radius.setDesiredValue(((Double) attributeValue).doubleValue());
                Log.getLogger().info("Symbol modified (restoring attribute: radius): " + toString());
            }
            else if (attributeIdentifier == _att_mid_x_) {
                getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
                _mid_x.setDesiredValue(((Double) attributeValue).doubleValue());
                Log.getLogger().info("Symbol modified (restoring attribute: mid_x): " + toString());
            }
            else if (attributeIdentifier == _att_mid_y_) {
                getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
                _mid_y.setDesiredValue(((Double) attributeValue).doubleValue());
                Log.getLogger().info("Symbol modified (restoring attribute: mid_y): " + toString());
            }
            else if (attributeIdentifier == _att_active_) {
                _active = ((Boolean) attributeValue).booleanValue();
                Log.getLogger().info("Symbol modified (restoring attribute: active): " + toString());
            }
        }
    }
    
    public String getName() {
        return "Circle";
    }

    /**
     * Builds text such as Symbol 3: Circle [radius = "5.0", mid_x = "1.0", mid_y = "2.0", active =
     * "true"], using the getters, so the numbers shown depend on registration state.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Symbol ");
        stringBuffer.append(getIDNumber());
        stringBuffer.append(": ");
        stringBuffer.append("Circle [");
        stringBuffer.append("radius = \"");
        stringBuffer.append(get_radius());
        stringBuffer.append("\", ");
        stringBuffer.append("mid_x = \"");
        stringBuffer.append(get_mid_x());
        stringBuffer.append("\", ");
        stringBuffer.append("mid_y = \"");
        stringBuffer.append(get_mid_y());
        stringBuffer.append("\", ");
        stringBuffer.append("active = \"");
        stringBuffer.append(get_active());
        stringBuffer.append("\"]");
        return stringBuffer.toString();
    }

    /**
     * Compares by reference against the three variables and returns -1 for any other object,
     * including null; active is never returned because it has no variable.
     */
    int getAttributeIdentifier(ConstraintVariable constraintVariable) {
        if (constraintVariable == getConstraintVariable_radius()) {
            return _att_radius_;
        }
        if (constraintVariable == getConstraintVariable_mid_x()) {
            return _att_mid_x_;
        }
        if (constraintVariable == getConstraintVariable_mid_y()) {
            return _att_mid_y_;
        }
        return -1;
    }

    String getAttributeName(int attributeIdentifier) {
        switch (attributeIdentifier) {
        case _att_radius_:
            return new String("radius");
        case _att_mid_x_:
            return new String("mid_x");
        case _att_mid_y_:
            return new String("mid_y");
        case _att_active_:
            return new String("active");
        default:
            return new String("INVALID_ATTRIBUTE_IDENTIFIER");
        }
    }

    /**
     * Returns a new three-element set on each call, so changes to it do not touch the circle; the
     * active flag is not included.
     */
    Set getConstraintVariables() {
        Set constraintVariables = new HashSet();
        constraintVariables.add(getConstraintVariable_radius());
        constraintVariables.add(getConstraintVariable_mid_x());
        constraintVariables.add(getConstraintVariable_mid_y());
        return constraintVariables;
    }
}

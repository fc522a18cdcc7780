/*
 * Models an arrow grammar symbol whose eight numeric attributes (start, mid and end points plus
 * two radii) are constraint-solver variables, while its active flag is a plain boolean. Before
 * registration, getters and setters touch only each variable's desired value. registerSymbol adds
 * all eight variables to the interpreter's solver and resolves. From then on, getters return
 * solved values, and setters mark the variable as an edit variable and ask the interpreter to
 * resolve. deregisterSymbol removes the variables again, and integer attribute identifiers tie
 * variables, names and restored values together.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import java.util.HashSet;
import java.util.Set;

public class Arrow extends GrammarSymbol {
  // attribute storage
  private ConstraintVariable _start_x = new QocaConstraintVariable();

  private ConstraintVariable _start_y;

  private ConstraintVariable _mid_x;

  private ConstraintVariable _mid_y;

  private ConstraintVariable _end_x;

  private ConstraintVariable _end_y;

  private ConstraintVariable _start_radius;

  private ConstraintVariable _end_radius;

  /**
   * Not a constraint variable, so it is never added to the solver; its changes are reported
   * through the interpreter's symbolModified instead.
   */
  private boolean _active;

  /**
   * Constructor arguments kept so the reinitialize methods can feed them back through the setters.
   */
  private double _initial_start_x;

  private double _initial_start_y;

  private double _initial_mid_x;

  private double _initial_mid_y;

  private double _initial_end_x;

  private double _initial_end_y;

  private double _initial_start_radius;

  private double _initial_end_radius;

  private boolean _initial_active;

  // attribute identifiers
  final static int _att_start_x_ = 10;

  final static int _att_start_y_ = 11;

  final static int _att_mid_x_ = 12;

  final static int _att_mid_y_ = 13;

  final static int _att_end_x_ = 14;

  final static int _att_end_y_ = 15;

  final static int _att_start_radius_ = 16;

  final static int _att_end_radius_ = 17;

  final static int _att_active_ = 18;

  public Arrow(double startX, double startY, double midX, double midY, double endX, double endY,
      double startRadius, double endRadius, boolean active) {
    // Every variable gets its argument as desired value, edit weight 1000 and stay weight 10, so
    // the edit weight is one hundred times the stay weight for all eight.
    super(true);
    _start_x.setDesiredValue(startX);
    _start_x.setEditWeight(1000);
    _start_x.setStayWeight(10);
    _initial_start_x = startX;
    _start_y = new QocaConstraintVariable();
    _start_y.setDesiredValue(startY);
    _start_y.setEditWeight(1000);
    _start_y.setStayWeight(10);
    _initial_start_y = startY;
    _mid_x = new QocaConstraintVariable();
    _mid_x.setDesiredValue(midX);
    _mid_x.setEditWeight(1000);
    _mid_x.setStayWeight(10);
    _initial_mid_x = midX;
    _mid_y = new QocaConstraintVariable();
    _mid_y.setDesiredValue(midY);
    _mid_y.setEditWeight(1000);
    _mid_y.setStayWeight(10);
    _initial_mid_y = midY;
    _end_x = new QocaConstraintVariable();
    _end_x.setDesiredValue(endX);
    _end_x.setEditWeight(1000);
    _end_x.setStayWeight(10);
    _initial_end_x = endX;
    _end_y = new QocaConstraintVariable();
    _end_y.setDesiredValue(endY);
    _end_y.setEditWeight(1000);
    _end_y.setStayWeight(10);
    _initial_end_y = endY;
    _start_radius = new QocaConstraintVariable();
    _start_radius.setDesiredValue(startRadius);
    _start_radius.setEditWeight(1000);
    _start_radius.setStayWeight(10);
    _initial_start_radius = startRadius;
    _end_radius = new QocaConstraintVariable();
    _end_radius.setDesiredValue(endRadius);
    _end_radius.setEditWeight(1000);
    _end_radius.setStayWeight(10);
    _initial_end_radius = endRadius;
    _active = active;
    _initial_active = active;
  }

  /**
   * Adds the variables only when the superclass accepts the node; if it returns false, nothing
   * reaches the solver and false is passed back unchanged.
   */
  boolean registerSymbol(SymbolNode node) {
    boolean registerSymbol = super.registerSymbol(node);
    if (registerSymbol) {
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_start_x);
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_start_y);
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_x);
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_y);
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_end_x);
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_end_y);
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_start_radius);
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_end_radius);
      // One resolve after all eight additions, so the solver computes values with the arrow's full
      // variable set present.
      getSymbolNode().getInterpreter().getConstraintSolver().resolve();
    }
    return registerSymbol;
  }

  boolean deregisterSymbol() {
    // Variables are removed and the solver resolved before the superclass call, while
    // getSymbolNode is still used to reach the solver; an unregistered arrow skips straight to the
    // superclass.
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_start_x);
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_start_y);
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_x);
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_y);
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_end_x);
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_end_y);
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_start_radius);
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_end_radius);
      getSymbolNode().getInterpreter().getConstraintSolver().resolve();
    }
    return super.deregisterSymbol();
  }

  // reinitialize methods
  void reinitialize_start_x() {
    // Goes through the setter, so a registered arrow triggers an edit and a full interpreter
    // resolve per attribute, while an unregistered one just stores the desired value.
    set_start_x(_initial_start_x);
  }

  void reinitialize_start_y() {
    set_start_y(_initial_start_y);
  }

  void reinitialize_mid_x() {
    set_mid_x(_initial_mid_x);
  }

  void reinitialize_mid_y() {
    set_mid_y(_initial_mid_y);
  }

  void reinitialize_end_x() {
    set_end_x(_initial_end_x);
  }

  void reinitialize_end_y() {
    set_end_y(_initial_end_y);
  }

  void reinitialize_start_radius() {
    set_start_radius(_initial_start_radius);
  }

  void reinitialize_end_radius() {
    set_end_radius(_initial_end_radius);
  }

  void reinitialize_active() {
    // Resets through set_active, so a registered arrow also reports the change to the interpreter
    // with identifier 18.
    set_active(_initial_active);
  }

  // get methods

  public double get_start_x() {
    // Before registration this echoes the last desired value, e.g. new Arrow(5, ...) gives 5.0;
    // after registration it reports whatever the solver produced, which may differ from 5.
    return isRegistered() ? _start_x.getSolvedValue() : _start_x.getDesiredValue();
  }

  public ConstraintVariable getConstraintVariable_start_x() {
    // Returns the live variable, which getAttributeIdentifier compares by reference and
    // getConstraintVariables collects, so callers share state with this arrow.
    return _start_x;
  }

  public double get_start_y() {
    // Same registered/unregistered choice as get_start_x.
    return isRegistered() ? _start_y.getSolvedValue() : _start_y.getDesiredValue();
  }

  public ConstraintVariable getConstraintVariable_start_y() {
    return _start_y;
  }

  public double get_mid_x() {
    return isRegistered() ? _mid_x.getSolvedValue() : _mid_x.getDesiredValue();
  }

  public ConstraintVariable getConstraintVariable_mid_x() {
    return _mid_x;
  }

  public double get_mid_y() {
    return isRegistered() ? _mid_y.getSolvedValue() : _mid_y.getDesiredValue();
  }

  public ConstraintVariable getConstraintVariable_mid_y() {
    return _mid_y;
  }

  public double get_end_x() {
    return isRegistered() ? _end_x.getSolvedValue() : _end_x.getDesiredValue();
  }

  public ConstraintVariable getConstraintVariable_end_x() {
    return _end_x;
  }

  public double get_end_y() {
    return isRegistered() ? _end_y.getSolvedValue() : _end_y.getDesiredValue();
  }

  public ConstraintVariable getConstraintVariable_end_y() {
    return _end_y;
  }

  public double get_start_radius() {
    return isRegistered() ? _start_radius.getSolvedValue() : _start_radius.getDesiredValue();
  }

  public ConstraintVariable getConstraintVariable_start_radius() {
    return _start_radius;
  }

  public double get_end_radius() {
    return isRegistered() ? _end_radius.getSolvedValue() : _end_radius.getDesiredValue();
  }

  public ConstraintVariable getConstraintVariable_end_radius() {
    return _end_radius;
  }

  public boolean get_active() {
    // Has no solved form, so the field is returned whether or not the arrow is registered.
    return _active;
  }

  // set methods
  public void set_start_x(double value) {
    // The variable is made an edit variable before its desired value changes, then the
    // interpreter, not the solver directly, resolves; unregistered arrows only store the value
    // until registerSymbol.
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_x);
      _start_x.setDesiredValue(value);
      // The logged text is built before resolve runs, so it reflects the values the getters report
      // at that moment.
      Log.getLogger().info("Symbol modified (CV attribute: start_x): " + toString());
      getSymbolNode().getInterpreter().resolve();
    } else
      _start_x.setDesiredValue(value);
  }

  public void set_start_y(double value) {
    // Same edit-then-resolve sequence as set_start_x.
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_y);
      _start_y.setDesiredValue(value);
      Log.getLogger().info("Symbol modified (CV attribute: start_y): " + toString());
      getSymbolNode().getInterpreter().resolve();
    } else
      _start_y.setDesiredValue(value);
  }

  public void set_mid_x(double value) {
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
      _mid_x.setDesiredValue(value);
      Log.getLogger().info("Symbol modified (CV attribute: mid_x): " + toString());
      getSymbolNode().getInterpreter().resolve();
    } else
      _mid_x.setDesiredValue(value);
  }

  public void set_mid_y(double value) {
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
      _mid_y.setDesiredValue(value);
      Log.getLogger().info("Symbol modified (CV attribute: mid_y): " + toString());
      getSymbolNode().getInterpreter().resolve();
    } else
      _mid_y.setDesiredValue(value);
  }

  public void set_end_x(double value) {
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_x);
      _end_x.setDesiredValue(value);
      Log.getLogger().info("Symbol modified (CV attribute: end_x): " + toString());
      getSymbolNode().getInterpreter().resolve();
    } else
      _end_x.setDesiredValue(value);
  }

  public void set_end_y(double value) {
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_y);
      _end_y.setDesiredValue(value);
      Log.getLogger().info("Symbol modified (CV attribute: end_y): " + toString());
      getSymbolNode().getInterpreter().resolve();
    } else
      _end_y.setDesiredValue(value);
  }

  public void set_start_radius(double value) {
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_radius);
      _start_radius.setDesiredValue(value);
      Log.getLogger().info("Symbol modified (CV attribute: start_radius): " + toString());
      getSymbolNode().getInterpreter().resolve();
    } else
      _start_radius.setDesiredValue(value);
  }

  public void set_end_radius(double value) {
    if (isRegistered()) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_radius);
      _end_radius.setDesiredValue(value);
      Log.getLogger().info("Symbol modified (CV attribute: end_radius): " + toString());
      getSymbolNode().getInterpreter().resolve();
    } else
      _end_radius.setDesiredValue(value);
  }

  public void set_active(boolean active) {
    // The previous value is boxed before the field is overwritten, so the interpreter receives the
    // old value alongside identifier 18.
    Boolean oldValue = new Boolean(_active);
    _active = active;
    // The field changes even when unregistered; only the log entry and interpreter notification
    // need a registered node.
    if (isRegistered()) {
      Log.getLogger().info("Symbol modified (attribute: active): " + toString());
      getSymbolNode().getInterpreter().symbolModified(this, _att_active_, oldValue);
    }
  }

  /**
   * Unlike the setters, this neither resolves nor calls symbolModified.
   */
  void restoreAttributeValue(int attributeId, Object value) {
    // Unregistered arrows are left untouched apart from a warning.
    if (!isRegistered()) {
      Log.getLogger().warning(
          "Attempt to restore an attribute value on an unregistered Arrow symbol");
      return;
    }
    if (attributeId == _att_start_x_) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_x);
      // Numeric identifiers expect a Double; any other object fails the cast, and null fails the
      // unboxing.
      _start_x.setDesiredValue(((Double) value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: start_x): " + toString());
    } else if (attributeId == _att_start_y_) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_y);
      _start_y.setDesiredValue(((Double) value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: start_y): " + toString());
    } else if (attributeId == _att_mid_x_) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
      _mid_x.setDesiredValue(((Double) value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: mid_x): " + toString());
    } else if (attributeId == _att_mid_y_) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
      _mid_y.setDesiredValue(((Double) value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: mid_y): " + toString());
    } else if (attributeId == _att_end_x_) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_x);
      _end_x.setDesiredValue(((Double) value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: end_x): " + toString());
    } else if (attributeId == _att_end_y_) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_y);
      _end_y.setDesiredValue(((Double) value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: end_y): " + toString());
    } else if (attributeId == _att_start_radius_) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_radius);
      _start_radius.setDesiredValue(((Double) value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: start_radius): " + toString());
    } else if (attributeId == _att_end_radius_) {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_radius);
      _end_radius.setDesiredValue(((Double) value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: end_radius): " + toString());
    } else if (attributeId == _att_active_) {
      // Writes the field directly rather than through set_active, so no symbolModified
      // notification is sent for a restore.
      _active = ((Boolean) value).booleanValue();
      Log.getLogger().info("Symbol modified (restoring attribute: active): " + toString());
    }
  }

  // symbol name
  public String getName() {
    return "Arrow";
  }

  public String toString() {
    // Built from the getters, so it shows desired values before registration and solved values
    // after, e.g. start_x = "5.0" for an unregistered arrow built with 5.
    return "Symbol " + getIDNumber() + ": Arrow [start_x = \"" + get_start_x() + "\", "
        + "start_y = \"" + get_start_y() + "\", " + "mid_x = \"" + get_mid_x() + "\", "
        + "mid_y = \"" + get_mid_y() + "\", " + "end_x = \"" + get_end_x() + "\", " + "end_y = \""
        + get_end_y() + "\", " + "start_radius = \"" + get_start_radius() + "\", "
        + "end_radius = \"" + get_end_radius() + "\", " + "active = \"" + get_active() + "\"]";
  }

  // attribute identifiers
  int getAttributeIdentifier(ConstraintVariable variable) {
    // Matches by reference identity; any variable not owned by this arrow yields -1, and 18 is
    // never returned because active has no variable.
    if (variable == getConstraintVariable_start_x())
      return _att_start_x_;
    if (variable == getConstraintVariable_start_y())
      return _att_start_y_;
    if (variable == getConstraintVariable_mid_x())
      return _att_mid_x_;
    if (variable == getConstraintVariable_mid_y())
      return _att_mid_y_;
    if (variable == getConstraintVariable_end_x())
      return _att_end_x_;
    if (variable == getConstraintVariable_end_y())
      return _att_end_y_;
    if (variable == getConstraintVariable_start_radius())
      return _att_start_radius_;
    if (variable == getConstraintVariable_end_radius())
      return _att_end_radius_;
    return -1;
  }

  String getAttributeName(int attributeId) {
    // e.g. 14 returns "end_x"; any unknown identifier drops through the empty default to the
    // placeholder string.
    switch (attributeId) {
    case _att_start_x_:
      return "start_x";
    case _att_start_y_:
      return "start_y";
    case _att_mid_x_:
      return "mid_x";
    case _att_mid_y_:
      return "mid_y";
    case _att_end_x_:
      return "end_x";
    case _att_end_y_:
      return "end_y";
    case _att_start_radius_:
      return "start_radius";
    case _att_end_radius_:
      return "end_radius";
    case _att_active_:
      return "active";
    default:
    }
    return "INVALID_ATTRIBUTE_IDENTIFIER";
  }

  // constraint variables
  Set getConstraintVariables() {
    // A fresh set on each call holding the eight variables but not the active flag; adding to or
    // removing from it does not change the arrow.
    Set set = new HashSet();
    set.add(getConstraintVariable_start_x());
    set.add(getConstraintVariable_start_y());
    set.add(getConstraintVariable_mid_x());
    set.add(getConstraintVariable_mid_y());
    set.add(getConstraintVariable_end_x());
    set.add(getConstraintVariable_end_y());
    set.add(getConstraintVariable_start_radius());
    set.add(getConstraintVariable_end_radius());
    return set;
  }
}

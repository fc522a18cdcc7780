/*
 * Models an arc as a grammar symbol with eight numeric attributes (start, mid and end points plus
 * two radii) held as constraint variables, and a plain string label. Before the symbol is
 * registered, each getter returns the value the caller asked for; once registerSymbol has handed
 * the variables to the interpreter's constraint solver, the getters return solved values. While
 * registered, the numeric setters mark the variable as an edit variable, store the new desired
 * value, log, and ask the interpreter to resolve. Label changes instead go through symbolModified
 * with the old value, and restoreAttributeValue uses the integer identifiers 19 to 27 to put a
 * saved value back.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import java.util.HashSet;
import java.util.Set;

public class Arc extends GrammarSymbol {
   /**
    * Each of these eight variables is created in the constructor and never replaced, so the same
    * object identity is used by the solver, by getAttributeIdentifier and by
    * getConstraintVariables for the symbol's whole life.
    */
   private ConstraintVariable _start_x;
   private ConstraintVariable _start_y;
   private ConstraintVariable _mid_x;
   private ConstraintVariable _mid_y;
   private ConstraintVariable _end_x;
   private ConstraintVariable _end_y;
   private ConstraintVariable _start_radius;
   private ConstraintVariable _end_radius;
   /**
    * The label is not a constraint variable, so the solver never changes it; it only changes
    * through set_label or restoreAttributeValue.
    */
   private String _label;
   /**
    * These copies of the constructor arguments are never written again, so each reinitialize
    * method always returns an attribute to the value it had at construction, not to its last set
    * value.
    */
   private double _initial_start_x;
   private double _initial_start_y;
   private double _initial_mid_x;
   private double _initial_mid_y;
   private double _initial_end_x;
   private double _initial_end_y;
   private double _initial_start_radius;
   private double _initial_end_radius;
   private String _initial_label;

   /**
    * Identifiers for the nine attributes, shared by getAttributeIdentifier, getAttributeName,
    * restoreAttributeValue and the symbolModified call; label's 27 has no variable behind it, so
    * getAttributeIdentifier can never return it.
    */
   static final int _att_start_x_ = 19;
   static final int _att_start_y_ = 20;
   static final int _att_mid_x_ = 21;
   static final int _att_mid_y_ = 22;
   static final int _att_end_x_ = 23;
   static final int _att_end_y_ = 24;
   static final int _att_start_radius_ = 25;
   static final int _att_end_radius_ = 26;
   static final int _att_label_ = 27;

   public Arc(double startX, double startY, double midX, double midY, double endX, double endY, double startRadius, double endRadius, String label) {
      super(false);
      // All eight variables are set up the same way: desired value from the argument, edit weight
      // 1000 and stay weight 10, a ratio of 100 to 1, then the argument is also kept as the
      // initial value.
      _start_x = new QocaConstraintVariable();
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
      _label = label;
      _initial_label = label;
   }
   /**
    * The variables are added only when the superclass accepted the registration, and resolve is
    * called once after all eight are in, so every getter reads a solved value from then on; on
    * failure nothing reaches the solver and false is returned.
    */
   boolean registerSymbol(SymbolNode symbolNode) {
      boolean rval = super.registerSymbol(symbolNode);
      if (rval) {
         getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_start_x);
         getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_start_y);
         getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_x);
         getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_y);
         getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_end_x);
         getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_end_y);
         getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_start_radius);
         getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_end_radius);
         getSymbolNode().getInterpreter().getConstraintSolver().resolve();
      }
      return rval;
   }
   boolean deregisterSymbol() {
      // The solver is reached through the symbol node, so the variables are removed and the solver
      // resolved while the symbol still counts as registered, before the superclass deregisters
      // it; an unregistered arc skips straight to the superclass call.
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
   /**
    * Goes through the public setter rather than the field, so a registered symbol gets the same
    * edit, log and resolve steps as any other change.
    */
   void reinitialize_start_x() {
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
   /**
    * set_label also reports the change through symbolModified when registered, with the label that
    * is being replaced.
    */
   void reinitialize_label() {
      set_label(_initial_label);
   }

   /**
    * Unregistered, this is the desired value, e.g. an arc built with startX 10 returns 10;
    * registered, it is whatever the solver settled on, which can differ from 10 when other
    * constraints pull on the variable.
    */
   public double get_start_x() {
      return isRegistered() ? _start_x.getSolvedValue() : _start_x.getDesiredValue();
   }

   /**
    * Returns the live variable rather than a copy of its value, so callers can constrain it and
    * getAttributeIdentifier can match it by reference.
    */
   public ConstraintVariable getConstraintVariable_start_x() {
      return _start_x;
   }

   public double get_start_y() {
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

   public String get_label() {
      return _label;
   }

   /**
    * Registered path order: the variable becomes an edit variable before its desired value
    * changes, and the resolve is asked of the interpreter, not directly of the solver.
    * Unregistered, only the desired value is stored, and it becomes the starting value when
    * registerSymbol adds the variable. No old value is passed to symbolModified here, unlike
    * set_label.
    */
   public void set_start_x(double value) {
      if (isRegistered()) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_x);
         _start_x.setDesiredValue(value);
         // toString reads the solved values as they stand before this resolve, so the logged
         // numbers need not include the new value yet.
         Log.getLogger().info("Symbol modified (CV attribute: start_x): " + toString());
         getSymbolNode().getInterpreter().resolve();
      }
      else {
         _start_x.setDesiredValue(value);
      }
   }

   public void set_start_y(double value) {
      if (isRegistered()) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_y);
         _start_y.setDesiredValue(value);
         Log.getLogger().info("Symbol modified (CV attribute: start_y): " + toString());
         getSymbolNode().getInterpreter().resolve();
      }
      else {
         _start_y.setDesiredValue(value);
      }
   }

   public void set_mid_x(double value) {
      if (isRegistered()) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
         _mid_x.setDesiredValue(value);
         Log.getLogger().info("Symbol modified (CV attribute: mid_x): " + toString());
         getSymbolNode().getInterpreter().resolve();
      }
      else {
         _mid_x.setDesiredValue(value);
      }
   }

   public void set_mid_y(double value) {
      if (isRegistered()) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
         _mid_y.setDesiredValue(value);
         Log.getLogger().info("Symbol modified (CV attribute: mid_y): " + toString());
         getSymbolNode().getInterpreter().resolve();
      }
      else {
         _mid_y.setDesiredValue(value);
      }
   }

   public void set_end_x(double value) {
      if (isRegistered()) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_x);
         _end_x.setDesiredValue(value);
         Log.getLogger().info("Symbol modified (CV attribute: end_x): " + toString());
         getSymbolNode().getInterpreter().resolve();
      }
      else {
         _end_x.setDesiredValue(value);
      }
   }

   public void set_end_y(double value) {
      if (isRegistered()) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_y);
         _end_y.setDesiredValue(value);
         Log.getLogger().info("Symbol modified (CV attribute: end_y): " + toString());
         getSymbolNode().getInterpreter().resolve();
      }
      else {
         _end_y.setDesiredValue(value);
      }
   }

   public void set_start_radius(double value) {
      if (isRegistered()) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_radius);
         _start_radius.setDesiredValue(value);
         Log.getLogger().info("Symbol modified (CV attribute: start_radius): " + toString());
         getSymbolNode().getInterpreter().resolve();
      }
      else {
         _start_radius.setDesiredValue(value);
      }
   }

   public void set_end_radius(double value) {
      if (isRegistered()) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_radius);
         _end_radius.setDesiredValue(value);
         Log.getLogger().info("Symbol modified (CV attribute: end_radius): " + toString());
         getSymbolNode().getInterpreter().resolve();
      }
      else {
         _end_radius.setDesiredValue(value);
      }
   }

   /**
    * The old label is saved before the overwrite because symbolModified receives it together with
    * identifier 27; when unregistered the label simply changes with no log and no notification.
    */
   void set_label(String value) {
      String backupValue = _label;
      _label = value;
      if (isRegistered()) {
         Log.getLogger().info("Symbol modified (attribute: label): " + toString());
         getSymbolNode().getInterpreter().symbolModified(this, _att_label_, backupValue);
      }
   }

   /**
    * Puts back a saved value by identifier. Numeric identifiers need a Double, since a null or
    * another type fails at the cast or unboxing, and identifier 27 needs a String. Any other
    * identifier does nothing. Unlike the setters, this makes the variable an edit variable and
    * sets its desired value but calls no resolve and no symbolModified.
    */
   void restoreAttributeValue(int attributeIdentifier, Object value) {
      // Unregistered arcs have no symbol node to reach the solver through, so the request is
      // logged as a warning and ignored.
      if (! isRegistered()) {
         Log.getLogger().warning("Attempt to restore an attribute value on an unregistered Arc symbol");
         return;
      }
      if (attributeIdentifier == _att_start_x_) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_x);
         _start_x.setDesiredValue(((Double) value).doubleValue());
         Log.getLogger().info("Symbol modified (restoring attribute: start_x): " + toString());
      }
      else if (attributeIdentifier == _att_start_y_) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_y);
         _start_y.setDesiredValue(((Double) value).doubleValue());
         Log.getLogger().info("Symbol modified (restoring attribute: start_y): " + toString());
      }
      else if (attributeIdentifier == _att_mid_x_) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
         _mid_x.setDesiredValue(((Double) value).doubleValue());
         Log.getLogger().info("Symbol modified (restoring attribute: mid_x): " + toString());
      }
      else if (attributeIdentifier == _att_mid_y_) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
         _mid_y.setDesiredValue(((Double) value).doubleValue());
         Log.getLogger().info("Symbol modified (restoring attribute: mid_y): " + toString());
      }
      else if (attributeIdentifier == _att_end_x_) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_x);
         _end_x.setDesiredValue(((Double) value).doubleValue());
         Log.getLogger().info("Symbol modified (restoring attribute: end_x): " + toString());
      }
      else if (attributeIdentifier == _att_end_y_) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_y);
         _end_y.setDesiredValue(((Double) value).doubleValue());
         Log.getLogger().info("Symbol modified (restoring attribute: end_y): " + toString());
      }
      else if (attributeIdentifier == _att_start_radius_) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_start_radius);
         _start_radius.setDesiredValue(((Double) value).doubleValue());
         Log.getLogger().info("Symbol modified (restoring attribute: start_radius): " + toString());
      }
      else if (attributeIdentifier == _att_end_radius_) {
         getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_end_radius);
         _end_radius.setDesiredValue(((Double) value).doubleValue());
         Log.getLogger().info("Symbol modified (restoring attribute: end_radius): " + toString());
      }
      else if (attributeIdentifier == _att_label_) {
         // Set directly rather than through set_label, so restoring the label does not report
         // another change through symbolModified.
         _label = (String) value;
         Log.getLogger().info("Symbol modified (restoring attribute: label): " + toString());
      }
   }
   /**
    * Fixed name of the symbol type, the same word toString uses after the ID number.
    */
   public String getName() {
      return "Arc";
   }
   public String toString() {
      // Built from the getters, so a registered arc prints solved values and an unregistered one
      // prints desired values; the label is printed as is, including the text null when it has
      // none.
      return "Symbol " + getIDNumber() + ": Arc [start_x = \"" + get_start_x() + "\", " + "start_y = \"" + get_start_y() + "\", " + "mid_x = \"" + get_mid_x() + "\", " + "mid_y = \"" + get_mid_y() + "\", " + "end_x = \"" + get_end_x() + "\", " + "end_y = \"" + get_end_y() + "\", " + "start_radius = \"" + get_start_radius() + "\", " + "end_radius = \"" + get_end_radius() + "\", " + "label = \"" + get_label() + "\"]";
   }

   /**
    * Matches by reference against the eight variables in order and returns -1 for any variable
    * that does not belong to this arc, including null; e.g. the object from
    * getConstraintVariable_end_x gives 23.
    */
   int getAttributeIdentifier(ConstraintVariable constraintVariable) {
      if (constraintVariable == getConstraintVariable_start_x()) {
         return _att_start_x_;
      }
      else if (constraintVariable == getConstraintVariable_start_y()) {
         return _att_start_y_;
      }
      else if (constraintVariable == getConstraintVariable_mid_x()) {
         return _att_mid_x_;
      }
      else if (constraintVariable == getConstraintVariable_mid_y()) {
         return _att_mid_y_;
      }
      else if (constraintVariable == getConstraintVariable_end_x()) {
         return _att_end_x_;
      }
      else if (constraintVariable == getConstraintVariable_end_y()) {
         return _att_end_y_;
      }
      else if (constraintVariable == getConstraintVariable_start_radius()) {
         return _att_start_radius_;
      }
      else if (constraintVariable == getConstraintVariable_end_radius()) {
         return _att_end_radius_;
      }
      else {
         return -1;
      }
   }
   /**
    * Reverse of the identifier table for all nine attributes, e.g. 21 gives "mid_x" and 27 gives
    * "label"; an unknown number, including the -1 from getAttributeIdentifier, gives a marker
    * string rather than an exception.
    */
   String getAttributeName(int identifier) {
      switch (identifier)
      {
         case _att_start_x_: return "start_x";
         case _att_start_y_: return "start_y";
         case _att_mid_x_: return "mid_x";
         case _att_mid_y_: return "mid_y";
         case _att_end_x_: return "end_x";
         case _att_end_y_: return "end_y";
         case _att_start_radius_: return "start_radius";
         case _att_end_radius_: return "end_radius";
         case _att_label_: return "label";
         default: return "INVALID_ATTRIBUTE_IDENTIFIER";
      }
   }
   /**
    * A new raw HashSet is built on each call, so changing it leaves the arc alone; it holds the
    * eight distinct numeric variables and never the label.
    */
   Set getConstraintVariables() {
      Set constraintVariables = new HashSet();
      constraintVariables.add(getConstraintVariable_start_x());
      constraintVariables.add(getConstraintVariable_start_y());
      constraintVariables.add(getConstraintVariable_mid_x());
      constraintVariables.add(getConstraintVariable_mid_y());
      constraintVariables.add(getConstraintVariable_end_x());
      constraintVariables.add(getConstraintVariable_end_y());
      constraintVariables.add(getConstraintVariable_start_radius());
      constraintVariables.add(getConstraintVariable_end_radius());
      return constraintVariables;
   }
}

package au.edu.fendatix.csse.tonyj.cider.constraints;

import java.util.EventObject;

/**
 * Represents a ConstraintVariable that has been in some 
 * way modified.  The type of modification is identified by the event type of the
 * ConstraintVariableEvent.
 */


public class ConstraintVariableEvent extends EventObject {
  private ConstraintVariable variable;
  private int eventType;
  private Double oldValue;
  
  /**
   * Represents the event type that conveys that the variable has been modified.
   */
  public static final int VARIABLE_MODIFIED = 1;

  /**
   * Creates a ConstraintVariableEvent.
   * @param source The object on which the event occurred.
   * @param variable The ConstraintVariable to which the event relates.
   * @param eventType The type of the event.
   * @param oldval The previous value of the variable.
   */
  public ConstraintVariableEvent(Object source, ConstraintVariable variable, int eventType, Double oldval) {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);
    this.variable = variable;
    // The type is not validated; any int is stored and returned as given.
    this.eventType = eventType;
    // The old value may be null; it is stored without a check.
    oldValue = oldval;
  }
  
  /**
   * Returns the ConstraintVariable to which the event relates.
   */
  public ConstraintVariable getConstraintVariable() {
    return variable;
  }

  /**
   * Returns the event type of the event.
   * @see #VARIABLE_MODIFIED
  */
  public int getEventType() {
    return eventType;
  }

  /**
   * Returns the previous value of the variable.
   */
  public Double getOldValue() {
    return oldValue;
  }
}

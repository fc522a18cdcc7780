package au.edu.fendatix.csse.tonyj.cider.constraints;

import java.util.Set;

/**
 * Implemented to provide Constraint functionality to objects.
 */
public interface Constraint {
  /**
   * The initialize method allows a constraint to process the set of ConstraintVariable
   * objects that it will apply to.  This should have no effect on the constraint itself 
   * other than allow it to take the ConstraintVariable objects and apply them.  This
   * method cannot modify the ConstraintVariables specified.
   * @param name The name of this constraint
   * @param variables The ConstraintVariables that the constraint applies to
   * @throws CannotProcessConstraintException If the constraint does not accept the set
   * of ConstraintVariables that it is offered.  This may occur because the specified
   * variables do not provide a solvable set of equations using the existing constraints.  
   * A ClassCastException
   * is thrown it one or more of the ConstraintVariable objects cannot be interpreted by 
   * the subclass constraint.
   * @throws ArrayIndexOutOfBoundsException If one or more of array indexes are greater 
   * than or equal to the number of elements in the array.
   * @throws NumberFormatException If a number in the constraint cannot be parsed.
   */
  public void initialize(String name, ConstraintVariable[] variables) throws CannotProcessConstraintException, ArrayIndexOutOfBoundsException, NumberFormatException;
  
  /**
   * Creates an equals relationship between the variable and the expression in this constraint.
   * @param variable The variable to create an equals relationship with
   * @param expression The expression to have the same value as the variable
   */
  public void initializeWithEqualsRelationship(ConstraintVariable variable, ConstraintExpression expression);
  
  /**
   * Creates the value of a variable to be equals to the constant in the constraint
   * @param variable The variable to be constant
   * @param value The value of the constant
   */
  public void initializeConstant(ConstraintVariable variable, double value);
  
  /**
   * The isSatisfied method returns a boolean which indicates whether or not the
   * constraint holds given a certain tolerance.  This tolerance is provided by the 
   * error parameter, the abolute value of the error returned by this constraint should
   * be compare to the tolerance.
   * @param error Denotes the acceptable error range for this constraint
   * @return true if the solved value of the variables is within the error range
   */
  public boolean isSatisfied(double error);
   
  /**
   * The getConstraintVariables method returns a Set containing all of the 
   * ConstraintVariables in this Constraint.  This provides the calling object a
   * mechanism to determine the ConstraintVariables in this Constraint.
   * @return The ConstraintVariables in this Constraint.
   */
  public Set getConstraintVariables();
  
   /**
   * The setWeight method changes the strength of the constraint. Usually
   * comprised of a constant specified as an argument, the strength allows
   * the solver algorithm to determine which constraints evolve to constraint
   * requirements first at the expense of lower strength constraints.
   * When a constraint system is created though the system, it should have a certain
   * weight assigned to it.  When the Constraint's weight is changed using this method,
   * the relative weight between the Constraint's ConstraintVariables must remain in order
   * to comply with any relative weight features inherent to the specific ConstraintVariables
   * being used - a set of ConstraintVariables should be able to be placed into a new 
   * Constraint and have the relative weights between these ConstraintVariables remain 
   * constant.
   * @param weight The new weight to be attached to this Constraint.
   */
  public void setWeight(double weight);
  
  /**
   * The getWeight method returns the weight assigned to this Constraint.
   * @return The weight assigned to this Constraint.
   */
  public double getWeight();
 
}

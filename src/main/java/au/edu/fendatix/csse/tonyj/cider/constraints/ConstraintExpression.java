package au.edu.fendatix.csse.tonyj.cider.constraints;

import java.util.Set;

/**
 * This interface provides a method for a ConstraintVariable to be
 * replaced by a SystemConstraint expression.
 */
public interface ConstraintExpression {
    /**
     * Invokes a SystemConstraint expression to evaluate a complex equation.  
     * Any ConstraintExpressions should be able to solve a Set of ContraintVariable 
     * objects that entirely satisfy the List of ConstraintVariables passed
     * to it in the initialize method.
     * @return The (double) solution to the expression.
     */    
    public double evaluate();
    
    /**
     * Expressions need to determine the Variables to which they are somehow
     * related.  The expression should return a Set of ConstraintVariables containing
     * all ConstraintVariables that have been somehow linked to the 
     * expression in its creation or intialization.
     * @return The set of ConstraintVariables that are linked to this expression.
     */
    public Set getConstraintVariables();
        
    /**
   * The initialize method allows an expression to process the set of ConstraintVariable
   * objects that it will apply to.  This
   * method cannot modify the ConstraintVariables specified.
   * @param expr The cider format expression to parse
   * @param variables The ConstraintVariables that the expression applies to
   * @throws CannotProcessConstraintException If the expression does not accept the set
   * of ConstraintVariables that it is offered.
   * A ClassCastException
   * is thrown it one or more of the ConstraintVariable objects cannot be interpreted by 
   * the subclass expression.
   * @throws ArrayIndexOutOfBoundsException If one or more of array indexes are greater 
   * than or equal to the number of elements in the array.
   * @throws NumberFormatException If a number in the expression cannot be parsed.
  */
  public void initialize(String expr, ConstraintVariable[] variables)
    throws CannotProcessConstraintException, ArrayIndexOutOfBoundsException, NumberFormatException;
  
}

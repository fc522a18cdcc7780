package au.edu.fendatix.csse.tonyj.cider.constraints;

/**
 * Implemented to provide ConstraintVariable functionality to an object.  An object
 * implementing this interface can be involved in the Constraint-solving algorithm
 * implemented by the package.
 */

public interface ConstraintVariable {

    /**
     * Retrieves the value requested by the user for this ConstraintVariable.
     * @return The desired value that the user has set for this ConstraintVariable.
     */
    public double getDesiredValue();

    /**
     * Retrieves the value from the solving of the system that this
     * ConstraintVariable has been added to.
     * @return the solved value 
     */
    public double getSolvedValue();

    /**
     * Set the desired value that the user wants the ConstraintVariable
     * to resolve to.  This operation is usually performed by user interaction.
     * @param value The value that the ConstraintVariable should solve toward.
     */
    public void setDesiredValue(double value);

    /**
     * Sets the weight of the ConstraintVariable objects as being an edit variable.
     * Note that during addition of a ConstraintVariable as an edit variable to
     * a Constraint, this weight is
    * to be added as the weight to the particular variable.
    * NB: The weight of a ConstraintVariable being set as an Edit Variable should be maintained across different Constraint systems.
    * @param weight The (usually constant) weight to assign to the ConstraintVariable.
    */  
    public void setEditWeight(double weight);
    
    /**
     * Returns the weight of the ConstraintVariable objects as being an edit variable.
     * Note that during addition of a ConstraintVariable as an edit variable to
     * a Constraint, the weight attached to the ConstraintVariable via this method shall be 
     * to be added as the weight to the particular variable.
    * NB: The weight of a ConstraintVariable being set as an Edit Variable should be maintained across different Constraint systems.
     * @return The weight that represents the edit weight.
     */  
    public double getEditWeight();

   /**
    * Sets the weight of the ConstraintVariable objects that have been given
    * a solved value on the last solving method call.
    * Note that during addition of a ConstraintVariable to a Constraint, 
    * this (usually very weak) weight is to be added as the weight to the particular variable.
    * NB: The weight of a ConstraintVariable being solved should be maintained across different Constraint systems.
    * @param weight The (usually very weak) weight to assign to the ConstraintVariable.
    */  
    public void setStayWeight(double weight);
    
    /**
     * Returns the weight of the ConstraintVariable objects that have kept their solved
     * value on the last solving method call.
     * Note that during addition of a ConstraintVariable to a Constraint, 
     * this (usually very weak) weight is to be added as the weight to the particular variable.
     * NB: The weight of a ConstraintVariable being solved should be maintained across different Constraint systems.
     * @return The stay weight of the ConstraintVariable.
     */ 
    public double getStayWeight();
}

/*
 * Enters only variables[0] in the coefficient map with coefficient 1.0, making the expression that
 * variable alone; an empty array throws ArrayIndexOutOfBoundsException.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintExpression;

/**
 *  Constraint expression for variable 'r.mid.y'.
 */
class ConstraintExpression1__r_mid_y extends QocaConstraintExpression {

    public ConstraintExpression1__r_mid_y(ConstraintVariable[] variables) throws ArrayIndexOutOfBoundsException {
        variableCoefficients.put(variables[0], new Double(1.0));
    }
}

/*
 * Enters only variables[0] in the coefficient map with coefficient 1.0, so the expression is that
 * variable alone; an empty array throws ArrayIndexOutOfBoundsException.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintExpression;

/**
 *  Constraint expression for variable 'a.end.radius'.
 */
class ConstraintExpression1__a_end_radius extends QocaConstraintExpression {

    public ConstraintExpression1__a_end_radius(ConstraintVariable[] variables) throws ArrayIndexOutOfBoundsException {
        variableCoefficients.put(variables[0], new Double(1.0));
    }
}

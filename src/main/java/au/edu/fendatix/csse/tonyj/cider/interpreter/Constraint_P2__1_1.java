/*
 * Builds a QOCA linear constraint relating variables[0] minus variables[1] to the constant 0 under
 * operation code 0.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

/**
 *  Implementation of pattern constraint #1 for production 'P2'.
 */
class Constraint_P2__1_1 extends QocaConstraint {

    public Constraint_P2__1_1(ConstraintVariable[] variables) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 0;
        operation = 0;

        // The polynomial and the coefficient map receive the same two terms with matching signs, 1
        // and -1. Fewer than two variables throws ArrayIndexOutOfBoundsException, and a variable
        // that is not a QocaConstraintVariable fails the cast.
        QcLinPoly poly = new QcLinPoly();
        poly.addUniqueTerm(1.0, ((QocaConstraintVariable) variables[0]).getQcFloat());
        variableCoefficients.put(variables[0], new Double(1));
        poly.addUniqueTerm(-1.0, ((QocaConstraintVariable) variables[1]).getQcFloat());
        variableCoefficients.put(variables[1], new Double(-1));

        constraint = new QcConstraint("c", poly, operation, constraintConstant);
    }
}

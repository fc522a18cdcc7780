/*
 * Builds a QOCA constraint from the difference of two variables, 1·v0 − 1·v1, with relation code 0
 * and constant 0.0. It keeps variableCoefficients in step with each term added to the polynomial.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P2__2_1 extends QocaConstraint {

    public Constraint_P2__2_1(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 0.0;
        operation = 0;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        p.addUniqueTerm(-1.0, ((QocaConstraintVariable) vars[1]).getQcFloat());
        variableCoefficients.put(vars[1], new Double(-1.0));
        // The fields are set first because this call reads them. With v0 = 12 and v1 = 5, the
        // polynomial gives 7, which is compared against 0.0.
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

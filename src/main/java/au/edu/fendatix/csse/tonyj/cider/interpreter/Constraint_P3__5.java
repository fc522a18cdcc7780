/*
 * Creates a two-variable QOCA constraint with coefficients +1 and −1, relation code 0 and constant
 * 0.0. variableCoefficients holds the same coefficient for each variable as the polynomial does.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P3__5 extends QocaConstraint {

    /**
     * Entries beyond index 1 are ignored, and fewer than two entries throw
     * ArrayIndexOutOfBoundsException.
     */
    public Constraint_P3__5(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 0.0;
        operation = 0;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        p.addUniqueTerm(-1.0, ((QocaConstraintVariable) vars[1]).getQcFloat());
        variableCoefficients.put(vars[1], new Double(-1.0));
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

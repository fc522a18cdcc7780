/*
 * Builds a one-variable QOCA constraint: the polynomial 1·v0 with relation code 2 and constant
 * 10.0. The coefficient of v0 is also stored in variableCoefficients.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P3__1 extends QocaConstraint {

    /**
     * Only vars[0] is read, so a one-element array is enough; an empty array throws.
     */
    public Constraint_P3__1(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 10.0;
        operation = 2;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

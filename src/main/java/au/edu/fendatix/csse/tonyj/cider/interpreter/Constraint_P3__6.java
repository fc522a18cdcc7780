/*
 * Builds a QOCA constraint on the difference 1·v0 − 1·v1, with relation code 1 and constant −5.0.
 * Each coefficient is also stored in variableCoefficients.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P3__6 extends QocaConstraint {

    public Constraint_P3__6(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = -5.0;
        operation = 1;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        p.addUniqueTerm(-1.0, ((QocaConstraintVariable) vars[1]).getQcFloat());
        variableCoefficients.put(vars[1], new Double(-1.0));
        // The constant and operation must be set first because this reads them. With v0 = 3 and v1
        // = 8, the polynomial gives −5, exactly the constant.
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

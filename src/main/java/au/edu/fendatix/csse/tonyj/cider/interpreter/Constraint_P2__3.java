/*
 * Turns two constraint variables into a QOCA linear constraint, 1·v0 − 1·v1 under relation code 0
 * against constant 0.0. Each term's coefficient is mirrored into variableCoefficients under its
 * variable.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P2__3 extends QocaConstraint {

    public Constraint_P2__3(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 0.0;
        operation = 0;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        p.addUniqueTerm(-1.0, ((QocaConstraintVariable) vars[1]).getQcFloat());
        variableCoefficients.put(vars[1], new Double(-1.0));
        // This must come last because it reads constraintConstant and operation. For example, v0 =
        // 4 and v1 = 4 make the polynomial 0, equal to the constant.
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

/*
 * Builds a QOCA linear constraint 1·v0 − 1·v1 with relation code 0 and constant 0.0. The
 * coefficient for each variable is also recorded in variableCoefficients alongside the polynomial
 * term.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P3__4 extends QocaConstraint {

    public Constraint_P3__4(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 0.0;
        operation = 0;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        p.addUniqueTerm(-1.0, ((QocaConstraintVariable) vars[1]).getQcFloat());
        variableCoefficients.put(vars[1], new Double(-1.0));
        // This must come after the fields are set because it reads them. For v0 = 3 and v1 = 3,
        // the polynomial yields 0, matching the constant.
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

/*
 * Builds the QOCA constraint 1·v0 − 1·v1 with relation code 0 and constant 0.0, recording each
 * coefficient against its variable in variableCoefficients.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P4__4_1 extends QocaConstraint {

    public Constraint_P4__4_1(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 0.0;
        operation = 0;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        p.addUniqueTerm(-1.0, ((QocaConstraintVariable) vars[1]).getQcFloat());
        variableCoefficients.put(vars[1], new Double(-1.0));
        // The fields must be set before this call because it reads them. With v0 = 15 and v1 = 15,
        // the polynomial evaluates to 0.
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

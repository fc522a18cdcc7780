/*
 * Creates a two-variable QOCA constraint: the polynomial subtracts vars[1] from vars[0], with
 * relation code 0 and constant 0.0. The coefficients are also kept in variableCoefficients.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P4__4_2 extends QocaConstraint {

    /**
     * Only indices 0 and 1 are used. Fewer entries throw, and extra entries are ignored.
     */
    public Constraint_P4__4_2(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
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

/*
 * Builds a two-variable QOCA constraint: coefficient +1 for the first variable and −1 for the
 * second, relation code 0, constant 0.0. The coefficients are also stored in variableCoefficients.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P5__4 extends QocaConstraint {

    /**
     * Only indices 0 and 1 are read. An array with fewer than two entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public Constraint_P5__4(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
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

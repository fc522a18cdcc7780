/*
 * Turns two variables into a QOCA linear constraint with coefficient +1 for the first and −1 for
 * the second, relation code 0 and constant 0.0. variableCoefficients stores the same coefficients.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P4__3 extends QocaConstraint {

    /**
     * At least two entries are required, both QocaConstraintVariable; a shorter array or a
     * different variable type throws.
     */
    public Constraint_P4__3(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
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

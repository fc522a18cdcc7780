/*
 * Creates a QOCA constraint from the difference of two variables, 1·v0 − 1·v1, under relation code
 * 0 with constant 0.0. variableCoefficients mirrors each term's coefficient.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P5__3 extends QocaConstraint {

    public Constraint_P5__3(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 0.0;
        operation = 0;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        p.addUniqueTerm(-1.0, ((QocaConstraintVariable) vars[1]).getQcFloat());
        variableCoefficients.put(vars[1], new Double(-1.0));
        // Both fields must be set first because this call reads them. For v0 = 2 and v1 = 2, the
        // polynomial gives 0.
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

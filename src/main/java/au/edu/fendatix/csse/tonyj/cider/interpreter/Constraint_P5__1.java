/*
 * Builds a QOCA linear constraint over two variables, 1·v0 − 1·v1, with relation code 0 and
 * constant 0.0. Each coefficient is also entered in variableCoefficients.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P5__1 extends QocaConstraint {

    public Constraint_P5__1(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
        constraintConstant = 0.0;
        operation = 0;
        QcLinPoly p = new QcLinPoly();
        p.addUniqueTerm(1.0, ((QocaConstraintVariable) vars[0]).getQcFloat());
        variableCoefficients.put(vars[0], new Double(1.0));
        p.addUniqueTerm(-1.0, ((QocaConstraintVariable) vars[1]).getQcFloat());
        variableCoefficients.put(vars[1], new Double(-1.0));
        // This comes last because it reads both fields. With v0 = 8 and v1 = 1, the polynomial
        // value 7 is compared to 0.0.
        constraint = new QcConstraint("c", p, operation, constraintConstant);
    }

}

/*
 * Creates a solver constraint over two variables: the polynomial has coefficient +1 for vars[0]
 * and −1 for vars[1], with relation code 0 and constant 0.0. The same coefficients are stored per
 * variable in variableCoefficients.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P2__2_2 extends QocaConstraint {

    /**
     * An array shorter than two throws ArrayIndexOutOfBoundsException, and a variable that is not
     * a QocaConstraintVariable fails the cast.
     */
    public Constraint_P2__2_2(ConstraintVariable[] vars) throws ArrayIndexOutOfBoundsException {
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

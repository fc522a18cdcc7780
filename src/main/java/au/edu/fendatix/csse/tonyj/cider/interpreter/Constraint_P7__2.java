/*
 * Builds one linear constraint for the QOCA solver from the first three array entries: x0 - x1 -
 * x2, with constant 12.0 and operation code 0. For example, values 20, 5 and 3 make the polynomial
 * 20 - 5 - 3 = 12, matching the constant. Each coefficient is also recorded in
 * variableCoefficients, keyed by its variable.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import qoca.QcConstraint;
import qoca.QcLinPoly;

class Constraint_P7__2 extends QocaConstraint {
   public Constraint_P7__2(ConstraintVariable[] variables) throws ArrayIndexOutOfBoundsException {
      constraintConstant = 12.0;
      operation = 0;
      QcLinPoly linPoly = new QcLinPoly();
      QocaConstraintVariable _variable0 = (QocaConstraintVariable) variables[0];
      linPoly.addUniqueTerm(1.0, _variable0.getQcFloat());
      variableCoefficients.put(_variable0, new Double(1.0));
      QocaConstraintVariable _variable1 = (QocaConstraintVariable) variables[1];
      linPoly.addUniqueTerm(-1.0, _variable1.getQcFloat());
      variableCoefficients.put(_variable1, new Double(-1.0));
      // A third entry is required; an array of two throws ArrayIndexOutOfBoundsException here.
      QocaConstraintVariable _variable2 = (QocaConstraintVariable) variables[2];
      linPoly.addUniqueTerm(-1.0, _variable2.getQcFloat());
      variableCoefficients.put(_variable2, new Double(-1.0));
      constraint = new QcConstraint("c", linPoly, operation, constraintConstant);
   }
}

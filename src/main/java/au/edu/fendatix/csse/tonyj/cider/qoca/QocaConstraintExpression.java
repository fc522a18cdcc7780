package au.edu.fendatix.csse.tonyj.cider.qoca;

import au.edu.fendatix.csse.tonyj.cider.constraints.CannotProcessConstraintException;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintExpression;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A linear expression over ConstraintVariables. The generated subclasses fill
 * variableCoefficients, a Map from each ConstraintVariable to its Double coefficient.
 */
public class QocaConstraintExpression implements ConstraintExpression {

    protected Map variableCoefficients = new HashMap();

    /**
     * The sum of each coefficient times the solved value of its variable.
     */
    public double evaluate() {
        return evaluate(variableCoefficients);
    }

    /**
     * The sum of each Double coefficient in the map times the solved value of its variable.
     */
    static double evaluate(Map variableCoefficients) {
        double value = 0.0;
        for (Iterator iter = variableCoefficients.entrySet().iterator(); iter.hasNext();) {
            Map.Entry term = (Map.Entry) iter.next();
            value += ((Double) term.getValue()).doubleValue() * ((ConstraintVariable) term.getKey()).getSolvedValue();
        }
        return value;
    }

    public Set getConstraintVariables() {
        return new HashSet(variableCoefficients.keySet());
    }

    /**
     * Expressions are generated as subclasses; a cider format expression is not parsed here.
     */
    public void initialize(String expr, ConstraintVariable[] variables) throws CannotProcessConstraintException {
        throw new CannotProcessConstraintException("QOCA expressions are generated as subclasses, not parsed: " + expr);
    }
}

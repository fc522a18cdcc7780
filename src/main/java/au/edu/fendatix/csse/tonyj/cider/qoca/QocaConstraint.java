package au.edu.fendatix.csse.tonyj.cider.qoca;

import au.edu.fendatix.csse.tonyj.cider.constraints.CannotProcessConstraintException;
import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintExpression;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import qoca.QcConstraint;
import qoca.QcLinPoly;

/**
 * A linear constraint: the sum of coefficient times variable, compared with constraintConstant by
 * operation (0 for =, 1 for <=, 2 for >=). The generated subclasses fill the fields; the QOCA form
 * of the constraint, handed to the solver, is held in constraint.
 */
public class QocaConstraint implements Constraint {

    protected double constraintConstant;
    protected int operation;
    /** Each ConstraintVariable of the constraint, mapped to its Double coefficient. */
    protected Map variableCoefficients = new HashMap();
    protected QcConstraint constraint;
    private double weight = 1.0;

    /**
     * Constraints are generated as subclasses; a cider format constraint is not parsed here.
     */
    public void initialize(String name, ConstraintVariable[] variables) throws CannotProcessConstraintException {
        throw new CannotProcessConstraintException("QOCA constraints are generated as subclasses, not parsed: " + name);
    }

    /**
     * variable - expression = 0.
     */
    public void initializeWithEqualsRelationship(ConstraintVariable variable, ConstraintExpression expression) {
        variableCoefficients.put(variable, new Double(1.0));
        Map expressionCoefficients = ((QocaConstraintExpression) expression).variableCoefficients;
        for (Iterator iter = expressionCoefficients.entrySet().iterator(); iter.hasNext();) {
            Map.Entry term = (Map.Entry) iter.next();
            double coefficient = coefficientOf(term.getKey()) - ((Double) term.getValue()).doubleValue();
            variableCoefficients.put(term.getKey(), new Double(coefficient));
        }
        initialize(0.0);
    }

    /**
     * variable = value.
     */
    public void initializeConstant(ConstraintVariable variable, double value) {
        variableCoefficients.put(variable, new Double(1.0));
        initialize(value);
    }

    private double coefficientOf(Object variable) {
        Double coefficient = (Double) variableCoefficients.get(variable);
        return coefficient == null ? 0.0 : coefficient.doubleValue();
    }

    private void initialize(double constant) {
        constraintConstant = constant;
        operation = 0;
        QcLinPoly poly = new QcLinPoly();
        for (Iterator iter = variableCoefficients.entrySet().iterator(); iter.hasNext();) {
            Map.Entry term = (Map.Entry) iter.next();
            poly.addUniqueTerm(((Double) term.getValue()).doubleValue(), ((QocaConstraintVariable) term.getKey()).getQcFloat());
        }
        constraint = new QcConstraint("c", poly, operation, constraintConstant);
    }

    /**
     * Compares the sum of coefficient times solved value with the constant: within error on both
     * sides for =, and on the one side allowed for <= and >=.
     */
    public boolean isSatisfied(double error) {
        double difference = QocaConstraintExpression.evaluate(variableCoefficients) - constraintConstant;
        if (operation == 1) {
            return difference <= error;
        }
        if (operation == 2) {
            return difference >= -error;
        }
        return Math.abs(difference) <= error;
    }

    public Set getConstraintVariables() {
        return new HashSet(variableCoefficients.keySet());
    }

    /**
     * Every constraint is required by the solver; the weight is kept but does not change that.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }
}

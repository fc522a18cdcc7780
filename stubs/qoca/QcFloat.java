/*
 * Stand-in for QcFloat of QOCA, the linear constraint solving toolkit, which no registry serves.
 * Written for this project from its callers: a solver variable with a desired value, a stay weight
 * and an edit weight. Its value is the desired value until a solver has given it one.
 */
package qoca;

public class QcFloat {

    private double value;
    private double desiredValue;
    private double weight = 1.0;
    private double editWeight = 1.0;
    private boolean solved = false;

    public double getValue() {
        return solved ? value : desiredValue;
    }

    void setValue(double value) {
        this.value = value;
        solved = true;
    }

    /** A variable joins a solver from its desired value, unless a solver has given it a value. */
    void join() {
        setValue(getValue());
    }

    public double getDesiredValue() {
        return desiredValue;
    }

    public void setDesiredValue(double desiredValue) {
        this.desiredValue = desiredValue;
    }

    /** The stay weight: how strongly the solver holds the variable at its current value. */
    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /** How strongly the solver pulls the variable to its desired value while it is edited. */
    public double getEditWeight() {
        return editWeight;
    }

    public void setEditWeight(double editWeight) {
        this.editWeight = editWeight;
    }
}

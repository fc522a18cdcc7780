package au.edu.fendatix.csse.tonyj.cider.qoca;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import qoca.QcFloat;

/**
 * A ConstraintVariable held by the QOCA solver as a QcFloat. Its solved value is the value that
 * the solver last gave it, and its desired value until then.
 */
public class QocaConstraintVariable implements ConstraintVariable {

    private QcFloat qcFloat = new QcFloat();

    /**
     * Returns the QcFloat through which the solver and the QOCA constraints reach this variable.
     */
    public QcFloat getQcFloat() {
        return qcFloat;
    }

    public double getDesiredValue() {
        return qcFloat.getDesiredValue();
    }

    public double getSolvedValue() {
        return qcFloat.getValue();
    }

    public void setDesiredValue(double value) {
        qcFloat.setDesiredValue(value);
    }

    public void setEditWeight(double weight) {
        qcFloat.setEditWeight(weight);
    }

    public double getEditWeight() {
        return qcFloat.getEditWeight();
    }

    public void setStayWeight(double weight) {
        qcFloat.setWeight(weight);
    }

    public double getStayWeight() {
        return qcFloat.getWeight();
    }
}

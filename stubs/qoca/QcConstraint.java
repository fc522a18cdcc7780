/*
 * Stand-in for QcConstraint of QOCA, the linear constraint solving toolkit, which no registry
 * serves. Written for this project from its callers: polynomial (operation) constant, where the
 * operation is 0 for =, 1 for <= and 2 for >=.
 */
package qoca;

public class QcConstraint {

    static final int EQUAL = 0;
    static final int LESS_OR_EQUAL = 1;
    static final int GREATER_OR_EQUAL = 2;

    private final QcLinPoly poly;
    private final int operation;
    private final double constant;

    public QcConstraint(String name, QcLinPoly poly, int operation, double constant) {
        this.poly = poly;
        this.operation = operation;
        this.constant = constant;
    }

    QcLinPoly getPoly() {
        return poly;
    }

    int getOperation() {
        return operation;
    }

    double getConstant() {
        return constant;
    }

    /** Whether the constraint holds at the variables' current values, within tolerance. */
    boolean holds(double tolerance) {
        double difference = poly.evaluate() - constant;
        switch (operation) {
        case EQUAL:
            return Math.abs(difference) <= tolerance;
        case LESS_OR_EQUAL:
            return difference <= tolerance;
        default:
            return difference >= -tolerance;
        }
    }
}

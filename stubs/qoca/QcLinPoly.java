/*
 * Stand-in for QcLinPoly of QOCA, the linear constraint solving toolkit, which no registry serves.
 * Written for this project from its callers: a sum of coefficient times variable terms.
 */
package qoca;

import java.util.LinkedHashMap;
import java.util.Map;

public class QcLinPoly {

    private final Map<QcFloat, Double> terms = new LinkedHashMap<>();

    /** Adds the term coefficient * variable; a variable named twice has its coefficients summed. */
    public void addUniqueTerm(double coefficient, QcFloat variable) {
        terms.merge(variable, coefficient, Double::sum);
    }

    Map<QcFloat, Double> getTerms() {
        return terms;
    }

    /** The value of the polynomial at the variables' current values. */
    double evaluate() {
        double sum = 0.0;
        for (Map.Entry<QcFloat, Double> term : terms.entrySet()) {
            sum += term.getValue() * term.getKey().getValue();
        }
        return sum;
    }
}

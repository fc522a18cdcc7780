/*
 * Stand-in for the solver of QOCA, the linear constraint solving toolkit, which no registry
 * serves. Written for this project from its caller, QocaConstraintSolver. Every constraint is
 * required. A solve pulls each edit variable to its desired value with its edit weight, holds every
 * other variable at its current value with its stay weight, and minimises the weighted sum of the
 * distances; commons-math3's simplex solver does the numeric work, one linear program for each
 * group of variables that the constraints join.
 */
package qoca;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.PivotSelectionRule;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class QcSolver {

    /** How far a constraint may be off, or a value from its target, and still count as met. */
    private static final double TOLERANCE = 1e-6;

    private final Set<QcConstraint> constraints = new LinkedHashSet<>();
    private final Set<QcFloat> editVariables = new LinkedHashSet<>();

    /**
     * Adds the constraint if it can hold together with those already held, else refuses it.
     */
    public boolean addConstraint(QcConstraint constraint) {
        if (!constraints.add(constraint)) {
            return false;
        }
        for (QcFloat variable : constraint.getPoly().getTerms().keySet()) {
            variable.join();
        }
        for (List<QcConstraint> group : groups()) {
            if (group.contains(constraint) && !allHold(group) && optimise(group) == null) {
                constraints.remove(constraint);
                return false;
            }
        }
        return true;
    }

    public boolean removeConstraint(QcConstraint constraint) {
        return constraints.remove(constraint);
    }

    public void addVar(QcFloat variable) {
        variable.join();
    }

    /** Makes the variable an edit variable for the next solve only. */
    public void addEditVar(QcFloat variable) {
        variable.join();
        editVariables.add(variable);
    }

    public void solve() {
        Set<QcFloat> constrained = new LinkedHashSet<>();
        for (List<QcConstraint> group : groups()) {
            Set<QcFloat> variables = variablesOf(group);
            constrained.addAll(variables);
            boolean atRest = allHold(group);
            for (QcFloat variable : variables) {
                if (editVariables.contains(variable) && Math.abs(variable.getDesiredValue() - variable.getValue()) > TOLERANCE) {
                    atRest = false;
                }
            }
            if (atRest) {
                continue;
            }
            Map<QcFloat, Double> solution = optimise(group);
            if (solution != null) {
                for (Map.Entry<QcFloat, Double> entry : solution.entrySet()) {
                    entry.getKey().setValue(entry.getValue());
                }
            }
        }
        for (QcFloat variable : editVariables) {
            if (!constrained.contains(variable)) {
                variable.setValue(variable.getDesiredValue());
            }
        }
        editVariables.clear();
    }

    private boolean allHold(Collection<QcConstraint> group) {
        for (QcConstraint constraint : group) {
            if (!constraint.holds(TOLERANCE)) {
                return false;
            }
        }
        return true;
    }

    private static Set<QcFloat> variablesOf(Collection<QcConstraint> group) {
        Set<QcFloat> variables = new LinkedHashSet<>();
        for (QcConstraint constraint : group) {
            variables.addAll(constraint.getPoly().getTerms().keySet());
        }
        return variables;
    }

    /** The held constraints, split into groups that share no variable. */
    private List<List<QcConstraint>> groups() {
        Map<QcFloat, List<QcConstraint>> groupOf = new HashMap<>();
        List<List<QcConstraint>> groups = new ArrayList<>();
        for (QcConstraint constraint : constraints) {
            List<QcConstraint> group = new ArrayList<>();
            group.add(constraint);
            for (QcFloat variable : constraint.getPoly().getTerms().keySet()) {
                List<QcConstraint> other = groupOf.get(variable);
                if (other != null && other != group) {
                    group.addAll(other);
                    groups.remove(other);
                    for (QcFloat moved : variablesOf(other)) {
                        groupOf.put(moved, group);
                    }
                }
                groupOf.put(variable, group);
            }
            groups.add(group);
        }
        return groups;
    }

    /**
     * The values nearest their targets, in weighted distance, at which the group's constraints
     * hold; null if they cannot hold together. Each variable x with target t and weight w gives
     * two columns, the offset y = x - t and the distance d >= |y|, and the program minimises the
     * sum of w * d.
     */
    private Map<QcFloat, Double> optimise(Collection<QcConstraint> group) {
        List<QcFloat> variables = new ArrayList<>(variablesOf(group));
        int n = variables.size();
        double[] target = new double[n];
        double[] objective = new double[2 * n];
        Map<QcFloat, Integer> index = new HashMap<>();
        List<LinearConstraint> rows = new ArrayList<>();
        for (int j = 0; j < n; j++) {
            QcFloat variable = variables.get(j);
            index.put(variable, j);
            boolean edited = editVariables.contains(variable);
            target[j] = edited ? variable.getDesiredValue() : variable.getValue();
            objective[n + j] = edited ? variable.getEditWeight() : variable.getWeight();
            double[] above = new double[2 * n];
            above[n + j] = 1.0;
            above[j] = -1.0;
            rows.add(new LinearConstraint(above, Relationship.GEQ, 0.0));
            double[] below = new double[2 * n];
            below[n + j] = 1.0;
            below[j] = 1.0;
            rows.add(new LinearConstraint(below, Relationship.GEQ, 0.0));
        }
        for (QcConstraint constraint : group) {
            double[] row = new double[2 * n];
            double constant = constraint.getConstant();
            for (Map.Entry<QcFloat, Double> term : constraint.getPoly().getTerms().entrySet()) {
                int j = index.get(term.getKey());
                row[j] += term.getValue();
                constant -= term.getValue() * target[j];
            }
            Relationship relationship = constraint.getOperation() == QcConstraint.EQUAL ? Relationship.EQ
                : constraint.getOperation() == QcConstraint.LESS_OR_EQUAL ? Relationship.LEQ : Relationship.GEQ;
            rows.add(new LinearConstraint(row, relationship, constant));
        }
        PointValuePair optimum;
        try {
            optimum = new SimplexSolver().optimize(new MaxIter(10000),
                new LinearObjectiveFunction(objective, 0.0), new LinearConstraintSet(rows),
                GoalType.MINIMIZE, new NonNegativeConstraint(false), PivotSelectionRule.BLAND);
        } catch (NoFeasibleSolutionException e) {
            return null;
        }
        Map<QcFloat, Double> solution = new LinkedHashMap<>();
        for (int j = 0; j < n; j++) {
            double offset = optimum.getPoint()[j];
            solution.put(variables.get(j), Math.abs(offset) <= TOLERANCE ? target[j] : target[j] + offset);
        }
        return solution;
    }
}

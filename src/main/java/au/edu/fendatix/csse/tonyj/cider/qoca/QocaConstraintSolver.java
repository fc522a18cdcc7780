package au.edu.fendatix.csse.tonyj.cider.qoca;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import qoca.QcSolver;

/**
 * ConstraintSolver that hands its work to the QOCA solver. After each solve the listeners hear of
 * every variable whose value changed, with its old value. A constraint may name variables that
 * have not been added; they take part from their desired values.
 */
public class QocaConstraintSolver extends ConstraintSolver {

    private QcSolver qcSolver = new QcSolver();
    private Set variables = new LinkedHashSet();
    private Set constraints = new LinkedHashSet();
    /** The edit variables of the next solve. */
    private Set editVariables = new LinkedHashSet();

    public void addVariable(ConstraintVariable cv) {
        variables.add(cv);
        qcSolver.addVar(((QocaConstraintVariable) cv).getQcFloat());
    }

    public boolean removeVariable(ConstraintVariable cv) {
        return variables.remove(cv);
    }

    /**
     * Refuses a constraint that cannot hold together with those already held.
     */
    public boolean addConstraint(Constraint sc) {
        if (constraints.contains(sc) || !qcSolver.addConstraint(((QocaConstraint) sc).constraint)) {
            return false;
        }
        constraints.add(sc);
        return true;
    }

    public boolean removeConstraint(Constraint sc) {
        if (!constraints.remove(sc)) {
            return false;
        }
        return qcSolver.removeConstraint(((QocaConstraint) sc).constraint);
    }

    /**
     * The variable is pulled to its desired value by the next solve or resolve only.
     */
    public void addEditVariable(ConstraintVariable cv) {
        editVariables.add(cv);
        qcSolver.addEditVar(((QocaConstraintVariable) cv).getQcFloat());
    }

    public Set getConstraints() {
        return new HashSet(constraints);
    }

    public Set getConstraintVariables() {
        return new HashSet(variables);
    }

    public void solve() {
        Map oldValues = new LinkedHashMap();
        for (Iterator iter = constraints.iterator(); iter.hasNext();) {
            for (Iterator vars = ((Constraint) iter.next()).getConstraintVariables().iterator(); vars.hasNext();) {
                ConstraintVariable cv = (ConstraintVariable) vars.next();
                oldValues.put(cv, new Double(cv.getSolvedValue()));
            }
        }
        for (Iterator iter = editVariables.iterator(); iter.hasNext();) {
            ConstraintVariable cv = (ConstraintVariable) iter.next();
            oldValues.put(cv, new Double(cv.getSolvedValue()));
        }
        editVariables.clear();
        qcSolver.solve();

        Map changed = new LinkedHashMap();
        for (Iterator iter = oldValues.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            ConstraintVariable cv = (ConstraintVariable) entry.getKey();
            if (cv.getSolvedValue() != ((Double) entry.getValue()).doubleValue()) {
                changed.put(cv, entry.getValue());
            }
        }
        // Listeners may call back into the solver, so they hear of the changes only once the
        // solve has finished.
        for (Iterator iter = changed.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            launchVariableModifiedEvent((ConstraintVariable) entry.getKey(), (Double) entry.getValue());
        }
    }

    public void resolve() {
        solve();
    }
}

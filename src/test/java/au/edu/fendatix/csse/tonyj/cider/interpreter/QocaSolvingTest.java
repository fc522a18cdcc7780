/*
 * Checks that generated constraints, once handed to QocaConstraintSolver, behave as required
 * constraints. A helper makes a variable with a starting value and a stay weight and registers it.
 * Each test then adds constraints, marks a variable for editing, sets its desired value and calls
 * resolve. The assertions read the solved values and the solver's listener events.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintSolver;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The generated constraints, solved through QocaConstraintSolver. */
class QocaSolvingTest {

    /**
     * JUnit 5 makes a new test instance for each test method, so every test starts with an empty
     * solver.
     */
    private final QocaConstraintSolver solver = new QocaConstraintSolver();

    /**
     * The desired value is the variable's starting value; the edit weight of 1000 is above every
     * stay weight the tests use.
     */
    private ConstraintVariable variable(double value, double stayWeight) {
        ConstraintVariable cv = new QocaConstraintVariable();
        cv.setDesiredValue(value);
        cv.setEditWeight(1000.0);
        cv.setStayWeight(stayWeight);
        solver.addVariable(cv);
        return cv;
    }

    @Test
    void anEditMovesTheVariablesTiedToItAndListenersHearTheOldValues() {
        ConstraintVariable arrowMid = variable(100.0, 10.0);
        ConstraintVariable textMid = variable(100.0, 10.0);
        ConstraintVariable loose = variable(7.0, 10.0);
        // addConstraint returns true when the solver accepts the constraint.
        assertTrue(solver.addConstraint(new Constraint_P1__1(new ConstraintVariable[] { arrowMid, textMid })));
        Map heard = new HashMap();
        // The listener records each changed variable's old value. The expected map below leaves
        // loose out, so no event is expected for a variable whose value did not change.
        solver.addConstraintVariableListener(e -> heard.put(e.getConstraintVariable(), e.getOldValue()));

        solver.addEditVariable(arrowMid);
        arrowMid.setDesiredValue(150.0);
        solver.resolve();

        assertEquals(150.0, arrowMid.getSolvedValue(), 1e-6);
        assertEquals(150.0, textMid.getSolvedValue(), 1e-6);
        // Compared exactly, with no tolerance: an unconstrained variable that was never edited
        // keeps its value of 7.0 unchanged.
        assertEquals(7.0, loose.getSolvedValue());
        assertEquals(Map.of(arrowMid, 100.0, textMid, 100.0), heard);

        // The edit lasts one resolve only: moving the text now takes the arrow with it.
        solver.addEditVariable(textMid);
        // textMid is now the edited variable, and arrowMid, tied to it, follows it to 80.
        textMid.setDesiredValue(80.0);
        solver.resolve();
        assertEquals(80.0, arrowMid.getSolvedValue(), 1e-6);
    }

    @Test
    void aLowerBoundHoldsAgainstAnEdit() {
        // The stay weight of 100 is below the edit weight of 1000, yet the constraint still wins.
        // The edit asks for 4 and the variable stops at 10.
        ConstraintVariable radius = variable(20.0, 100.0);
        assertTrue(solver.addConstraint(new Constraint_P3__1(new ConstraintVariable[] { radius })));

        solver.addEditVariable(radius);
        radius.setDesiredValue(4.0);
        solver.resolve();

        assertEquals(10.0, radius.getSolvedValue(), 1e-6);
    }

    @Test
    void aConstraintThatCannotHoldWithTheOthersIsRefused() {
        ConstraintVariable inner = variable(20.0, 10.0);
        ConstraintVariable outer = variable(30.0, 10.0);
        // Built here but only offered to the solver after Constraint_P3__6 is already held.
        Constraint_P3__5 sameRadius = new Constraint_P3__5(new ConstraintVariable[] { inner, outer });
        assertTrue(solver.addConstraint(new Constraint_P3__6(new ConstraintVariable[] { inner, outer })));

        // The solver refuses the constraint and returns false.
        assertFalse(solver.addConstraint(sameRadius));

        assertFalse(solver.getConstraints().contains(sameRadius));
        // Solving after the refusal leaves both variables at their starting values of 20 and 30.
        solver.solve();
        assertEquals(20.0, inner.getSolvedValue(), 1e-6);
        assertEquals(30.0, outer.getSolvedValue(), 1e-6);
    }
}

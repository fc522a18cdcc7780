/*
 * Drives FSAEditor's drawing, editing and menu actions without a user. The editor is an anonymous
 * subclass: ask pops the next queued answer, and tell records each message. When the queue is
 * empty, poll returns null, which the editor takes as a cancel. Tests queue answers before each
 * action that asks a question, then inspect the interpreter's symbols, the canvas tokens and the
 * status text. The helpers filter symbols by class and render transitions as compact strings.
 */
package fsa_editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.edu.fendatix.csse.tonyj.cider.interpreter.FSAInterpreter;
import au.edu.fendatix.csse.tonyj.cider.interpreter.FinalState;
import au.edu.fendatix.csse.tonyj.cider.interpreter.InputString;
import au.edu.fendatix.csse.tonyj.cider.interpreter.NormalState;
import au.edu.fendatix.csse.tonyj.cider.interpreter.StartArc;
import au.edu.fendatix.csse.tonyj.cider.interpreter.State;
import au.edu.fendatix.csse.tonyj.cider.interpreter.Text;
import au.edu.fendatix.csse.tonyj.cider.interpreter.Transition;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The editor's actions, with the user's answers given in advance; no answer left is a cancel. */
class FSAEditorTest {

    /**
     * Answers are taken in FIFO order, and each question consumes one.
     */
    private final Deque<String> answers = new ArrayDeque<>();
    private final List<String> told = new ArrayList<>();
    /**
     * Overrides the package-private prompts, so every question and message goes through the queue
     * and the list instead of to a person.
     */
    private final FSAEditor editor = new FSAEditor() {
        String ask(String question) {
            return answers.poll();
        }

        void tell(String message) {
            told.add(message);
        }
    };

    /**
     * Uses type.isInstance, so a query for a superclass such as State also counts its subclasses
     * NormalState and FinalState.
     */
    private List symbols(Class type) {
        List found = new ArrayList();
        for (Object symbol : editor.interpreter.getAllSymbols()) {
            if (type.isInstance(symbol)) {
                found.add(symbol);
            }
        }
        return found;
    }

    private Set<String> transitions() {
        Set<String> found = new HashSet<>();
        for (Object symbol : symbols(Transition.class)) {
            Transition t = (Transition) symbol;
            // Written as "from-label->to", for example "q0-a->q1"; as a set, the order and
            // duplicates of transitions do not matter.
            found.add(t.get_from().get_label() + "-" + t.get_transition() + "->" + t.get_to().get_label());
        }
        return found;
    }

    /**
     * Queues the label before the action, because addState asks for it.
     */
    private void drawState(String label, double x, double y, boolean isFinal) {
        answers.add(label);
        editor.addState(x, y, isFinal);
    }

    @Test
    void statesAreDrawnWithTheLabelAskedForAndACancelDrawsNothing() {
        drawState("q0", 100, 100, false);
        drawState("q1", 200, 100, true);
        // No answer is queued here, so the label question is cancelled.
        editor.addState(300, 100, false);

        assertEquals("q0", ((State) symbols(NormalState.class).get(0)).get_label());
        assertEquals("q1", ((State) symbols(FinalState.class).get(0)).get_label());
        // Counting by State covers both kinds, so 2 confirms that the cancelled draw added no
        // state.
        assertEquals(2, symbols(State.class).size());
        assertEquals(5, editor.canvas.getNumTokens());
    }

    @Test
    void aTransitionJoinsTheStatesPressedAndReleasedOn() {
        drawState("q0", 100, 100, false);
        drawState("q1", 200, 100, false);
        answers.add("a");
        // Pressing at (105, 95) near q0 and releasing at (195, 105) near q1 joins q0 to q1.
        editor.addTransition(105, 95, 195, 105);
        answers.add("b");
        // Pressing and releasing on q1 gives a loop from q1 back to itself.
        editor.addTransition(200, 100, 200, 100);
        answers.add("c");
        editor.addTransition(100, 100, 400, 400);

        assertEquals(Set.of("q0-a->q1", "q1-b->q1"), transitions());
        // The release point (400, 400) lies on no state. The answer "c" is still queued, so the
        // editor made no transition and asked nothing.
        assertEquals("c", answers.peek());
    }

    @Test
    void theStartArrowRunsFromEmptyCanvasToAState() {
        drawState("q0", 100, 100, false);
        drawState("q1", 200, 100, false);
        // This arrow starts on state q1 rather than on empty canvas, so no start arc is made.
        editor.addStartArrow(200, 100, 100, 100);
        assertTrue(symbols(StartArc.class).isEmpty());

        editor.addStartArrow(30, 60, 100, 100);

        assertEquals(1, symbols(StartArc.class).size());
    }

    @Test
    void anInputStringIsPlacedUnderTheStateClicked() {
        drawState("q0", 100, 100, false);
        answers.add("ab");

        // The point (110, 110) lies inside q0's circle, so the input string attaches to q0.
        editor.addInputString(110, 110);

        InputString input = (InputString) symbols(InputString.class).get(0);
        assertEquals("ab", input.get_label());
        assertEquals("q0", input.get_state().get_label());
    }

    @Test
    void draggingAStateCircleMovesTheState() {
        drawState("q0", 100, 100, false);

        // The grab is 20 above the centre. The drag moves the pointer by (50, 100), so the centre
        // moves from (100, 100) to (150, 200).
        editor.grab(100, 80);
        editor.drag(150, 180);

        State q0 = (State) symbols(State.class).get(0);
        assertEquals(150.0, q0.get_mid_x(), 1e-6);
        assertEquals(200.0, q0.get_mid_y(), 1e-6);
    }

    @Test
    void deletingRemovesTheTopmostTokenUnderThePointer() {
        drawState("q0", 100, 100, false);

        // The point (120, 100) is 20 right of q0's centre, and the state under it is removed.
        editor.delete(120, 100);

        assertTrue(symbols(State.class).isEmpty());
        // One canvas token remains after the delete, but no token is found at the deleted point.
        assertEquals(1, editor.canvas.getNumTokens());
        assertNull(editor.tokenAt(120, 100));
    }

    @Test
    void anAutomatonDrawnAndRunFromTheMenuShowsItsVerdictOnTheCanvas() {
        // Builds q0 -a-> q1 with q1 final, a start arrow into q0, and the input "a" placed on q0,
        // so the input should be accepted.
        drawState("q0", 100, 100, false);
        drawState("q1", 200, 100, true);
        answers.add("a");
        editor.addTransition(100, 100, 200, 100);
        editor.addStartArrow(30, 100, 100, 100);
        answers.add("a");
        editor.addInputString(100, 100);

        // The input is processed first and the conclusion checked afterwards; the verdict text
        // appears only after the second step.
        editor.run("ProcessInput", FSAInterpreter.TRANSFORMATION_ProcessInput);
        editor.run("CheckForConclusion", FSAInterpreter.TRANSFORMATION_CheckForConclusion);

        assertEquals("CheckForConclusion applied", editor.status.getText());
        boolean shown = false;
        // Scans every canvas token for a Text showing the acceptance banner.
        for (int i = 0; i < editor.canvas.getNumTokens(); i++) {
            shown |= editor.canvas.getToken(i) instanceof Text
                && ((Text) editor.canvas.getToken(i)).get_label().equals("*** Input was ACCEPTED ***");
        }
        assertTrue(shown);
    }

    @Test
    void aCompoundTransformationInParallelIsToldAsAMessage() {
        // With parallel set, the compound MopUpEmpties is not applied. Its name and the reason are
        // passed to tell as one message.
        editor.parallel = true;

        editor.run("MopUpEmpties", FSAInterpreter.TRANSFORMATION_MopUpEmpties);

        assertEquals(List.of("MopUpEmpties: Compound transformations cannot be applied in parallel"), told);
    }
}

/*
 * Tests the FSA interpreter by adding terminal Circles, Arrows and DrawableTexts straight to it,
 * then reading back the symbols it parses. Helpers draw states, final states, labelled arrows,
 * start arrows and input strings at fixed coordinates. Parsed Transitions and InputStrings are
 * turned into short strings so that assertions compare plain sets. Tests cover recognition, moves
 * solved by constraints, removal and re-adding, single, parallel and mapped transformations, undo,
 * and forest printing.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fsa_editor.DrawableText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The FSA interpreter, fed terminal symbols as the editor feeds them. */
class FSAInterpreterTest {

    /**
     * Exact texts looked for among the Text symbols after CheckForConclusion.
     */
    private static final String ACCEPTED = "*** Input was ACCEPTED ***";
    private static final String REJECTED = "*** Input was REJECTED ***";

    /**
     * JUnit makes a new test instance for each method, so each test starts with an empty
     * interpreter.
     */
    private final FSAInterpreter interpreter = new FSAInterpreter();

    /**
     * Filters every symbol the interpreter holds by runtime type, so subclasses match too.
     */
    private List symbols(Class type) {
        List found = new ArrayList();
        for (Object symbol : interpreter.getAllSymbols()) {
            if (type.isInstance(symbol)) {
                found.add(symbol);
            }
        }
        return found;
    }

    /**
     * Gives the first State with the label, or null when none has it; the removal test relies on
     * the null.
     */
    private State state(String label) {
        for (Object state : symbols(State.class)) {
            if (((State) state).get_label().equals(label)) {
                return (State) state;
            }
        }
        return null;
    }

    /** Each input string as "label@state". */
    private Set inputStrings() {
        // A TreeSet drops duplicates, so two equal inputs on one state count once.
        Set found = new TreeSet();
        for (Object symbol : symbols(InputString.class)) {
            InputString input = (InputString) symbol;
            // A fully consumed input shows as an empty label, giving a string such as "@q2".
            found.add(input.get_label() + "@" + input.get_state().get_label());
        }
        return found;
    }

    /** Each transition as "from-label->to". */
    private Set transitions() {
        Set found = new TreeSet();
        for (Object symbol : symbols(Transition.class)) {
            Transition t = (Transition) symbol;
            // An arrow labelled a from q0 to q1 becomes "q0-a->q1".
            found.add(t.get_from().get_label() + "-" + t.get_transition() + "->" + t.get_to().get_label());
        }
        return found;
    }

    /**
     * Labels of every Text, used to find the accepted or rejected message.
     */
    private Set texts() {
        Set found = new HashSet();
        for (Object symbol : symbols(Text.class)) {
            found.add(((Text) symbol).get_label());
        }
        return found;
    }

    private Circle drawState(String label, double x, double y) {
        // Radius 20 matches the editor's state radius, and the label text shares the circle's
        // centre.
        Circle circle = new Circle(20.0, x, y, false);
        interpreter.addTerminalSymbol(circle);
        interpreter.addTerminalSymbol(new DrawableText(label, x, y, false, false));
        return circle;
    }

    /** A normal state, made final by a second, larger circle around it. */
    private Circle drawFinalState(String label, double x, double y) {
        Circle circle = drawState(label, x, y);
        // 26 is 20 plus the editor's ring of 6; the first test expects the final state to carry
        // this outer radius.
        interpreter.addTerminalSymbol(new Circle(26.0, x, y, false));
        return circle;
    }

    private Arrow drawArrow(String label, Circle from, Circle to) {
        // The mid point lies on the straight line between the centres, so the arrow is straight
        // and its label sits on it.
        double midX = (from.get_mid_x() + to.get_mid_x()) / 2.0;
        double midY = (from.get_mid_y() + to.get_mid_y()) / 2.0;
        Arrow arrow = new Arrow(from.get_mid_x(), from.get_mid_y(), midX, midY, to.get_mid_x(), to.get_mid_y(), 0.0, 0.0, false);
        interpreter.addTerminalSymbol(arrow);
        interpreter.addTerminalSymbol(new DrawableText(label, midX, midY, false, false));
        return arrow;
    }

    private Arrow drawStartArrow(Circle to) {
        // Starts 60 left of the centre, with its mid point 40 left, and ends on the centre; with
        // no text at the mid point it has no label. For q0 at (100, 100) it starts at x 40, which
        // the move test uses to find it.
        Arrow arrow = new Arrow(to.get_mid_x() - 60.0, to.get_mid_y(), to.get_mid_x() - 40.0, to.get_mid_y(), to.get_mid_x(), to.get_mid_y(), 0.0, 0.0, false);
        interpreter.addTerminalSymbol(arrow);
        return arrow;
    }

    private DrawableText drawInput(String label, String stateLabel) {
        State state = state(stateLabel);
        // Matches Functions.yOffset: radius plus a gap of 12 below the centre, so for q0 at y 100
        // the text sits at y 132.
        DrawableText text = new DrawableText(label, state.get_mid_x(), state.get_mid_y() + state.get_radius() + 12.0, false, false);
        interpreter.addTerminalSymbol(text);
        return text;
    }

    /** q0 -a-> q1 -b-> q2, q2 final, with the start arrow on q0. */
    private Circle[] drawAutomaton() {
        // States 100 apart along y 100; later tests pick out arrows by end x values such as 200.
        Circle q0 = drawState("q0", 100.0, 100.0);
        Circle q1 = drawState("q1", 200.0, 100.0);
        Circle q2 = drawFinalState("q2", 300.0, 100.0);
        drawArrow("a", q0, q1);
        drawArrow("b", q1, q2);
        drawStartArrow(q0);
        return new Circle[] { q0, q1, q2 };
    }

    private String forest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures printForest output as a string so two forests can be compared.
        interpreter.printForest(new PrintStream(out, true));
        return out.toString();
    }

    /** The printed forest's lines, sorted, less the closing line on whether it is up to date. */
    private static List symbolsAndProductions(String printed) {
        // The last line, on whether the forest is up to date, is dropped, and sorting removes any
        // dependence on print order.
        List lines = new ArrayList(List.of(printed.split(System.lineSeparator())));
        lines.remove(lines.size() - 1);
        lines.sort(null);
        return lines;
    }

    @Test
    void twoCirclesSharingACentreWithATextAreAFinalStateAndNotANormalOne() {
        // q1 gets a second circle of radius 26 around its 20; the test expects q0 among the
        // NormalStates and exactly one FinalState, q1, carrying the outer radius.
        drawState("q0", 100.0, 100.0);
        drawFinalState("q1", 200.0, 100.0);

        assertEquals(List.of("q0"), List.of(((State) symbols(NormalState.class).get(0)).get_label()));
        assertEquals(1, symbols(FinalState.class).size());
        assertEquals("q1", ((State) symbols(FinalState.class).get(0)).get_label());
        assertEquals(26.0, ((State) symbols(FinalState.class).get(0)).get_radius(), 1e-6);
    }

    @Test
    void aLabelledArrowBetweenStatesIsATransitionAndOneBackToItsStateIsASelfLoop() {
        Circle q0 = drawState("q0", 100.0, 100.0);
        Circle q1 = drawState("q1", 200.0, 100.0);
        drawArrow("a", q0, q1);
        // Self-loop: start and end are both at q1's centre (200, 100), with the mid point 50 above
        // and the label b placed there.
        interpreter.addTerminalSymbol(new Arrow(200.0, 100.0, 200.0, 50.0, 200.0, 100.0, 0.0, 0.0, false));
        interpreter.addTerminalSymbol(new DrawableText("b", 200.0, 50.0, false, false));

        assertEquals(Set.of("q0-a->q1", "q1-b->q1"), transitions());
        // Both arrows carry labels, so neither may be read as a start arrow.
        assertTrue(symbols(StartArc.class).isEmpty());
    }

    @Test
    void anUnlabelledArrowEndingOnAStateIsTheStartArrow() {
        Circle q0 = drawState("q0", 100.0, 100.0);
        // Its start at (40, 100) lies on no state and no text labels it, so a StartArc is expected
        // and no Transition.
        drawStartArrow(q0);

        assertEquals(1, symbols(StartArc.class).size());
        assertTrue(transitions().isEmpty());
    }

    @Test
    void aTextUnderAStateIsItsInputString() {
        drawState("q0", 100.0, 100.0);
        // Text at y 132 under q0 (y 100, radius 20); it is expected to be read as input ab on q0.
        drawInput("ab", "q0");

        assertEquals(Set.of("ab@q0"), inputStrings());
    }

    @Test
    void movingAStateMovesItsLabelItsInputAndTheArrowEndsJoinedToIt() {
        Circle[] q = drawAutomaton();
        DrawableText input = drawInput("ab", "q0");
        // Arrows are found by their coordinates before the move: only q0 to q1 ends at x 200, and
        // only the start arrow starts at x 40.
        Arrow toQ1 = (Arrow) symbols(Arrow.class).stream().filter(a -> ((Arrow) a).get_end_x() == 200.0).findFirst().get();
        Arrow start = (Arrow) symbols(Arrow.class).stream().filter(a -> ((Arrow) a).get_start_x() == 40.0).findFirst().get();

        // Only the circle is moved; the interpreter's constraints are expected to carry the state,
        // its label, the joined arrow ends and the input string with it.
        q[0].set_mid_x(80.0);
        q[0].set_mid_y(160.0);

        State q0 = state("q0");
        assertEquals(80.0, q0.get_mid_x(), 1e-6);
        assertEquals(160.0, q0.get_mid_y(), 1e-6);
        // The arrow's start follows q0 to y 160 while its end stays on q1 at y 100.
        assertEquals(160.0, toQ1.get_start_y(), 1e-6);
        assertEquals(100.0, toQ1.get_end_y(), 1e-6);
        assertEquals(160.0, start.get_end_y(), 1e-6);
        // 160 plus radius 20 plus gap 12 gives 192, so the input stays under the moved state.
        assertEquals(192.0, input.get_mid_y(), 1e-6);
        // After the move the same transitions, start arc and input are still parsed.
        assertEquals(Set.of("q0-a->q1", "q1-b->q2"), transitions());
        assertEquals(1, symbols(StartArc.class).size());
        assertEquals(Set.of("ab@q0"), inputStrings());
    }

    @Test
    void aCheckingModeSetFromAnotherThreadWhileAMoveIsSolvedIsKept() throws InterruptedException {
        // A solver listener holds the solve caused by the move until another thread turns auto
        // forest checking off; the setting is then expected to survive the end of the move.
        Circle q0 = drawState("q0", 100.0, 100.0);
        CountDownLatch solving = new CountDownLatch(1);
        CountDownLatch modeSet = new CountDownLatch(1);
        interpreter.solver.addConstraintVariableListener(e -> {
            // Only the first variable event counts down and waits; later events pass straight
            // through.
            if (solving.getCount() > 0) {
                solving.countDown();
                try {
                    // Waits at most 300 ms, so the test cannot hang if the other thread never gets
                    // there.
                    modeSet.await(300, TimeUnit.MILLISECONDS);
                } catch (InterruptedException x) {
                    // Restores the interrupt flag rather than swallowing it.
                    Thread.currentThread().interrupt();
                }
            }
        });
        Thread other = new Thread(() -> {
            try {
                solving.await();
            } catch (InterruptedException x) {
                return;
            }
            // Runs while the main thread is still held inside the listener.
            interpreter.setAutoForestChecking(false);
            modeSet.countDown();
        });
        other.start();

        // The move fires the listener; join ensures the other thread has finished before the
        // assertion.
        q0.set_mid_x(150.0);
        other.join();

        assertFalse(interpreter.isAutoForestCheckingOn());
    }

    @Test
    void removingAStateCircleRemovesWhatIsBuiltOnItAndDrawingItAgainReadsItAgain() {
        Circle[] q = drawAutomaton();
        drawInput("ab", "q0");
        // Keeps the SymbolNode of q0's label text to see what becomes of it once its circle is
        // gone.
        SymbolNode label = ((Text) symbols(Text.class).stream().filter(t -> ((Text) t).get_label().equals("q0")).findFirst().get()).getSymbolNode();

        assertTrue(interpreter.removeTerminalSymbol(q[0]));

        // The label text is expected back among the new root nodes and out of the reduced ones,
        // free to be parsed again.
        assertTrue(interpreter.forest.getNewRootSymbolNodes().contains(label));
        assertFalse(interpreter.forest.getNewReducedSymbolNodes().contains(label));
        assertEquals(null, state("q0"));
        // Everything built on q0 goes: its transition, input string and start arc; q1 -b-> q2 does
        // not use q0 and stays.
        assertEquals(Set.of("q1-b->q2"), transitions());
        assertTrue(inputStrings().isEmpty());
        assertTrue(symbols(StartArc.class).isEmpty());
        // The forest is expected to be up to date with no further call.
        assertTrue(interpreter.isUpToDate());

        // A new circle at q0's old centre, with the label, arrows and input text still present, is
        // expected to rebuild q0 and all that hung on it.
        interpreter.addTerminalSymbol(new Circle(20.0, 100.0, 100.0, false));

        assertEquals(Set.of("q0-a->q1", "q1-b->q2"), transitions());
        assertEquals(Set.of("ab@q0"), inputStrings());
        assertEquals(1, symbols(StartArc.class).size());
    }

    @Test
    void anAcceptedInputIsConsumedStepByStep() {
        drawAutomaton();
        drawInput("ab", "q0");

        // Each ProcessInput step takes one transition: ab on q0 becomes b on q1, then the empty
        // string on q2.
        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_ProcessInput));
        assertEquals(Set.of("b@q1"), inputStrings());
        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_ProcessInput));
        assertEquals(Set.of("@q2"), inputStrings());
        // No transition applies to the empty input, so the step reports false.
        assertFalse(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_ProcessInput));
        // q2 is final and its input is empty, so the accepted message is expected.
        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_CheckForConclusion));

        assertTrue(texts().contains(ACCEPTED));
        assertFalse(texts().contains(REJECTED));
    }

    @Test
    void anInputNoTransitionTakesIsRejected() {
        drawAutomaton();
        drawInput("ba", "q0");

        // ba does not begin with a, the only transition out of q0, so nothing is consumed and
        // rejection follows.
        assertFalse(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_ProcessInput));
        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_CheckForConclusion));

        assertTrue(texts().contains(REJECTED));
        assertFalse(texts().contains(ACCEPTED));
    }

    @Test
    void aNondeterministicRunGoesEveryWayAndTheInputsThatCannotGoOnAreMoppedUp() {
        // q0 has three a transitions, to q1, q2 and q3, and only q2 goes on with b, to the final
        // q4.
        Circle q0 = drawState("q0", 100.0, 200.0);
        Circle q1 = drawState("q1", 200.0, 100.0);
        Circle q2 = drawState("q2", 200.0, 200.0);
        Circle q3 = drawState("q3", 200.0, 300.0);
        Circle q4 = drawFinalState("q4", 300.0, 200.0);
        drawArrow("a", q0, q1);
        drawArrow("a", q0, q2);
        drawArrow("a", q0, q3);
        drawArrow("b", q2, q4);
        drawStartArrow(q0);
        drawInput("ab", "q0");

        // In parallel the step applies to every match at once, giving a copy of the rest of the
        // input on each a target.
        assertTrue(interpreter.applyTransformationInParallel(FSAInterpreter.TRANSFORMATION_ProcessInput));
        assertEquals(Set.of("b@q1", "b@q2", "b@q3"), inputStrings());
        // Expected to remove the copies on q1 and q3, from which no transition takes b.
        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_MopUpEmpties));
        assertEquals(Set.of("b@q2"), inputStrings());

        assertTrue(interpreter.applyTransformationInParallel(FSAInterpreter.TRANSFORMATION_ProcessInput));
        assertEquals(Set.of("@q4"), inputStrings());
        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_CheckForConclusion));
        assertTrue(texts().contains(ACCEPTED));
    }

    @Test
    void emptyInputsOnStatesThatAreNotFinalAreMoppedUp() {
        Circle q0 = drawState("q0", 100.0, 200.0);
        Circle q1 = drawState("q1", 200.0, 100.0);
        Circle q2 = drawFinalState("q2", 200.0, 300.0);
        drawArrow("a", q0, q1);
        drawArrow("a", q0, q2);
        drawStartArrow(q0);
        drawInput("a", "q0");

        // Input a on q0 goes to both q1 and q2 and is left empty on each.
        assertTrue(interpreter.applyTransformationInParallel(FSAInterpreter.TRANSFORMATION_ProcessInput));
        assertEquals(Set.of("@q1", "@q2"), inputStrings());
        // Only the empty input on the final q2 is expected to remain.
        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_MopUpEmpties));

        assertEquals(Set.of("@q2"), inputStrings());
    }

    @Test
    void deleteInputStringRemovesAnInputString() {
        drawAutomaton();
        drawInput("ab", "q0");

        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_DeleteInputString));

        assertTrue(inputStrings().isEmpty());
    }

    @Test
    void compoundTransformationsInParallelAndUnknownOnesAreRefusedAndChangeNothing() {
        drawAutomaton();
        drawInput("ab", "q0");
        // The forest as printed before the refused calls, to show they change nothing.
        String before = forest();

        // As the test name says, these two are compound and are refused in parallel with
        // IllegalArgumentException, as is 11, which names no transformation, even when applied
        // singly.
        assertThrows(IllegalArgumentException.class, () -> interpreter.applyTransformationInParallel(FSAInterpreter.TRANSFORMATION_CheckForConclusion));
        assertThrows(IllegalArgumentException.class, () -> interpreter.applyTransformationInParallel(FSAInterpreter.TRANSFORMATION_MopUpEmpties));
        assertThrows(IllegalArgumentException.class, () -> interpreter.applyTransformation(11));

        assertEquals(before, forest());
    }

    @Test
    void aMappingLimitsTheRuleToTheSymbolsGiven() {
        drawAutomaton();
        drawInput("ab", "q0");
        drawInput("ab", "q1");
        // Both inputs are labelled ab, so the one on q1 is picked by the identity of its state.
        InputString onQ1 = (InputString) symbols(InputString.class).stream()
            .filter(i -> ((InputString) i).get_state() == state("q1")).findFirst().get();

        // The mapping binds the rule's variable i to that one SymbolNode, so only the q1 input is
        // expected to go.
        assertTrue(interpreter.applyTransformationWithMapping(FSAInterpreter.TRANSFORMATION_DeleteInputString, false,
            Map.of("i", Set.of(onQ1.getSymbolNode()))));

        assertEquals(Set.of("ab@q0"), inputStrings());
    }

    @Test
    void undoReturnsTheForestToWhatItWasBeforeAStep() {
        drawAutomaton();
        drawInput("ab", "q0");
        // Undo is enabled and the index taken before the step, marking the point undoActions
        // returns to.
        interpreter.enableUndo();
        String before = forest();
        int undoIndex = interpreter.getUndoIndex();
        assertTrue(interpreter.applyTransformation(FSAInterpreter.TRANSFORMATION_ProcessInput));

        assertTrue(interpreter.undoActions(undoIndex));

        assertEquals(Set.of("ab@q0"), inputStrings());
        // Compared through symbolsAndProductions, so print order and the up-to-date line do not
        // matter.
        assertEquals(symbolsAndProductions(before), symbolsAndProductions(forest()));
    }

    @Test
    void printForestPrintsEverySymbolAndProduction() {
        drawAutomaton();
        drawInput("ab", "q0");

        String printed = forest();

        for (Object symbol : interpreter.getAllSymbols()) {
            assertTrue(printed.contains(symbol.toString()), symbol.toString());
        }
        // Rules 1 to 5 and 7 are expected to appear for this drawing; rule 6 is not checked.
        for (int rule : new int[] { 1, 2, 3, 4, 5, 7 }) {
            assertTrue(printed.contains("Production Rule " + rule), "rule " + rule);
        }
        // The drawing is fully parsed, so the last line reports the forest as up to date.
        assertTrue(printed.endsWith("Parse Forest is up to date" + System.lineSeparator()));
    }
}

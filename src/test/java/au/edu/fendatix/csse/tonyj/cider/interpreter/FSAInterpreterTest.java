package au.edu.fendatix.csse.tonyj.cider.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fsa_editor.DrawableText;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The FSA interpreter, fed terminal symbols as the editor feeds them. */
class FSAInterpreterTest {

    private final FSAInterpreter interpreter = new FSAInterpreter();

    private List symbols(Class type) {
        List found = new ArrayList();
        for (Object symbol : interpreter.getAllSymbols()) {
            if (type.isInstance(symbol)) {
                found.add(symbol);
            }
        }
        return found;
    }

    @Test
    void aCircleWithATextAtItsCentreIsANormalState() {
        interpreter.addTerminalSymbol(new Circle(20.0, 100.0, 100.0, false));
        interpreter.addTerminalSymbol(new DrawableText("q0", 100.0, 100.0, false, false));

        List states = symbols(NormalState.class);
        assertEquals(1, states.size());
        assertEquals("q0", ((NormalState) states.get(0)).get_label());
    }
}

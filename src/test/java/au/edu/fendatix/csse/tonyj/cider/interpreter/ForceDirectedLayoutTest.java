/*
 * Checks that the interpreter's force-directed layout moves graph nodes into a sensible
 * arrangement. Node and Edge are the smallest concrete GraphNode and GraphEdge subclasses, each
 * exposing only mid_x and mid_y constraint variables. Each test registers nodes and the edge
 * joining them with a fresh FSAInterpreter through addTerminalSymbol, calls
 * applyForceDirectedLayout(0), and then reads the nodes' centres back.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.layout.GraphNodeInt;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** The interpreter's force-directed layout, over graph nodes that a grammar would produce. */
class ForceDirectedLayoutTest {

    /** The smallest graph node a grammar could define. */
    static class Node extends GraphNode {
        /**
         * The last two arguments, 20.0 and 20.0, match the 20.0 that the spreading test requires
         * the centres to end beyond.
         */
        Node(double mid_x, double mid_y) { super(true, mid_x, mid_y, 20.0, 20.0); }
        public String getName() { return "Node"; }
        public String toString() { return "Node " + get_mid_x() + ", " + get_mid_y(); }
        /**
         * Any variable other than mid_x is reported as mid_y, since these are the only two
         * attributes.
         */
        int getAttributeIdentifier(ConstraintVariable cv) { return cv == getConstraintVariable_mid_x() ? _att_mid_x_ : _att_mid_y_; }
        String getAttributeName(int attribute) { return attribute == _att_mid_x_ ? "mid_x" : "mid_y"; }
        Set getConstraintVariables() { return Set.of(getConstraintVariable_mid_x(), getConstraintVariable_mid_y()); }
    }

    /** The smallest graph edge a grammar could define. */
    static class Edge extends GraphEdge {
        /**
         * The edge is placed at the given midpoint and joins node1 to node2.
         */
        Edge(double mid_x, double mid_y, GraphNodeInt node1, GraphNodeInt node2) { super(true, mid_x, mid_y, node1, node2); }
        public String getName() { return "Edge"; }
        public String toString() { return "Edge"; }
        int getAttributeIdentifier(ConstraintVariable cv) { return cv == getConstraintVariable_mid_x() ? _att_mid_x_ : _att_mid_y_; }
        String getAttributeName(int attribute) { return attribute == _att_mid_x_ ? "mid_x" : "mid_y"; }
        Set getConstraintVariables() { return Set.of(getConstraintVariable_mid_x(), getConstraintVariable_mid_y()); }
    }

    @Test
    void twoConnectedNodesOnTopOfEachOtherAreSpreadApart() {
        // Both nodes start at the same centre, so the layout begins with the two nodes at distance
        // 0.
        FSAInterpreter interpreter = new FSAInterpreter();
        Node a = new Node(100.0, 100.0);
        Node b = new Node(100.0, 100.0);
        interpreter.addTerminalSymbol(a);
        interpreter.addTerminalSymbol(b);
        interpreter.addTerminalSymbol(new Edge(100.0, 100.0, a, b));

        interpreter.applyForceDirectedLayout(0);

        // Euclidean distance between the two centres after the layout.
        double distance = Math.hypot(a.get_mid_x() - b.get_mid_x(), a.get_mid_y() - b.get_mid_y());
        assertTrue(distance > 20.0, "the nodes are " + distance + " apart");
    }

    @Test
    void aPairAndItsMirrorImageEndAsMirrorImages() {
        // The second pair is the first reflected about y = 300: b at (400, 400) mirrors to (400,
        // 200), and a at (300, 300) mirrors onto itself.
        Node[] rising = layOutPair(400.0, 400.0);
        Node[] falling = layOutPair(400.0, 200.0);
        for (int i = 0; i < 2; i++) {
            assertEquals(rising[i].get_mid_x(), falling[i].get_mid_x(), 1e-6);
            // A mirrored y is 600 - y, so 400 maps to 200; the 1e-6 tolerance means the layout
            // must be deterministic and symmetric.
            assertEquals(600.0 - rising[i].get_mid_y(), falling[i].get_mid_y(), 1e-6);
        }
    }

    /** Lays out a node at (300, 300) joined to one at (x, y), and returns the two nodes. */
    private static Node[] layOutPair(double x, double y) {
        FSAInterpreter interpreter = new FSAInterpreter();
        Node a = new Node(300.0, 300.0);
        Node b = new Node(x, y);
        interpreter.addTerminalSymbol(a);
        interpreter.addTerminalSymbol(b);
        // The edge sits midway between its ends, for example (350, 350) for the pair built with
        // (400, 400).
        interpreter.addTerminalSymbol(new Edge((300.0 + x) / 2, (300.0 + y) / 2, a, b));
        interpreter.applyForceDirectedLayout(0);
        return new Node[] { a, b };
    }
}

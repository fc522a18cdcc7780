package fsa_editor;

import au.edu.fendatix.csse.tonyj.cider.canvas.DrawableToken;
import au.edu.fendatix.csse.tonyj.cider.canvas.InterpretedTokenCanvas;
import au.edu.fendatix.csse.tonyj.cider.interpreter.FSAInterpreter;
import au.edu.fendatix.csse.tonyj.cider.interpreter.State;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * The FSA editor: a window holding an InterpretedTokenCanvas over an FSAInterpreter. With the
 * tool chosen in the Draw menu the user draws states, final states, transitions, the start arrow
 * and input strings, where the grammar reads them, and moves and deletes what is drawn; the Run
 * menu applies the interpreter's transformations.
 */
public class FSAEditor extends MouseAdapter {

    static final double STATE_RADIUS = 20.0;
    /** How much larger the outer circle of a final state is than the inner one. */
    static final double FINAL_STATE_RING = 6.0;
    /** How far beyond its state's circle the mid point of a self-loop lies. */
    static final double LOOP_REACH = 40.0;
    /**
     * How far from the straight line the mid point of a transition lies, so that transitions both
     * ways between two states keep apart.
     */
    static final double BEND = 15.0;

    enum Tool {
        STATE("State"), FINAL_STATE("Final state"), TRANSITION("Transition"), START_ARROW("Start arrow"),
        INPUT_STRING("Input string"), MOVE("Move"), DELETE("Delete");

        final String title;

        Tool(String title) {
            this.title = title;
        }
    }

    final FSAInterpreter interpreter = new FSAInterpreter();
    final InterpretedTokenCanvas canvas = new InterpretedTokenCanvas(800, 600, interpreter);
    final JLabel status = new JLabel(" ");
    Tool tool = Tool.STATE;
    boolean parallel = false;
    private double pressedX, pressedY;
    private Movable dragged;
    private double dragOffsetX, dragOffsetY;

    FSAEditor() {
        canvas.addMouseListener(this);
        canvas.addMouseMotionListener(this);
    }

    /** Asks the user a question; null if the user cancels. */
    String ask(String question) {
        return JOptionPane.showInputDialog(canvas, question);
    }

    void tell(String message) {
        JOptionPane.showMessageDialog(canvas, message);
    }

    /** The state whose circle holds the point, or null. */
    State stateAt(double x, double y) {
        for (Object symbol : interpreter.getAllSymbols()) {
            if (symbol instanceof State) {
                State state = (State) symbol;
                if (Math.hypot(x - state.get_mid_x(), y - state.get_mid_y()) <= state.get_radius()) {
                    return state;
                }
            }
        }
        return null;
    }

    /** The topmost token under the point, or null. */
    DrawableToken tokenAt(double x, double y) {
        List hits = canvas.getTokensContaining(x, y);
        return hits.isEmpty() ? null : (DrawableToken) hits.get(0);
    }

    /**
     * A circle with the label asked for at its centre; for a final state, a larger circle around
     * it.
     */
    void addState(double x, double y, boolean isFinal) {
        String label = ask("Label of the state:");
        if (label == null) {
            return;
        }
        canvas.add(new DrawableCircle(STATE_RADIUS, x, y, false));
        if (isFinal) {
            canvas.add(new DrawableCircle(STATE_RADIUS + FINAL_STATE_RING, x, y, false));
        }
        canvas.add(new DrawableText(label, x, y, false, false));
    }

    /**
     * An arrow from the centre of the state at the first point to that of the state at the
     * second, with the label asked for at its mid point.
     */
    void addTransition(double x1, double y1, double x2, double y2) {
        State from = stateAt(x1, y1);
        State to = stateAt(x2, y2);
        if (from == null || to == null) {
            return;
        }
        String label = ask("Label of the transition:");
        if (label == null) {
            return;
        }
        double midX, midY;
        if (from == to) {
            midX = from.get_mid_x();
            midY = from.get_mid_y() - from.get_radius() - LOOP_REACH;
        } else {
            double dx = to.get_mid_x() - from.get_mid_x();
            double dy = to.get_mid_y() - from.get_mid_y();
            double length = Math.hypot(dx, dy);
            midX = (from.get_mid_x() + to.get_mid_x()) / 2 + BEND * dy / length;
            midY = (from.get_mid_y() + to.get_mid_y()) / 2 - BEND * dx / length;
        }
        canvas.add(new DrawableText(label, midX, midY, false, false));
        canvas.add(new DrawableArrow(from.get_mid_x(), from.get_mid_y(), midX, midY, to.get_mid_x(), to.get_mid_y(), 0.0, 0.0, false));
    }

    /** An arrow from a point on no state to the centre of the state at the second point. */
    void addStartArrow(double x1, double y1, double x2, double y2) {
        State to = stateAt(x2, y2);
        if (stateAt(x1, y1) != null || to == null) {
            return;
        }
        canvas.add(new DrawableArrow(x1, y1, (x1 + to.get_mid_x()) / 2, (y1 + to.get_mid_y()) / 2, to.get_mid_x(), to.get_mid_y(), 0.0, 0.0, false));
    }

    /** The input string asked for, placed under the state at the point. */
    void addInputString(double x, double y) {
        State state = stateAt(x, y);
        if (state == null) {
            return;
        }
        String input = ask("Input string:");
        if (input == null) {
            return;
        }
        canvas.add(new DrawableText(input, state.get_mid_x(), Functions.yOffset(state.get_mid_y(), state.get_radius()), false, false));
    }

    /** Takes hold of the topmost token under the point, to be dragged. */
    void grab(double x, double y) {
        dragged = (Movable) tokenAt(x, y);
        if (dragged != null) {
            dragOffsetX = dragged.get_mid_x() - x;
            dragOffsetY = dragged.get_mid_y() - y;
        }
    }

    void drag(double x, double y) {
        if (dragged != null) {
            dragged.set_mid_x(x + dragOffsetX);
            dragged.set_mid_y(y + dragOffsetY);
        }
    }

    void delete(double x, double y) {
        DrawableToken token = tokenAt(x, y);
        if (token != null) {
            canvas.remove(token);
        }
    }

    /** Applies the transformation, in parallel if that is chosen, and shows whether it applied. */
    void run(String name, int transformation) {
        try {
            boolean applied = parallel ? interpreter.applyTransformationInParallel(transformation)
                : interpreter.applyTransformation(transformation);
            status.setText(name + (applied ? " applied" : " did not apply"));
        } catch (IllegalArgumentException e) {
            tell(name + ": " + e.getMessage());
        }
        canvas.repaint();
    }

    public void mousePressed(MouseEvent e) {
        pressedX = e.getX();
        pressedY = e.getY();
        if (tool == Tool.MOVE) {
            grab(e.getX(), e.getY());
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (tool == Tool.MOVE) {
            drag(e.getX(), e.getY());
            canvas.repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        switch (tool) {
        case STATE:
            addState(e.getX(), e.getY(), false);
            break;
        case FINAL_STATE:
            addState(e.getX(), e.getY(), true);
            break;
        case TRANSITION:
            addTransition(pressedX, pressedY, e.getX(), e.getY());
            break;
        case START_ARROW:
            addStartArrow(pressedX, pressedY, e.getX(), e.getY());
            break;
        case INPUT_STRING:
            addInputString(e.getX(), e.getY());
            break;
        case MOVE:
            dragged = null;
            break;
        case DELETE:
            delete(e.getX(), e.getY());
            break;
        }
        canvas.repaint();
    }

    /** Each FSAInterpreter.TRANSFORMATION_ constant, by its number, with its name less the prefix. */
    static Map<Integer, String> transformations() {
        Map<Integer, String> transformations = new TreeMap<>();
        for (Field field : FSAInterpreter.class.getFields()) {
            if (field.getName().startsWith("TRANSFORMATION_")) {
                try {
                    transformations.put(field.getInt(null), field.getName().substring("TRANSFORMATION_".length()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return transformations;
    }

    void open() {
        JMenu draw = new JMenu("Draw");
        ButtonGroup tools = new ButtonGroup();
        for (Tool each : Tool.values()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(each.title, each == tool);
            item.addActionListener(e -> tool = each);
            tools.add(item);
            draw.add(item);
        }
        JMenu run = new JMenu("Run");
        for (Map.Entry<Integer, String> transformation : transformations().entrySet()) {
            JMenuItem item = new JMenuItem(transformation.getValue());
            item.addActionListener(e -> run(transformation.getValue(), transformation.getKey()));
            run.add(item);
        }
        run.addSeparator();
        JCheckBoxMenuItem parallelItem = new JCheckBoxMenuItem("Parallel", parallel);
        parallelItem.addActionListener(e -> parallel = parallelItem.isSelected());
        run.add(parallelItem);
        JMenuItem print = new JMenuItem("Print parse forest");
        print.addActionListener(e -> interpreter.printForest(System.out));
        run.add(print);
        JMenuBar menus = new JMenuBar();
        menus.add(draw);
        menus.add(run);

        JFrame frame = new JFrame("FSA editor");
        frame.setJMenuBar(menus);
        frame.add(canvas, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new FSAEditor().open());
    }
}

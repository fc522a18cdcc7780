package fsa_editor;

/**
 * Functions that the FSA grammar's transformation rules call on labels and positions.
 */
public class Functions {

    /**
     * The distance between the bottom of a state's circle and the centre of its input string.
     */
    static final double INPUT_STRING_GAP = 12.0;

    /**
     * Whether the input string label can take the transition, that is, begins with its label.
     */
    public static boolean startsWith(String label, String transition) {
        return label.startsWith(transition);
    }

    /**
     * The input string label less the transition's prefix.
     */
    public static String tail(String label, String transition) {
        return label.substring(transition.length());
    }

    /**
     * The y at which a text is read as the input string of the state centred at mid_y.
     */
    public static double yOffset(double mid_y, double radius) {
        return mid_y + radius + INPUT_STRING_GAP;
    }
}

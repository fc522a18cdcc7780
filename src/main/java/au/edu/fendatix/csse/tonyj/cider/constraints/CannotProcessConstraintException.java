package au.edu.fendatix.csse.tonyj.cider.constraints;

/**
 * Thrown when a constraint cannot process the specified array of
 * ContraintVariables, an accompanying error message should describe in detail
 * the reason behind the exception.
 */
public class CannotProcessConstraintException extends RuntimeException {

    /**
     * Constructor with no parameters.
     */
    public CannotProcessConstraintException() {
        // This is a RuntimeException, so callers need not catch it even though interfaces list it
        // in their throws clauses.
        super();
    }

    /**
     * Constructor with a single string parameter.
     * @param s The error message to throw in the exception.
     */
    public CannotProcessConstraintException(String s) {
        super(s);
    }
}

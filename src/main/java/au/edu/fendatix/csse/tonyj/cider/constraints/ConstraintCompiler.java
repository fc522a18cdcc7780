/*
 * Declares two generators that each take a class name, package name and expression string plus a
 * PrintWriter, and may fail with CannotProcessConstraintException or NumberFormatException.
 */
package au.edu.fendatix.csse.tonyj.cider.constraints;

import java.io.PrintWriter;

public interface ConstraintCompiler {

    void createConstraintClass(String className, String packageName, String expression, PrintWriter pw)
        throws CannotProcessConstraintException, NumberFormatException;
    
    void createConstraintExpressionClass(String className, String packageName, String expression, PrintWriter pw)
        throws CannotProcessConstraintException, NumberFormatException;
}

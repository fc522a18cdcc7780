package au.edu.fendatix.csse.tonyj.cider.interpreter;

/**
 * Utility routines for reporting errors and warnings.
 */

class Error {

   /** Called on a fatal error that should terminate the program.
    *  Issues error message and a stack trace, then exits.
    *
    *  @param  theMessage  message explaining fatal condition
    */
   static public void die(String theMessage) {
      System.err.println("");
      System.err.println("--- Fatal Error ---");
      System.err.println(theMessage);
      System.err.println("");
      // A fresh Throwable captures the current stack, so the trace shows where die was called.
      outputStackTrace(new Throwable());
      System.err.println("");
      // Exits with status 1; die never returns to its caller.
      System.exit(1);
   }

   /** Called on a warning condition.
    *
    *  @param  theMessage  message explaining warning condition
    */
   static public void warn(String theMessage) {
      // Unlike die, execution carries on after the message.
      System.err.println("");
      System.err.println("--- Warning ---");
      System.err.println(theMessage);
   }

   /** Output the java stack trace to stderr
    *
    *  @param  otherException  an existing exception
    */
   static public void outputStackTrace(Throwable otherException) {
      otherException.printStackTrace(System.err);
   }
}

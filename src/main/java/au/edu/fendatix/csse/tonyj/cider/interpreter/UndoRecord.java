/*
 * Contract for one reversible action. undo reverses it and returns a boolean result.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

interface UndoRecord
{
   public boolean undo();
}

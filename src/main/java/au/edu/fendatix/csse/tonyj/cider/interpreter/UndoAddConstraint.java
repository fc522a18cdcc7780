/*
 * Undo record for an added constraint. Undoing asks the forest's interpreter to remove that same
 * constraint and returns the interpreter's result.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;

class UndoAddConstraint implements UndoRecord
{
   private Constraint constraint;
   private ParseForest forest;

   public UndoAddConstraint(ParseForest f, Constraint c)
   {
      forest = f;
      constraint = c;
   }

   public boolean undo()
   { return forest.getInterpreter().removeConstraint(constraint); }
}

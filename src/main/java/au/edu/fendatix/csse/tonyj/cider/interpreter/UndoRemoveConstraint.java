/*
 * Undo record for a removed constraint. Undo adds the same constraint back through the forest's
 * interpreter and returns the interpreter's result.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;

class UndoRemoveConstraint implements UndoRecord
{
   private ParseForest forest;
   private Constraint constraint;

   public UndoRemoveConstraint(ParseForest f, Constraint c)
   {
      forest = f;
      constraint = c;
   }

   public boolean undo()
   { return forest.getInterpreter().addConstraint(constraint); }
}

/*
 * Undo record for an added production. Undo removes the stored record from the forest and always
 * returns true.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

class UndoAddProduction implements UndoRecord
{
   private ParseForest forest;
   private ProductionRecord record;

   public UndoAddProduction(ParseForest f, ProductionRecord pr)
   {
      forest = f;
      record = pr;
   }

   public boolean undo()
   {
      forest.removeProduction(record);
      return true;
   }
}

/*
 * Undo record for a removed production. Undo adds the stored record back to the forest and returns
 * the forest's result.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

class UndoRemoveProduction implements UndoRecord
{
   private ParseForest forest;
   private ProductionRecord record;

   public UndoRemoveProduction(ParseForest f, ProductionRecord pr)
   {
      forest = f;
      record = pr;
   }

   public boolean undo()
   { return forest.addProduction(record); }
}

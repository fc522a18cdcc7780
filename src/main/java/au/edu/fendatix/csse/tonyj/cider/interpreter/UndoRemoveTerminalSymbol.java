/*
 * Undo record for a removed terminal symbol. Undo adds the symbol back to the forest and returns
 * the forest's result.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

class UndoRemoveTerminalSymbol implements UndoRecord
{
   private ParseForest forest;
   private GrammarSymbol symbol;

   public UndoRemoveTerminalSymbol(ParseForest f, GrammarSymbol s)
   {
      forest = f;
      symbol = s;
   }

   public boolean undo()
   { return forest.addTerminalSymbol(symbol); }
}

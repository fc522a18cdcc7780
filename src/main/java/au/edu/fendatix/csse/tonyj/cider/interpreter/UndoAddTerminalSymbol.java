/*
 * Undo record for an added terminal symbol. Undo removes that symbol from the forest and returns
 * the forest's result.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

class UndoAddTerminalSymbol implements UndoRecord
{
   private ParseForest forest;
   private GrammarSymbol symbol;

   public UndoAddTerminalSymbol(ParseForest f, GrammarSymbol s)
   {
      forest = f;
      symbol = s;
   }

   public boolean undo()
   { return forest.removeTerminalSymbol(symbol); }
}

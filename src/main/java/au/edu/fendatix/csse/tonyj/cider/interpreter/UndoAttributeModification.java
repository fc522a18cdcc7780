/*
 * Undo record for one attribute change. It holds the symbol, the attribute id and the value to put
 * back. Undo writes that value through restoreAttributeValue and always returns true.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

class UndoAttributeModification implements UndoRecord
{
   private GrammarSymbol symbol;
   private int attribute;
   private Object value;

   public UndoAttributeModification(GrammarSymbol s, int a, Object v)
   {
      symbol = s;
      attribute = a;
      value = v;
   }

   public boolean undo()
   {
      symbol.restoreAttributeValue(attribute, value);
      return true;
   }
}

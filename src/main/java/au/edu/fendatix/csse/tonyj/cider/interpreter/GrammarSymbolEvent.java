/*
 * Carries a GrammarSymbol and one of three event kinds, together with the object that raised the
 * event, to GrammarSymbolListener implementations.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.util.EventObject;

/**
 * An event describing the presence in a ParserGraph of a GrammarSymbol.
**/
public class GrammarSymbolEvent extends EventObject
{
  private GrammarSymbol symbol;
  /**
   * Expected to be SYMBOL_ADDED, SYMBOL_REMOVED or SYMBOL_MODIFIED; the constructor does not check
   * this.
   */
  private int           eventType;

  // event types
  public final static int SYMBOL_ADDED    = 1;
  public final static int SYMBOL_REMOVED  = 2;
  public final static int SYMBOL_MODIFIED = 3;

  public GrammarSymbolEvent(Object source,
                            GrammarSymbol  sym,
                            int event_type)
  {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);

    symbol = sym;
    eventType = event_type;
  }

  public GrammarSymbol  getGrammarSymbol()
  {
    return symbol;
  }

  public int getEventType()
  {
    return eventType;
  }
}

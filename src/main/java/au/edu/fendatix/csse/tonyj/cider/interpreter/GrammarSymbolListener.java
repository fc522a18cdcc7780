package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.util.EventListener;

/**
 * A listener interface for receiving notification of events that occur to
 * GrammarSymbols.
**/
public interface GrammarSymbolListener extends EventListener
{
  /**
   * Called when a GrammarSymbol becomes present in a ParserGraph.
   *
   * @param e the event that occurred
  **/
  public void symbolAdded(GrammarSymbolEvent e);

  /**
   * Called when a GrammarSymbol is removed from a ParserGraph.
   *
   * @param e the event that occurred
  **/
  public void symbolRemoved(GrammarSymbolEvent e);

  /**
   * Called when an attribute value of a GrammarSymbol changes.
   *
   * @param e the event that occurred
  **/
  public void symbolModified(GrammarSymbolEvent e);
}

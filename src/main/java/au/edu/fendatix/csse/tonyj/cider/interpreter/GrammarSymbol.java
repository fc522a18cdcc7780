/*
 * Base for all grammar symbols. It gives each symbol a unique id, a terminal flag and an optional
 * link to the SymbolNode that places it in the parser graph. A symbol counts as registered while
 * that link is set, and the children, siblings and parents queries work only then, following the
 * node's producing and consuming productions. Subclasses supply attribute naming, constraint
 * variables and restore logic.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class GrammarSymbol
{
  private int              id_number;
  private boolean          terminal;
  private SymbolNode      node;
  /**
   * Shared counter for ids that starts at 1 and is read and advanced only under the class lock in
   * the constructor.
   */
  private static int ids = 1;
  
  GrammarSymbol(boolean is_terminal)
  {
    terminal = is_terminal;
    node = null;
    
    // Locking on the class gives concurrent constructions distinct ids: the first symbol gets 1,
    // the next 2, and so on.
    synchronized(GrammarSymbol.class)
    {
      id_number = ids;
      ids++;
    }
  }
  
  public boolean isRegistered()
  {
    return node != null;
  }
  
  public boolean isTerminal()
  {
    return terminal;
  }
  
  /**
   * Returns null for an unregistered symbol but an empty set for a registered one with no
   * producer, so callers must tell the two apart. Children are the input nodes of the production
   * that produced this node.
   */
  public Set getChildren()
  {
    // return null if this symbol is not registered
    if (node == null)
      return null;
    
    // traverse the parser graph
    SymbolNode child_sn;
    Set child_sns;
    Set child_symbols = null;
    
    child_symbols = new HashSet();

    if (node.producedBy() != null)
    {
      child_sns = node.producedBy().getInputSymbolNodes();

      for (Iterator iter=child_sns.iterator(); iter.hasNext(); )
      {
        child_sn = (SymbolNode) iter.next();
        child_symbols.add(child_sn.getSymbol());
      }
    }

    return child_symbols;
  }
  
  public Set getSiblings()
  {
    if (node == null)
      return null;
    
    SymbolNode sib_sn;
    Set sib_sns;
    Set sib_symbols = null;

    sib_symbols = new HashSet();

    if (node.producedBy() != null)
    {
      sib_sns = node.producedBy().getOutputSymbolNodes();
      
      for(Iterator iter = sib_sns.iterator(); iter.hasNext(); )
      {
        sib_sn = (SymbolNode) iter.next();
        // Compared by reference, so only this symbol's own node is left out.
        if(sib_sn != node)
        {
          sib_symbols.add(sib_sn.getSymbol());
        }
      }
    }

    return sib_symbols;
  }
  
  /**
   * Parents are the outputs of the production that consumes this node. The result is null when the
   * symbol is unregistered and empty when the node is not used.
   */
  public Set getParents()
  {
    if (node == null)
      return null;
    
    SymbolNode parent_sn;
    Set parent_sns;
    Set parent_symbols = null;

    parent_symbols = new HashSet();

    if (node.usedBy() != null)
    {
      parent_sns = node.usedBy().getOutputSymbolNodes();

      for (Iterator iter=parent_sns.iterator(); iter.hasNext(); )
      {
        parent_sn = (SymbolNode) iter.next();
        parent_symbols.add(parent_sn.getSymbol());
      }
    }

    return parent_symbols;
  }
  
  SymbolNode getSymbolNode()
  {
    return node;
  }

  /**
   * Registration happens once: a second call returns false and keeps the first node, so a symbol
   * must be deregistered before it can be moved to another node.
   */
  boolean registerSymbol(SymbolNode sn)
  {
    if (node != null)
    {
      return false;
    }
    else
    {
      node = sn;
      return true;
    }
  }
  
  /**
   * Returns false when nothing was registered.
   */
  boolean deregisterSymbol()
  {
    if (node == null)
    {
      return false;
    }
    else
    {
      node = null;
      return true;
    }
  }

  public int getIDNumber()
  {
    return id_number;
  }
  
  abstract String getAttributeName(int att);
  
  abstract int getAttributeIdentifier(ConstraintVariable cv);
  
  abstract Set getConstraintVariables();
  
  abstract void restoreAttributeValue(int attr_num, Object attr_value);
  
  public abstract String getName();
  
  public abstract String toString();
}

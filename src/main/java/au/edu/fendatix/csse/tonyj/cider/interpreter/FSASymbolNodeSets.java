/*
 * Keeps a registry of SymbolNodes split into twelve sets, one per grammar symbol type, so callers
 * can fetch all nodes of one type without scanning every node. add and remove test the node's
 * symbol against every type on its own, so a node whose symbol is an instance of several types
 * sits in each matching set; a FinalState, for example, is also a State. print, setInterpreter and
 * getSymbols walk nine of the sets and pass over the State, GraphNode and GraphEdge sets. clear,
 * addAll and contains cover all twelve. The getters hand out the live internal sets, so changes
 * made through them change this registry.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The sets use raw types, and the loops below cast every element to SymbolNode, so any other
 * object put in through a getter fails with ClassCastException when a loop reaches it.
 */
class FSASymbolNodeSets implements SymbolNodeSets
{
  /**
   * Each set holds SymbolNodes, not GrammarSymbols; add decides membership from the runtime class
   * of the node's symbol.
   */
  private Set Text_set;
  private Set Circle_set;
  private Set Arrow_set;
  private Set Arc_set;
  private Set StartArc_set;
  private Set State_set;
  private Set FinalState_set;
  private Set NormalState_set;
  private Set Transition_set;
  private Set InputString_set;
  private Set GraphNode_set;
  private Set GraphEdge_set;
  
  /**
   * All twelve sets start empty and are never replaced, so references returned by the getters stay
   * valid after clear.
   */
  public FSASymbolNodeSets()
  {
    Text_set = new HashSet();
    Circle_set = new HashSet();
    Arrow_set = new HashSet();
    Arc_set = new HashSet();
    StartArc_set = new HashSet();
    State_set = new HashSet();
    FinalState_set = new HashSet();
    NormalState_set = new HashSet();
    Transition_set = new HashSet();
    InputString_set = new HashSet();
    GraphNode_set = new HashSet();
    GraphEdge_set = new HashSet();
  }
  
  /**
   * Prints one line, the symbol's toString, for each node whose symbol is still registered; nodes
   * with deregistered symbols are skipped. The sets are visited in a fixed order, but the order
   * within a set follows HashSet iteration. A node found in two of the visited sets is printed
   * once for each.
   */
  public void print(PrintStream stream)
  {
    Iterator i = Text_set.iterator();
    SymbolNode sn;
    GrammarSymbol sym;
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
    i = Circle_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
    i = Arrow_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
    i = Arc_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
    i = StartArc_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
    // State_set is skipped, so a State node is printed only if it also sits in another visited
    // set, such as FinalState_set.
    i = FinalState_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
    i = NormalState_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
    i = Transition_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
    i = InputString_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sym = sn.getSymbol();
      if (sym.isRegistered())
        stream.println(sym.toString());
    }
  }
    
  /**
   * Gives the same Interpreter to every node in the nine visited sets; a node held only in
   * State_set, GraphNode_set or GraphEdge_set is not updated.
   */
  public void setInterpreter(Interpreter interp)
  {
    Iterator i;
    SymbolNode sn;
    i = Text_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
    i = Circle_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
    i = Arrow_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
    i = Arc_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
    i = StartArc_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
    i = FinalState_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
    i = NormalState_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
    i = Transition_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
    i = InputString_set.iterator();
    while(i.hasNext())
    {
      sn = (SymbolNode) i.next();
      sn.setInterpreter(interp);
    }
  }
  
  /**
   * Collects the symbols behind the nodes into a fresh HashSet, so the caller may change the
   * result without touching this registry. The same symbol reached from two sets appears once, and
   * unlike print, registration state is not checked.
   */
  public Set getSymbols()
  {
    Set return_set = new HashSet();
    Iterator i;
    i = Text_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    i = Circle_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    i = Arrow_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    i = Arc_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    i = StartArc_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    i = FinalState_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    i = NormalState_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    i = Transition_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    i = InputString_set.iterator();
    while (i.hasNext())
      return_set.add(((SymbolNode) i.next()).getSymbol());
    return return_set;
  }
  
  /**
   * Returns the live set, not a copy.
   */
  public Set get_Text_set()
  {
    return Text_set;
  }
  
  public Set get_Circle_set()
  {
    return Circle_set;
  }
  
  public Set get_Arrow_set()
  {
    return Arrow_set;
  }
  
  public Set get_Arc_set()
  {
    return Arc_set;
  }
  
  public Set get_StartArc_set()
  {
    return StartArc_set;
  }
  
  public Set get_State_set()
  {
    return State_set;
  }
  
  public Set get_FinalState_set()
  {
    return FinalState_set;
  }
  
  public Set get_NormalState_set()
  {
    return NormalState_set;
  }
  
  public Set get_Transition_set()
  {
    return Transition_set;
  }
  
  public Set get_InputString_set()
  {
    return InputString_set;
  }
  
  public Set get_GraphNode_set()
  {
    return GraphNode_set;
  }
  
  public Set get_GraphEdge_set()
  {
    return GraphEdge_set;
  }
    
  /**
   * Empties the sets in place and keeps the same set objects.
   */
  public void clear()
  {
    Text_set.clear();
    Circle_set.clear();
    Arrow_set.clear();
    Arc_set.clear();
    StartArc_set.clear();
    State_set.clear();
    FinalState_set.clear();
    NormalState_set.clear();
    Transition_set.clear();
    InputString_set.clear();
    GraphNode_set.clear();
    GraphEdge_set.clear();
  }
  
  /**
   * Every test runs, with no else, so a node whose symbol is a FinalState passes both the State
   * and FinalState checks and goes into both sets. Adding a node that is already present changes
   * nothing, and a symbol that matches none of the types is dropped without notice.
   */
  public void add(SymbolNode sn)
  {
    if (sn.getSymbol() instanceof Text)
    {
      Text_set.add(sn);
    }
    if (sn.getSymbol() instanceof Circle)
    {
      Circle_set.add(sn);
    }
    if (sn.getSymbol() instanceof Arrow)
    {
      Arrow_set.add(sn);
    }
    if (sn.getSymbol() instanceof Arc)
    {
      Arc_set.add(sn);
    }
    if (sn.getSymbol() instanceof StartArc)
    {
      StartArc_set.add(sn);
    }
    if (sn.getSymbol() instanceof State)
    {
      State_set.add(sn);
    }
    if (sn.getSymbol() instanceof FinalState)
    {
      FinalState_set.add(sn);
    }
    if (sn.getSymbol() instanceof NormalState)
    {
      NormalState_set.add(sn);
    }
    if (sn.getSymbol() instanceof Transition)
    {
      Transition_set.add(sn);
    }
    if (sn.getSymbol() instanceof InputString)
    {
      InputString_set.add(sn);
    }
    if (sn.getSymbol() instanceof GraphNode)
    {
      GraphNode_set.add(sn);
    }
    if (sn.getSymbol() instanceof GraphEdge)
    {
      GraphEdge_set.add(sn);
    }
  }

  /**
   * Only another FSASymbolNodeSets is accepted; any other SymbolNodeSets implementation fails the
   * cast with ClassCastException. The merge runs set by set, so the source's split by type is
   * kept, and the nodes are shared rather than copied.
   */
  public void addAll(SymbolNodeSets sns)
  {
    FSASymbolNodeSets another_set = (FSASymbolNodeSets) sns;
    Text_set.addAll(another_set.get_Text_set());
    Circle_set.addAll(another_set.get_Circle_set());
    Arrow_set.addAll(another_set.get_Arrow_set());
    Arc_set.addAll(another_set.get_Arc_set());
    StartArc_set.addAll(another_set.get_StartArc_set());
    State_set.addAll(another_set.get_State_set());
    FinalState_set.addAll(another_set.get_FinalState_set());
    NormalState_set.addAll(another_set.get_NormalState_set());
    Transition_set.addAll(another_set.get_Transition_set());
    InputString_set.addAll(another_set.get_InputString_set());
    GraphNode_set.addAll(another_set.get_GraphNode_set());
    GraphEdge_set.addAll(another_set.get_GraphEdge_set());
  }
  
  /**
   * Chooses the sets from the symbol's type in the same way add does, so it reaches every set the
   * node was added to. Removing a node that is absent does nothing.
   */
  public void remove(SymbolNode sn)
  {
    if (sn.getSymbol() instanceof Text)
    {
      Text_set.remove(sn);
    }
    if (sn.getSymbol() instanceof Circle)
    {
      Circle_set.remove(sn);
    }
    if (sn.getSymbol() instanceof Arrow)
    {
      Arrow_set.remove(sn);
    }
    if (sn.getSymbol() instanceof Arc)
    {
      Arc_set.remove(sn);
    }
    if (sn.getSymbol() instanceof StartArc)
    {
      StartArc_set.remove(sn);
    }
    if (sn.getSymbol() instanceof State)
    {
      State_set.remove(sn);
    }
    if (sn.getSymbol() instanceof FinalState)
    {
      FinalState_set.remove(sn);
    }
    if (sn.getSymbol() instanceof NormalState)
    {
      NormalState_set.remove(sn);
    }
    if (sn.getSymbol() instanceof Transition)
    {
      Transition_set.remove(sn);
    }
    if (sn.getSymbol() instanceof InputString)
    {
      InputString_set.remove(sn);
    }
    if (sn.getSymbol() instanceof GraphNode)
    {
      GraphNode_set.remove(sn);
    }
    if (sn.getSymbol() instanceof GraphEdge)
    {
      GraphEdge_set.remove(sn);
    }
  }
  
  /**
   * Checks all twelve sets and stops at the first hit. Unlike add and remove, it looks only at
   * node equality and does not consult the symbol's type.
   */
  public boolean contains(SymbolNode sn)
  {
    if (Text_set.contains(sn))
    {
      return true;
    }
    if (Circle_set.contains(sn))
    {
      return true;
    }
    if (Arrow_set.contains(sn))
    {
      return true;
    }
    if (Arc_set.contains(sn))
    {
      return true;
    }
    if (StartArc_set.contains(sn))
    {
      return true;
    }
    if (State_set.contains(sn))
    {
      return true;
    }
    if (FinalState_set.contains(sn))
    {
      return true;
    }
    if (NormalState_set.contains(sn))
    {
      return true;
    }
    if (Transition_set.contains(sn))
    {
      return true;
    }
    if (InputString_set.contains(sn))
    {
      return true;
    }
    if (GraphNode_set.contains(sn))
    {
      return true;
    }
    if (GraphEdge_set.contains(sn))
    {
      return true;
    }
    return false;
  }
}

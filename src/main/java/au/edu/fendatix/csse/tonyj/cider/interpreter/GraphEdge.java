/*
 * Base for symbols that form an edge between two graph nodes. The midpoint is held in constraint
 * variables, and the two end nodes are plain references. While the symbol is unregistered,
 * coordinates exist only as desired values; registering adds the variables to the interpreter's
 * constraint solver, and later edits pass through it as edit variables followed by a resolve.
 * Changing an end node reports the old node to the interpreter through symbolModified, while
 * restoreAttributeValue writes values back without that report. The construction values are kept
 * so each attribute can be reset.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.layout.GraphEdgeInt;
import au.edu.fendatix.csse.tonyj.cider.layout.GraphNodeInt;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintVariable;

import java.util.Set;

public abstract class GraphEdge extends GrammarSymbol implements GraphEdgeInt
{
  private ConstraintVariable _mid_x;
  private ConstraintVariable _mid_y;
  private GraphNodeInt _node1;
  private GraphNodeInt _node2;
  /**
   * Construction values, kept so the reinitialize methods can return an attribute to them.
   */
  private double _initial_mid_x;
  private double _initial_mid_y;
  private GraphNodeInt _initial_node1;
  private GraphNodeInt _initial_node2;
  /**
   * Attribute identifiers passed to symbolModified and accepted by restoreAttributeValue.
   */
  final static int _att_mid_x_ = 41;
  final static int _att_mid_y_ = 42;
  final static int _att_node1_ = 43;
  final static int _att_node2_ = 44;


  public GraphEdge(    boolean        init_terminal,
				       double   init_mid_x,
				       double   init_mid_y,
				       GraphNodeInt   init_node1,
				       GraphNodeInt   init_node2)
  {
    super(init_terminal);

    _mid_x = new QocaConstraintVariable();
    _mid_x.setDesiredValue(init_mid_x);
    _mid_x.setEditWeight(1000.0);
    _mid_x.setStayWeight(10.0);
    _initial_mid_x = init_mid_x;
    _mid_y = new QocaConstraintVariable();
    _mid_y.setDesiredValue(init_mid_y);
    _mid_y.setEditWeight(1000.0);
    _mid_y.setStayWeight(10.0);
    _initial_mid_y = init_mid_y;
    _node1 = init_node1;
    _initial_node1 = init_node1;
    _node2 = init_node2;
    _initial_node2 = init_node2;
  }

  /**
   * super must run first, because only after it has run does getSymbolNode return sn and make the
   * interpreter and its solver reachable. Variables are added and the solver resolves only on
   * success, so a repeated registration leaves the solver untouched.
   */
  boolean registerSymbol(SymbolNode sn)
  {
    boolean success = super.registerSymbol(sn);

    if (success)
    {    
      // inform ConstraintSolver that _mid_x ConstraintVariable now exists
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_x);

      // inform ConstraintSolver that _mid_y ConstraintVariable now exists
      getSymbolNode().getInterpreter().getConstraintSolver().addVariable(_mid_y);

      // resolve constraints
      getSymbolNode().getInterpreter().getConstraintSolver().resolve();
    }

    return success;
  }

  /**
   * The variables are removed while the node link is still set, before super clears it; in the
   * reverse order getSymbolNode would already be null. On an unregistered symbol the solver is not
   * touched and false is returned.
   */
  boolean deregisterSymbol()
  {
    // inform ConstraintSolver that _mid_x ConstraintVariable no longer exists
    if (isRegistered())
    {
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_x);

      // inform ConstraintSolver that _mid_y ConstraintVariable no longer exists
      getSymbolNode().getInterpreter().getConstraintSolver().removeVariable(_mid_y);

      // resolve constraints
      getSymbolNode().getInterpreter().getConstraintSolver().resolve();
    }

    return super.deregisterSymbol();
  }

  /**
   * Goes through the setter, so a registered edge is logged and re-solved like any other edit.
   */
  void reinitialize_mid_x()
  {
    set_mid_x(_initial_mid_x);
  }

  void reinitialize_mid_y()
  {
    set_mid_y(_initial_mid_y);
  }

  /**
   * Goes through set_node1, so a registered edge reports the change to the interpreter.
   */
  void reinitialize_node1()
  {
    set_node1(_initial_node1);
  }

  void reinitialize_node2()
  {
    set_node2(_initial_node2);
  }

  /**
   * A registered symbol reports the solver's value, which may differ from the one requested. An
   * unregistered symbol reports the last requested value, for example 120.0 after
   * set_mid_x(120.0).
   */
  public double get_mid_x()
  {
    if (isRegistered())
    {
      return _mid_x.getSolvedValue();
    }
    else
    {
      return _mid_x.getDesiredValue();
    }
  }

  public ConstraintVariable getConstraintVariable_mid_x()
  {
    return _mid_x;
  }

  public double get_mid_y()
  {
    if (isRegistered())
    {
      return _mid_y.getSolvedValue();
    }
    else
    {
      return _mid_y.getDesiredValue();
    }
  }

  public ConstraintVariable getConstraintVariable_mid_y()
  {
    return _mid_y;
  }

  public GraphNodeInt get_node1()
  {
    return _node1;
  }

  public GraphNodeInt get_node2()
  {
    return _node2;
  }

  public void set_mid_x(double new_mid_x)
  {
    if (isRegistered())
    {
      // The variable becomes an edit variable before its new desired value is set, and its solved
      // value changes only after the interpreter's resolve below.
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);

      _mid_x.setDesiredValue(new_mid_x);

      Log.getLogger().info("Symbol modified (CV attribute: mid_x): " + toString());

      getSymbolNode().getInterpreter().resolve();
    }
    else
    {
      // With no solver attached, the value is only stored in the variable that registerSymbol
      // later hands to the solver.
      _mid_x.setDesiredValue(new_mid_x);
    }
  }

  public void set_mid_y(double new_mid_y)
  {
    if (isRegistered())
    {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);

      _mid_y.setDesiredValue(new_mid_y);

      Log.getLogger().info("Symbol modified (CV attribute: mid_y): " + toString());

      getSymbolNode().getInterpreter().resolve();
    }
    else
    {
      _mid_y.setDesiredValue(new_mid_y);
    }
  }

  /**
   * The old node is captured before the assignment so the interpreter receives it with
   * _att_node1_. An unregistered edge takes the new node without any notice.
   */
  public void set_node1(GraphNodeInt new_node1)
  {
    GraphNodeInt old_node1 = _node1;
    _node1 = new_node1;

    if (isRegistered())
    {
      Log.getLogger().info("Symbol modified (attribute: node1): " + toString());
      getSymbolNode().getInterpreter().symbolModified(this, _att_node1_, old_node1);
    }
  }

  public void set_node2(GraphNodeInt new_node2)
  {
    GraphNodeInt old_node2 = _node2;
    _node2 = new_node2;

    if (isRegistered())
    {
      Log.getLogger().info("Symbol modified (attribute: node2): " + toString());
      getSymbolNode().getInterpreter().symbolModified(this, _att_node2_, old_node2);
    }
  }

  /**
   * Ignored with a warning when the symbol is unregistered. Values for mid_x and mid_y must be
   * Double and values for the nodes must be GraphNodeInt, or the cast throws ClassCastException;
   * an unrecognised attr_num changes nothing. Unlike the setters, this method calls neither
   * resolve nor symbolModified.
   */
  void restoreAttributeValue(int attr_num, Object attr_value)
  {
    if (!isRegistered())
    {
      Log.getLogger().warning("Attempt to restore an attribute value on an unregistered GraphEdge symbol");
      return;
    }

    if (attr_num == _att_mid_x_)
    {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_x);
      _mid_x.setDesiredValue(((Double) attr_value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: mid_x): " + toString());
    }
    else if (attr_num == _att_mid_y_)
    {
      getSymbolNode().getInterpreter().getConstraintSolver().addEditVariable(_mid_y);
      _mid_y.setDesiredValue(((Double) attr_value).doubleValue());
      Log.getLogger().info("Symbol modified (restoring attribute: mid_y): " + toString());
    }
    else if (attr_num == _att_node1_)
    {
      _node1 = (GraphNodeInt) attr_value;
      Log.getLogger().info("Symbol modified (restoring attribute: node1): " + toString());
    }
    else if (attr_num == _att_node2_)
    {
      _node2 = (GraphNodeInt) attr_value;
      Log.getLogger().info("Symbol modified (restoring attribute: node2): " + toString());
    }
  }
      
  public abstract String getName();
  
  public abstract String toString();
  
  abstract int getAttributeIdentifier(ConstraintVariable cv);
  
  abstract String getAttributeName(int att);
  
  abstract Set getConstraintVariables();
}

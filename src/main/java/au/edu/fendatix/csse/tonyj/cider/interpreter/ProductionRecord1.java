/*
 * Tracks one match of production rule 1, in which a Text t and an Arrow a produce an Arc r, and
 * keeps that match consistent as the symbols change. symbolModified turns attribute changes into
 * dirty flags. updateSymbolAttributes clears the update flags by recomputing r's and a's derived
 * attributes through ProductionRule1. reevaluateProduction clears the check flags by re-testing
 * the rule's two constraints and reports whether the match still holds. A group of flags records
 * which constraints sit in the interpreter's ConstraintSolver; while a constraint is there, the
 * solver maintains that relation and the matching dirty flag is no longer raised.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintExpression;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

/**
 * One live match of rule 1; the interpreter drives it through the ProductionRecord callbacks
 * below.
 */
class ProductionRecord1 extends ProductionRecord
{
  /**
   * Output symbol built by the rule; print and the output-set methods dereference it, so it must
   * be set first.
   */
  private Arc   _r = null;
  /**
   * Input symbols; removing either one kills the record.
   */
  private Text  _t = null;
  private Arrow _a = null;
  /**
   * Goes false when an input is removed or a constraint check fails, and no code here sets it back
   * to true, so a dead record stays dead.
   */
  private boolean alive = true;
  /**
   * Raised when an attribute feeding constraint 1 or 2 changes; cleared by reevaluateProduction or
   * by handing the constraint to the solver.
   */
  private boolean checkConstraint1 = false;
  private boolean checkConstraint2 = false;
  /**
   * One update flag per derived attribute; each is cleared just before its value is recomputed in
   * updateSymbolAttributes.
   */
  private boolean update_r_start_x = false;
  private boolean update_a_start_radius = false;
  private boolean update_r_end_y = false;
  private boolean update_r_label = false;
  private boolean update_r_end_x = false;
  private boolean update_r_mid_y = false;
  private boolean update_r_mid_x = false;
  private boolean update_a_end_radius = false;
  private boolean update_r_start_y = false;
  /**
   * While true, the solver enforces the constraint and symbolModified stops raising the matching
   * check or update flag.
   */
  private boolean constraint1InSolver = false;
  private boolean constraint2InSolver = false;
  private Constraint constraint1;
  private Constraint constraint2;
  /**
   * Each per-attribute triple holds an in-solver flag, the Constraint passed to the solver, and an
   * expression that is only stored and returned here.
   */
  private boolean att_a_start_radius_ConstraintInSolver = false;
  private Constraint att_a_start_radius_Constraint;
  private ConstraintExpression att_a_start_radius_ConExp;
  private boolean att_a_end_radius_ConstraintInSolver = false;
  private Constraint att_a_end_radius_Constraint;
  private ConstraintExpression att_a_end_radius_ConExp;
  private boolean att_r_start_x_ConstraintInSolver = false;
  private Constraint att_r_start_x_Constraint;
  private ConstraintExpression att_r_start_x_ConExp;
  private boolean att_r_start_y_ConstraintInSolver = false;
  private Constraint att_r_start_y_Constraint;
  private ConstraintExpression att_r_start_y_ConExp;
  private boolean att_r_mid_x_ConstraintInSolver = false;
  private Constraint att_r_mid_x_Constraint;
  private ConstraintExpression att_r_mid_x_ConExp;
  private boolean att_r_mid_y_ConstraintInSolver = false;
  private Constraint att_r_mid_y_Constraint;
  private ConstraintExpression att_r_mid_y_ConExp;
  private boolean att_r_end_x_ConstraintInSolver = false;
  private Constraint att_r_end_x_Constraint;
  private ConstraintExpression att_r_end_x_ConExp;
  private boolean att_r_end_y_ConstraintInSolver = false;
  private Constraint att_r_end_y_Constraint;
  private ConstraintExpression att_r_end_y_ConExp;

  /**
   * Symbols and constraints arrive through the setters; the print, symbol-node and solver methods
   * dereference them without null checks, so they must be set before those calls.
   */
  public ProductionRecord1()
  {
  }

  /**
   * Raises all nine update flags and both check flags without looking at the in-solver flags, so
   * the next update and reevaluation passes recompute everything.
   */
  public void fullRecheck() 
  {
    checkConstraint1 = true;
    checkConstraint2 = true;
    update_r_start_x = true;
    update_a_start_radius = true;
    update_r_end_y = true;
    update_r_label = true;
    update_r_end_x = true;
    update_r_mid_y = true;
    update_r_mid_x = true;
    update_a_end_radius = true;
    update_r_start_y = true;
  }

  /**
   * Prints the rule number, then r under outputs, then t and a under inputs; all three symbols
   * must be set.
   */
  public void print(PrintStream stream)
  {
    stream.println( "Production Rule 1" );
    stream.println( "Output Symbols:" );
    stream.println( "    r: " + _r.toString() );
    stream.println( "Input Symbols:" );
    stream.println( "    t: " + _t.toString() );
    stream.println( "    a: " + _a.toString() );
  }

   /**
    * Switches auto-solving off while both of a's radii are reinitialised, so the solver does not
    * run between the two resets. It then restores the caller's setting and resolves once.
    */
   public void reinitializeInputSymbols(Interpreter interpreter)
   {
     boolean autoConstraintSolvingOn = interpreter.isAutoConstraintSolvingOn();
     interpreter.setAutoConstraintSolving(false);
     _a.reinitialize_start_radius();
     _a.reinitialize_end_radius();
     interpreter.setAutoConstraintSolving(autoConstraintSolvingOn);
     interpreter.resolve();
   }

  public Arc get_r()
  {
    return _r;
  }
  
  public void set_r(Arc _r)
  {
    this._r = _r;
  }

  public Text get_t()
  {
    return _t;
  }
  
  public void set_t(Text _t)
  {
    this._t = _t;
  }

  public Arrow get_a()
  {
    return _a;
  }
  
  public void set_a(Arrow _a)
  {
    this._a = _a;
  }

  /**
   * The two rule constraints and the per-attribute constraints below must be set before
   * addSolverConstraints. removeSolverConstraints passes whatever object the field holds at that
   * moment, so replacing one while its in-solver flag is true changes what gets removed.
   */
  public Constraint getConstraint1()
  {
    return constraint1;
  }
  
  public void setConstraint1(Constraint constraint1)
  {
    this.constraint1 = constraint1;
  }

  public Constraint getConstraint2()
  {
    return constraint2;
  }
  
  public void setConstraint2(Constraint constraint2)
  {
    this.constraint2 = constraint2;
  }

  public Constraint getAtt_a_start_radius_Constraint()
  {
    return att_a_start_radius_Constraint;
  }
  
  public void setAtt_a_start_radius_Constraint(Constraint att_a_start_radius_Constraint)
  {
    this.att_a_start_radius_Constraint = att_a_start_radius_Constraint;
  }

  public ConstraintExpression getAtt_a_start_radius_ConExp()
  {
    return att_a_start_radius_ConExp;
  }
  
  public void setAtt_a_start_radius_ConExp(ConstraintExpression att_a_start_radius_ConExp)
  {
    this.att_a_start_radius_ConExp = att_a_start_radius_ConExp;
  }

  public Constraint getAtt_a_end_radius_Constraint()
  {
    return att_a_end_radius_Constraint;
  }
  
  public void setAtt_a_end_radius_Constraint(Constraint att_a_end_radius_Constraint)
  {
    this.att_a_end_radius_Constraint = att_a_end_radius_Constraint;
  }

  public ConstraintExpression getAtt_a_end_radius_ConExp()
  {
    return att_a_end_radius_ConExp;
  }
  
  public void setAtt_a_end_radius_ConExp(ConstraintExpression att_a_end_radius_ConExp)
  {
    this.att_a_end_radius_ConExp = att_a_end_radius_ConExp;
  }

  public Constraint getAtt_r_start_x_Constraint()
  {
    return att_r_start_x_Constraint;
  }
  
  public void setAtt_r_start_x_Constraint(Constraint att_r_start_x_Constraint)
  {
    this.att_r_start_x_Constraint = att_r_start_x_Constraint;
  }

  public ConstraintExpression getAtt_r_start_x_ConExp()
  {
    return att_r_start_x_ConExp;
  }
  
  public void setAtt_r_start_x_ConExp(ConstraintExpression att_r_start_x_ConExp)
  {
    this.att_r_start_x_ConExp = att_r_start_x_ConExp;
  }

  public Constraint getAtt_r_start_y_Constraint()
  {
    return att_r_start_y_Constraint;
  }
  
  public void setAtt_r_start_y_Constraint(Constraint att_r_start_y_Constraint)
  {
    this.att_r_start_y_Constraint = att_r_start_y_Constraint;
  }

  public ConstraintExpression getAtt_r_start_y_ConExp()
  {
    return att_r_start_y_ConExp;
  }
  
  public void setAtt_r_start_y_ConExp(ConstraintExpression att_r_start_y_ConExp)
  {
    this.att_r_start_y_ConExp = att_r_start_y_ConExp;
  }

  public Constraint getAtt_r_mid_x_Constraint()
  {
    return att_r_mid_x_Constraint;
  }
  
  public void setAtt_r_mid_x_Constraint(Constraint att_r_mid_x_Constraint)
  {
    this.att_r_mid_x_Constraint = att_r_mid_x_Constraint;
  }

  public ConstraintExpression getAtt_r_mid_x_ConExp()
  {
    return att_r_mid_x_ConExp;
  }
  
  public void setAtt_r_mid_x_ConExp(ConstraintExpression att_r_mid_x_ConExp)
  {
    this.att_r_mid_x_ConExp = att_r_mid_x_ConExp;
  }

  public Constraint getAtt_r_mid_y_Constraint()
  {
    return att_r_mid_y_Constraint;
  }
  
  public void setAtt_r_mid_y_Constraint(Constraint att_r_mid_y_Constraint)
  {
    this.att_r_mid_y_Constraint = att_r_mid_y_Constraint;
  }

  public ConstraintExpression getAtt_r_mid_y_ConExp()
  {
    return att_r_mid_y_ConExp;
  }
  
  public void setAtt_r_mid_y_ConExp(ConstraintExpression att_r_mid_y_ConExp)
  {
    this.att_r_mid_y_ConExp = att_r_mid_y_ConExp;
  }

  public Constraint getAtt_r_end_x_Constraint()
  {
    return att_r_end_x_Constraint;
  }
  
  public void setAtt_r_end_x_Constraint(Constraint att_r_end_x_Constraint)
  {
    this.att_r_end_x_Constraint = att_r_end_x_Constraint;
  }

  public ConstraintExpression getAtt_r_end_x_ConExp()
  {
    return att_r_end_x_ConExp;
  }
  
  public void setAtt_r_end_x_ConExp(ConstraintExpression att_r_end_x_ConExp)
  {
    this.att_r_end_x_ConExp = att_r_end_x_ConExp;
  }

  public Constraint getAtt_r_end_y_Constraint()
  {
    return att_r_end_y_Constraint;
  }
  
  public void setAtt_r_end_y_Constraint(Constraint att_r_end_y_Constraint)
  {
    this.att_r_end_y_Constraint = att_r_end_y_Constraint;
  }

  public ConstraintExpression getAtt_r_end_y_ConExp()
  {
    return att_r_end_y_ConExp;
  }
  
  public void setAtt_r_end_y_ConExp(ConstraintExpression att_r_end_y_ConExp)
  {
    this.att_r_end_y_ConExp = att_r_end_y_ConExp;
  }

  /**
   * Each call builds a new set; r is the only output.
   */
  public Set getOutputSymbols() 
  {
    Set outputSymbols = new HashSet();
    outputSymbols.add(_r);
    return outputSymbols;
  }

  /**
   * Holds r's symbol node only.
   */
  public Set getOutputSymbolNodes() 
  {
    Set outputSymbolNodes = new HashSet();
    outputSymbolNodes.add(_r.getSymbolNode());
    return outputSymbolNodes;
  }

  /**
   * Holds the nodes of t and a; being a HashSet, equal nodes would collapse into one entry.
   */
  public Set getInputSymbolNodes() 
  {
    Set inputSymbolNodes = new HashSet();
    inputSymbolNodes.add(_t.getSymbolNode());
    inputSymbolNodes.add(_a.getSymbolNode());
    return inputSymbolNodes;
  }

  /**
   * Always returns a new, empty set.
   */
  public Set getReferableExistentialSymbolNodes() 
  {
    final Set referableExistentialSymbolNodes = new HashSet();
    return referableExistentialSymbolNodes;
  }

  public void symbolAdded(GrammarSymbol symbol) 
  {
    // Added symbols do not affect this production record
    return;
  }

  /**
   * Removing r leaves the record alive; only t or a ends it, and the early returns skip any
   * further checks.
   */
  public void symbolRemoved(GrammarSymbol symbol) 
  {
    if (symbol == this._t) 
    {
      alive = false;
      return;
    }
    else if (symbol == this._a) 
    {
      alive = false;
      return;
    }
  }

  /**
   * Only t's label, mid_x and mid_y, r's start and end radius and a's start, mid and end points
   * feed this rule.
   */
  public void symbolModified(GrammarSymbol symbol, int attributeNum) 
  {
    // Changes to t's label always raise update_r_label, because no solver constraint exists for
    // r's label; mid_x and mid_y only queue a constraint check when that constraint is not already
    // in the solver.
    if (symbol == this._t) 
    {
      if (attributeNum == Text._att_label_) 
      {
        update_r_label = true;
      }
      else if (attributeNum == Text._att_mid_x_) 
      {
        if (!constraint1InSolver) 
        {
          checkConstraint1 = true;
        }
      }
      else if (attributeNum == Text._att_mid_y_) 
      {
        if (!constraint2InSolver) 
        {
          checkConstraint2 = true;
        }
      }
      else
      {
        // Do nothing any modifications to any _t attributes
        // other than label, mid_x and mid_y are irrelevant.
      }
    }
    else if (symbol == this._r) 
    {
      // A change to r's start or end radius flows back into a's matching radius, the reverse of
      // the other paths.
      if (attributeNum == Arc._att_start_radius_) 
      {
        if (!att_a_start_radius_ConstraintInSolver)
        {
          update_a_start_radius = true;
        }
      }
      else if (attributeNum == Arc._att_end_radius_) 
      {
        if (!att_a_end_radius_ConstraintInSolver)
        {
          update_a_end_radius = true;
        }
      }
      else
      {
        // Do nothing any modifications to any _r attributes
        // other than start_radius and end_radius are irrelevant.
      }
    }
    else if (symbol == this._a) 
    {
      // Each coordinate of a feeds the same-named coordinate of r; for example, changing a's end_y
      // with att_r_end_y not in the solver raises update_r_end_y only.
      if (attributeNum == Arrow._att_start_x_)
      {
        if (!att_r_start_x_ConstraintInSolver) 
        {
          update_r_start_x = true;
        }
      }
      else if (attributeNum == Arrow._att_start_y_)
      {
        if (!att_r_start_y_ConstraintInSolver) 
        {
          update_r_start_y = true;
        }
      }
      else if (attributeNum == Arrow._att_mid_x_)
      {
        // a's mid_x feeds both r's mid_x and constraint 1, so both flags are raised from
        // one change.
        if (!att_r_mid_x_ConstraintInSolver) 
        {
          update_r_mid_x = true;
        }
        if (!constraint1InSolver) 
        {
          checkConstraint1 = true;
        }
      }
      else if (attributeNum == Arrow._att_mid_y_)
      {
        // Likewise a's mid_y feeds r's mid_y and constraint 2.
        if (!att_r_mid_y_ConstraintInSolver) 
        {
          update_r_mid_y = true;
        }
        if (!constraint2InSolver) 
        {
          checkConstraint2 = true;
        }
      }
      else if (attributeNum == Arrow._att_end_x_)
      {
        if (!att_r_end_x_ConstraintInSolver) 
        {
          update_r_end_x = true;
        }
      }
      else if (attributeNum == Arrow._att_end_y_)
      {
        if (!att_r_end_y_ConstraintInSolver) 
        {
          update_r_end_y = true;
        }
      }
      else
      {
        // Do nothing any modifications to any _a attributes
        // other than the start, mid and end points are irrelevant.
      }
    }
  }

  /**
   * Recomputes every flagged attribute from ProductionRule1 and returns true if at least one
   * setter ran. For example, after a's mid_x changes with no solver constraints, this sets r's
   * mid_x and returns true, and reevaluateProduction then tests constraint 1. Each flag is cleared
   * before its setter, so a flag raised again during that setter call stays raised for the next
   * pass.
   */
  public boolean updateSymbolAttributes(Interpreter interpreter) 
  {
    boolean symbolAttributeUpdated = false;

    if (update_r_start_x) 
    {
      update_r_start_x = false;
      symbolAttributeUpdated = true;
      _r.set_start_x(ProductionRule1.valueOf_r_start_x(this));
    }

    if (update_a_start_radius) 
    {
      update_a_start_radius = false;
      symbolAttributeUpdated = true;
      // This path writes into input a rather than output r.
      _a.set_start_radius(ProductionRule1.valueOf_a_start_radius(this));
    }

    if (update_r_end_y) 
    {
      update_r_end_y = false;
      symbolAttributeUpdated = true;
      _r.set_end_y(ProductionRule1.valueOf_r_end_y(this));
    }

    if (update_r_label) 
    {
      update_r_label = false;
      symbolAttributeUpdated = true;
      _r.set_label(ProductionRule1.valueOf_r_label(this));
    }

    if (update_r_end_x) 
    {
      update_r_end_x = false;
      symbolAttributeUpdated = true;
      _r.set_end_x(ProductionRule1.valueOf_r_end_x(this));
    }

    if (update_r_mid_y) 
    {
      update_r_mid_y = false;
      symbolAttributeUpdated = true;
      _r.set_mid_y(ProductionRule1.valueOf_r_mid_y(this));
    }

    if (update_r_mid_x) 
    {
      update_r_mid_x = false;
      symbolAttributeUpdated = true;
      _r.set_mid_x(ProductionRule1.valueOf_r_mid_x(this));
    }

    if (update_a_end_radius) 
    {
      update_a_end_radius = false;
      symbolAttributeUpdated = true;
      _a.set_end_radius(ProductionRule1.valueOf_a_end_radius(this));
    }

    if (update_r_start_y) 
    {
      update_r_start_y = false;
      symbolAttributeUpdated = true;
      _r.set_start_y(ProductionRule1.valueOf_r_start_y(this));
    }

    // False means nothing was flagged, so the interpreter can stop calling this record.
    return symbolAttributeUpdated;
  }

  /**
   * Returns false when the record should be discarded. Constraint 1 is tested before constraint 2;
   * if it fails, constraint 2 is not evaluated and its check flag stays raised.
   */
  public boolean reevaluateProduction(ParseForest forest) 
  {
    // A removed input makes the record dead, whatever the constraint flags say.
    if (!alive) 
    {
      // Production affected by symbol deletion, should be deleted
      return false;
    }

    if (checkConstraint1) 
    {
      checkConstraint1 = false;
      // The result overwrites alive, so a failed check kills the record for good.
      alive = ProductionRule1.evaluateConstraint1(this, forest);
      if (!alive)
      {
        return false;
      }
    }

    if (checkConstraint2) 
    {
      checkConstraint2 = false;
      alive = ProductionRule1.evaluateConstraint2(this, forest);
      if (!alive)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * True only when all eleven update and check flags are clear; alive and the in-solver flags do
   * not count.
   */
  public boolean isUpToDate() 
  {
    return (!update_r_start_x &&
            !update_a_start_radius &&
            !update_r_end_y &&
            !update_r_label &&
            !update_r_end_x &&
            !update_r_mid_y &&
            !update_r_mid_x &&
            !update_a_end_radius &&
            !update_r_start_y &&
            !checkConstraint1 &&
            !checkConstraint2);
  }

  /**
   * Adds the two rule constraints and then the eight attribute constraints, skipping any already
   * present. Each addition clears the matching flag, because the solver now holds that relation.
   * If the solver refuses one, the method returns false at once: the constraints added before it
   * stay in the solver with their flags true, later ones are not tried, and solve is not called. A
   * repeat call retries only the missing ones.
   */
  public boolean addSolverConstraints(Interpreter interpreter)
  {
    ConstraintSolver solver = interpreter.getConstraintSolver();

    if (!this.constraint1InSolver)
    {
      if (!solver.addConstraint(this.constraint1))
      {
        return false;
      }
      this.constraint1InSolver = true;
      // From here on constraint 1 is the solver's job, so the pending check is dropped.
      this.checkConstraint1 = false;
    }

    if (!this.constraint2InSolver)
    {
      if (!solver.addConstraint(this.constraint2))
      {
        return false;
      }
      this.constraint2InSolver = true;
      this.checkConstraint2 = false;
    }

    if (!this.att_a_start_radius_ConstraintInSolver)
    {
      if (!solver.addConstraint(this.att_a_start_radius_Constraint))
      {
        return false;
      }
      this.att_a_start_radius_ConstraintInSolver = true;
      this.update_a_start_radius = false;
    }

    if (!this.att_a_end_radius_ConstraintInSolver)
    {
      if (!solver.addConstraint(this.att_a_end_radius_Constraint))
      {
        return false;
      }
      this.att_a_end_radius_ConstraintInSolver = true;
      this.update_a_end_radius = false;
    }

    if (!this.att_r_start_x_ConstraintInSolver)
    {
      if (!solver.addConstraint(this.att_r_start_x_Constraint))
      {
        return false;
      }
      this.att_r_start_x_ConstraintInSolver = true;
      this.update_r_start_x = false;
    }

    if (!this.att_r_start_y_ConstraintInSolver)
    {
      if (!solver.addConstraint(this.att_r_start_y_Constraint))
      {
        return false;
      }
      this.att_r_start_y_ConstraintInSolver = true;
      this.update_r_start_y = false;
    }

    if (!this.att_r_mid_x_ConstraintInSolver)
    {
      if (!solver.addConstraint(this.att_r_mid_x_Constraint))
      {
        return false;
      }
      this.att_r_mid_x_ConstraintInSolver = true;
      this.update_r_mid_x = false;
    }

    if (!this.att_r_mid_y_ConstraintInSolver)
    {
      if (!solver.addConstraint(this.att_r_mid_y_Constraint))
      {
        return false;
      }
      this.att_r_mid_y_ConstraintInSolver = true;
      this.update_r_mid_y = false;
    }

    if (!this.att_r_end_x_ConstraintInSolver)
    {
      if (!solver.addConstraint(this.att_r_end_x_Constraint))
      {
        return false;
      }
      this.att_r_end_x_ConstraintInSolver = true;
      this.update_r_end_x = false;
    }

    if (!this.att_r_end_y_ConstraintInSolver)
    {
      if (!solver.addConstraint(this.att_r_end_y_Constraint))
      {
        return false;
      }
      this.att_r_end_y_ConstraintInSolver = true;
      this.update_r_end_y = false;
    }

    // Runs once, after the whole set is in, rather than after each addition.
    interpreter.solve();

    return true;
  }

  /**
   * Removes only the constraints flagged as present and clears those flags. No update or check
   * flags are raised, so attributes keep the values the solver last gave them until symbolModified
   * or fullRecheck flags them again.
   */
  public void removeSolverConstraints(Interpreter interpreter)
  {
    ConstraintSolver solver = interpreter.getConstraintSolver();

    if (this.constraint1InSolver)
    {
      solver.removeConstraint(this.constraint1);
      this.constraint1InSolver = false;
    }

    if (this.constraint2InSolver)
    {
      solver.removeConstraint(this.constraint2);
      this.constraint2InSolver = false;
    }

    if (this.att_a_start_radius_ConstraintInSolver)
    {
      solver.removeConstraint(this.att_a_start_radius_Constraint);
      this.att_a_start_radius_ConstraintInSolver = false;
    }

    if (this.att_a_end_radius_ConstraintInSolver)
    {
      solver.removeConstraint(this.att_a_end_radius_Constraint);
      this.att_a_end_radius_ConstraintInSolver = false;
    }

    if (this.att_r_start_x_ConstraintInSolver)
    {
      solver.removeConstraint(this.att_r_start_x_Constraint);
      this.att_r_start_x_ConstraintInSolver = false;
    }

    if (this.att_r_start_y_ConstraintInSolver)
    {
      solver.removeConstraint(this.att_r_start_y_Constraint);
      this.att_r_start_y_ConstraintInSolver = false;
    }

    if (this.att_r_mid_x_ConstraintInSolver)
    {
      solver.removeConstraint(this.att_r_mid_x_Constraint);
      this.att_r_mid_x_ConstraintInSolver = false;
    }

    if (this.att_r_mid_y_ConstraintInSolver)
    {
      solver.removeConstraint(this.att_r_mid_y_Constraint);
      this.att_r_mid_y_ConstraintInSolver = false;
    }

    if (this.att_r_end_x_ConstraintInSolver)
    {
      solver.removeConstraint(this.att_r_end_x_Constraint);
      this.att_r_end_x_ConstraintInSolver = false;
    }

    if (this.att_r_end_y_ConstraintInSolver)
    {
      solver.removeConstraint(this.att_r_end_y_Constraint);
      this.att_r_end_y_ConstraintInSolver = false;
    }

    // solve runs even if nothing was removed.
    interpreter.solve();
  }

}

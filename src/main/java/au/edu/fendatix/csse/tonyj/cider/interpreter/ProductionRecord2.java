package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintExpression;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Match record for production rule 2. It binds output s, input a, existential s1, and the symbols
 * s2 and t. The symbol callbacks set flags, which reevaluateProduction and updateSymbolAttributes
 * consume.
 */
class ProductionRecord2 extends ProductionRecord {
   private StartArc _s = null;
   private Arrow _a = null;
   private State _s2 = null;
   private State _s1 = null;
   private Text _t = null;
   private boolean alive = true;
   private boolean checkConstraint1 = false;
   private boolean checkConstraint2 = false;
   private boolean checkConstraint3 = false;
   private boolean checkConstraint4 = false;
   private boolean update_a_end_radius = false;
   private boolean constraint3InSolver = false;
   private boolean constraint4InSolver = false;
   private Constraint constraint1_1;
   private Constraint constraint1_2;
   private Constraint constraint2_1;
   private Constraint constraint2_2;
   private Constraint constraint3;
   private Constraint constraint4;
   private boolean att_a_end_radius_ConstraintInSolver = false;
   private Constraint att_a_end_radius_Constraint;
   private ConstraintExpression att_a_end_radius_ConExp;

   public ProductionRecord2() {
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#fullRecheck()
    */
   public void fullRecheck() {
      // Marks every check and the end radius, even those held by the solver, unlike
      // symbolModified.
      checkConstraint1 = true;
      checkConstraint2 = true;
      checkConstraint3 = true;
      checkConstraint4 = true;
      update_a_end_radius = true;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#print(PrintStream)
    */
   public void print(PrintStream out) {
      out.println("Production Rule 2");
      out.println("Output Symbols:");
      out.println("    s: " + _s.toString());
      out.println("Input Symbols:");
      out.println("    a: " + _a.toString());
      out.println("Referable Existential Symbols:");
      // s1 may still be unbound when printed. s and a must be set or this throws.
      out.println("    s1: " + (_s1 == null ? "<No Symbol>" : _s1.toString()));
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#reinitializeInputSymbols(Interpreter)
    */
   public void reinitializeInputSymbols(Interpreter interpreter) {
      //reinitialise the attributes with automatic solving suspended,
      //then restore the previous setting and re-solve.
      boolean autoSolvePrior = interpreter.isAutoConstraintSolvingOn();
      // Without this, reinitialising the end radius could trigger a solve part-way through. The
      // caller's setting is restored rather than forced on, and resolve runs once in either case.
      interpreter.setAutoConstraintSolving(false);
      _a.reinitialize_end_radius();
      interpreter.setAutoConstraintSolving(autoSolvePrior);
      interpreter.resolve();
   }

   /**
    * @return the symbol _s which represents the specified
    * symbol
    */
   public StartArc get_s() {
      return _s;
   }

   /**
    * @param _s the symbol for this parameter
    */
   public void set_s(StartArc _s) {
      this._s = _s;
   }

   /**
    * @return the symbol a
    * @uml.property  name="_a"
    */
   public Arrow get_a() {
      return _a;
   }

   /**
    * @param a A new arrow
    * @uml.property  name="_a"
    */
   public void set_a(Arrow a) {
      this._a = a;
   }

   /**
    * @return the symbol s2
    * @uml.property  name="_s2"
    */
   public State get_s2() {
      return _s2;
   }

   /**
    * @param s A new state replacing the old one
    * @uml.property  name="_s2"
    */
   public void set_s2(State s) {
      this._s2 = s;
   }

   /**
    * @return the symbol s1
    * @uml.property  name="_s1"
    */
   public State get_s1() {
      return _s1;
   }

   /**
    * @param s A new state replacing the old one
    * @uml.property  name="_s1"
    */
   public void set_s1(State s) {
      this._s1 = s;
   }

   /**
    * @return the symbol t
    * @uml.property  name="_t"
    */
   public Text get_t() {
      return _t;
   }

   /**
    * @param t New Text instance replacing the old one
    * @uml.property  name="_t"
    */
   public void set_t(Text t) {
      this._t = t;
   }

   /**
    * @return the constraint1_1
    * @uml.property  name="constraint1_1"
    */
   public Constraint getConstraint1_1() {
      return constraint1_1;
   }

   /**
    * @param constraint1_1 the constraint1_1 to set
    * @uml.property  name="constraint1_1"
    */
   public void setConstraint1_1(Constraint constraint1_1) {
      this.constraint1_1 = constraint1_1;
   }

   /**
    * @return the constraint1_2
    * @uml.property  name="constraint1_2"
    */
   public Constraint getConstraint1_2() {
      return constraint1_2;
   }

   /**
    * @param constraint1_2 the constraint1_2 to set
    * @uml.property  name="constraint1_2"
    */
   public void setConstraint1_2(Constraint constraint1_2) {
      this.constraint1_2 = constraint1_2;
   }

   /**
    * @return the constraint2_1
    * @uml.property  name="constraint2_1"
    */
   public Constraint getConstraint2_1() {
      return constraint2_1;
   }

   /**
    * @param constraint2_1 the constraint2_1 to set
    * @uml.property  name="constraint2_1"
    */
   public void setConstraint2_1(Constraint constraint2_1) {
      this.constraint2_1 = constraint2_1;
   }

   /**
    * @return the constraint2_2
    * @uml.property  name="constraint2_2"
    */
   public Constraint getConstraint2_2() {
      return constraint2_2;
   }

   /**
    * @param constraint2_2 the constraint2_2 to set
    * @uml.property  name="constraint2_2"
    */
   public void setConstraint2_2(Constraint constraint2_2) {
      this.constraint2_2 = constraint2_2;
   }

   /**
    * @return the constraint3
    * @uml.property  name="constraint3"
    */
   public Constraint getConstraint3() {
      return constraint3;
   }

   /**
    * @param constraint3 the constraint3 to set
    * @uml.property  name="constraint3"
    */
   public void setConstraint3(Constraint constraint3) {
      this.constraint3 = constraint3;
   }

   /**
    * @return the constraint4
    * @uml.property  name="constraint4"
    */
   public Constraint getConstraint4() {
      return constraint4;
   }

   /**
    * @param constraint4 the constraint4 to set
    * @uml.property  name="constraint4"
    */
   public void setConstraint4(Constraint constraint4) {
      this.constraint4 = constraint4;
   }

   /**
    * @return the att_a_end_radius_Constraint
    * @uml.property  name="att_a_end_radius_Constraint"
    */
   public Constraint getAtt_a_end_radius_Constraint() {
      return att_a_end_radius_Constraint;
   }

   /**
    * @param att_a_end_radius_Constraint the att_a_end_radius_Constraint to set
    * @uml.property  name="att_a_end_radius_Constraint"
    */
   public void setAtt_a_end_radius_Constraint(Constraint att_a_end_radius_Constraint) {
      this.att_a_end_radius_Constraint = att_a_end_radius_Constraint;
   }

   /**
    * @return the att_a_end_radius_ConExp
    * @uml.property  name="att_a_end_radius_ConExp"
    */
   public ConstraintExpression getAtt_a_end_radius_ConExp() {
      return att_a_end_radius_ConExp;
   }

   /**
    * @param att_a_end_radius_ConExp the att_a_end_radius_ConExp to set
    * @uml.property  name="att_a_end_radius_ConExp"
    */
   public void setAtt_a_end_radius_ConExp(ConstraintExpression att_a_end_radius_ConExp) {
      this.att_a_end_radius_ConExp = att_a_end_radius_ConExp;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#getOutputSymbols()
    */
   public Set getOutputSymbols() {
      // A fresh set on each call, so callers may change it without affecting the record.
      Set outputSymbols = new HashSet();
      outputSymbols.add(_s);
      return outputSymbols;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#getOutputSymbolNodes()
    */
   public Set getOutputSymbolNodes() {
      Set outputSymbolNodes = new HashSet();
      outputSymbolNodes.add(_s.getSymbolNode());
      return outputSymbolNodes;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#getInputSymbolNodes()
    */
   public Set getInputSymbolNodes() {
      Set inputSymbolNodes = new HashSet();
      inputSymbolNodes.add(_a.getSymbolNode());
      return inputSymbolNodes;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#getReferableExistentialSymbolNodes()
    */
   public Set getReferableExistentialSymbolNodes() {
      Set referableExistentialSymbolNodes = new HashSet();
      referableExistentialSymbolNodes.add(_s1.getSymbolNode());
      return referableExistentialSymbolNodes;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#symbolAdded(GrammarSymbol)
    */
   public void symbolAdded(GrammarSymbol symbol) {
      // Any newly added State or Text marks constraint 2 or 1 for recheck. Additions never end the
      // record.
      if (symbol instanceof State) {
         checkConstraint2 = true;
      }
      if (symbol instanceof Text) {
         checkConstraint1 = true;
      }
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#symbolRemoved(GrammarSymbol)
    */
   public void symbolRemoved(GrammarSymbol symbol) {
      // Losing the input a or the existential s1 kills the record for good, since nothing sets
      // alive back to true. Removing the output s does not.
      if (symbol == _a) {
         alive = false;
      } else if (symbol == this._s1) {
         alive = false;
      }
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#symbolModified(GrammarSymbol, int)
    */
   public void symbolModified(GrammarSymbol symbol, int attributeIndex) {
      // Any State changing mid_x or mid_y marks constraint 2, not only s1 or s2.
      if (symbol instanceof State) {
         if (attributeIndex == State._att_mid_x_) {
            checkConstraint2 = true;
         } else if (attributeIndex == State._att_mid_y_) {
            checkConstraint2 = true;
         }
      }
      if (symbol == _s1) {
         if (attributeIndex == State._att_radius_) {
            // A change to s1's radius marks a's end radius for recomputation, but not while
            // the solver constraint for it is active.
            if (!att_a_end_radius_ConstraintInSolver) {
               update_a_end_radius = true;
            }
         } else if (attributeIndex == State._att_mid_x_) {
            if (!constraint3InSolver) {
               checkConstraint3 = true;
            }
         } else if (attributeIndex == State._att_mid_y_) {
            if (!constraint4InSolver) {
               checkConstraint4 = true;
            }
         }
      }
      if (symbol instanceof Text) {
         if (attributeIndex == Text._att_mid_x_) {
            checkConstraint1 = true;
         } else if (attributeIndex == Text._att_mid_y_) {
            checkConstraint1 = true;
         }
      } else if (symbol == _s) {
      } else if (symbol == _a) {
         if (attributeIndex == Arrow._att_start_x_) {
            checkConstraint2 = true;
         } else if (attributeIndex == Arrow._att_start_y_) {
            checkConstraint2 = true;
         } else if (attributeIndex == Arrow._att_mid_x_) {
            checkConstraint1 = true;
         } else if (attributeIndex == Arrow._att_mid_y_) {
            checkConstraint1 = true;
         } else if (attributeIndex == Arrow._att_end_x_) {
            if (!constraint3InSolver) {
               checkConstraint3 = true;
            }
         } else if (attributeIndex == Arrow._att_end_y_) {
            if (!constraint4InSolver) {
               checkConstraint4 = true;
            }
         }
      }
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#updateSymbolAttributes(Interpreter)
    */
   public boolean updateSymbolAttributes(Interpreter interpreter) {
      // True only when a's end radius was written in this call.
      boolean symbolAttributeUpdated = false;
      if (update_a_end_radius) {
         //Since a new value is set we clear the update flag
         //and set symbolAttributeUpdated to true
         //so that we know something was updated for this record.
         update_a_end_radius = false;
         symbolAttributeUpdated = true;
         _a.set_end_radius(ProductionRule2.valueOf_a_end_radius(this));
      }
      return symbolAttributeUpdated;
   }

   /**
    * Returns false at once for a dead record. Only flagged constraints are evaluated, so a record
    * with no pending flags passes without work.
    */
   public boolean reevaluateProduction(ParseForest parseForest) {
      if (!alive) {
         return false;
      }
      // Constraints run in order 1 to 4. Each flag is cleared before its check, so a failure
      // leaves the later flags set and isUpToDate false, and the record stays dead.
      if (checkConstraint1) {
         checkConstraint1 = false;
         alive = ProductionRule2.evaluateConstraint1(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      if (checkConstraint2) {
         checkConstraint2 = false;
         alive = ProductionRule2.evaluateConstraint2(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      if (checkConstraint3) {
         checkConstraint3 = false;
         alive = ProductionRule2.evaluateConstraint3(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      if (checkConstraint4) {
         checkConstraint4 = false;
         alive = ProductionRule2.evaluateConstraint4(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      return true;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#isUpToDate()
    */
   public boolean isUpToDate() {
      // Ignores alive, so a dead record with no pending flags still reports up to date.
      return !update_a_end_radius
         && !checkConstraint1
         && !checkConstraint2
         && !checkConstraint3
         && !checkConstraint4;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#addSolverConstraints(Interpreter)
    */
   public boolean addSolverConstraints(Interpreter interpreter) {
      ConstraintSolver solver = interpreter.getConstraintSolver();
      if (!constraint3InSolver) {
         // Returns at the first constraint the solver rejects, without calling solve. Constraints
         // added before it stay in the solver with their flags true, so removeSolverConstraints
         // still takes them out, and a repeat call only retries the rest.
         if (!solver.addConstraint(constraint3)) {
            return false;
         }
         constraint3InSolver = true;
         // While the solver holds constraint 3 it enforces it, so the explicit check is dropped
         // and symbolModified stops marking it.
         checkConstraint3 = false;
      }
      if (!constraint4InSolver) {
         if (!solver.addConstraint(constraint4)) {
            return false;
         }
         constraint4InSolver = true;
         checkConstraint4 = false;
      }
      if (!att_a_end_radius_ConstraintInSolver) {
         if (!solver.addConstraint(att_a_end_radius_Constraint)) {
            return false;
         }
         att_a_end_radius_ConstraintInSolver = true;
         // The solver now derives a's end radius, so updateSymbolAttributes must not overwrite it.
         update_a_end_radius = false;
      }
      interpreter.solve();
      return true;
   }

   public void removeSolverConstraints(Interpreter interpreter) {
      ConstraintSolver solver = interpreter.getConstraintSolver();
      // Only the in-solver flags change here. No check or update flag is set, so constraints 3 and
      // 4 and a's end radius are evaluated again only after a later change or fullRecheck.
      if (constraint3InSolver) {
         solver.removeConstraint(constraint3);
         constraint3InSolver = false;
      }
      if (constraint4InSolver) {
         solver.removeConstraint(constraint4);
         constraint4InSolver = false;
      }
      if (att_a_end_radius_ConstraintInSolver) {
         solver.removeConstraint(att_a_end_radius_Constraint);
         att_a_end_radius_ConstraintInSolver = false;
      }
      // Solves even when nothing was removed.
      interpreter.solve();
   }
}

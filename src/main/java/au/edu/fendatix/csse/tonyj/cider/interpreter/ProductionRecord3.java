package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintExpression;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Match record for production rule 3. It builds output f from inputs c2, c1 and t, with no
 * existential symbols. Symbol callbacks set flags, which reevaluateProduction and
 * updateSymbolAttributes consume.
 */
class ProductionRecord3 extends ProductionRecord {
   private FinalState _f = null;
   private Circle _c2 = null;
   private Circle _c1 = null;
   private Text _t = null;
   private boolean alive = true;
   private boolean checkConstraint1 = false;
   private boolean checkConstraint2 = false;
   private boolean checkConstraint3 = false;
   private boolean checkConstraint4 = false;
   private boolean checkConstraint5 = false;
   private boolean checkConstraint6 = false;
   private boolean update_f_label = false;
   private boolean update_f_radius = false;
   private boolean update_f_mid_y = false;
   private boolean update_f_mid_x = false;
   private boolean constraint1InSolver = false;
   private boolean constraint2InSolver = false;
   private boolean constraint3InSolver = false;
   private boolean constraint4InSolver = false;
   private boolean constraint5InSolver = false;
   private boolean constraint6InSolver = false;
   private Constraint constraint1;
   private Constraint constraint2;
   private Constraint constraint3;
   private Constraint constraint4;
   private Constraint constraint5;
   private Constraint constraint6;
   private boolean att_f_mid_x_ConstraintInSolver = false;
   private Constraint att_f_mid_x_Constraint;
   private ConstraintExpression att_f_mid_x_ConExp;
   private boolean att_f_mid_y_ConstraintInSolver = false;
   private Constraint att_f_mid_y_Constraint;
   private ConstraintExpression att_f_mid_y_ConExp;
   private boolean att_f_radius_ConstraintInSolver = false;
   private Constraint att_f_radius_Constraint;
   private ConstraintExpression att_f_radius_ConExp;

   public ProductionRecord3() {
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#fullRecheck()
    */
   public void fullRecheck() {
      // Marks every check and attribute, including those held by the solver, unlike
      // symbolModified.
      checkConstraint1 = true;
      checkConstraint2 = true;
      checkConstraint3 = true;
      checkConstraint4 = true;
      checkConstraint5 = true;
      checkConstraint6 = true;
      update_f_label = true;
      update_f_radius = true;
      update_f_mid_y = true;
      update_f_mid_x = true;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#print(PrintStream)
    */
   public void print(PrintStream out) {
      out.println("Production Rule 3");
      out.println("Output Symbols:");
      // f, c2, c1 and t must all be bound, or this throws.
      out.println("    f: " + _f.toString());
      out.println("Input Symbols:");
      out.println("    c2: " + _c2.toString());
      out.println("    c1: " + _c1.toString());
      out.println("    t: " + _t.toString());
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#reinitializeInputSymbols(Interpreter)
    */
   public void reinitializeInputSymbols(Interpreter interpreter) {
   }

   /**
    * @return the symbol _f which represents the specified
    * symbol
    */
   public FinalState get_f() {
      return _f;
   }

   /**
    * @param _f the symbol for this parameter
    */
   public void set_f(FinalState _f) {
      this._f = _f;
   }

   /**
    * @return the symbol c2
    * @uml.property  name="_c2"
    */
   public Circle get_c2() {
      return _c2;
   }

   /**
    * @param c A new circle replacing the old one
    * @uml.property  name="_c2"
    */
   public void set_c2(Circle c) {
      this._c2 = c;
   }

   /**
    * @return the symbol c1
    * @uml.property  name="_c1"
    */
   public Circle get_c1() {
      return _c1;
   }

   /**
    * @param c A new circle replacing the old one
    * @uml.property  name="_c1"
    */
   public void set_c1(Circle c) {
      this._c1 = c;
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
    * @return the constraint1
    * @uml.property  name="constraint1"
    */
   public Constraint getConstraint1() {
      return constraint1;
   }

   /**
    * @param constraint1 the constraint1 to set
    * @uml.property  name="constraint1"
    */
   public void setConstraint1(Constraint constraint1) {
      this.constraint1 = constraint1;
   }

   /**
    * @return the constraint2
    * @uml.property  name="constraint2"
    */
   public Constraint getConstraint2() {
      return constraint2;
   }

   /**
    * @param constraint2 the constraint2 to set
    * @uml.property  name="constraint2"
    */
   public void setConstraint2(Constraint constraint2) {
      this.constraint2 = constraint2;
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
    * @return the constraint5
    * @uml.property  name="constraint5"
    */
   public Constraint getConstraint5() {
      return constraint5;
   }

   /**
    * @param constraint5 the constraint5 to set
    * @uml.property  name="constraint5"
    */
   public void setConstraint5(Constraint constraint5) {
      this.constraint5 = constraint5;
   }

   /**
    * @return the constraint6
    * @uml.property  name="constraint6"
    */
   public Constraint getConstraint6() {
      return constraint6;
   }

   /**
    * @param constraint6 the constraint6 to set
    * @uml.property  name="constraint6"
    */
   public void setConstraint6(Constraint constraint6) {
      this.constraint6 = constraint6;
   }

   /**
    * @return the att_f_mid_x_Constraint
    * @uml.property  name="att_f_mid_x_Constraint"
    */
   public Constraint getAtt_f_mid_x_Constraint() {
      return att_f_mid_x_Constraint;
   }

   /**
    * @param att_f_mid_x_Constraint the att_f_mid_x_Constraint to set
    * @uml.property  name="att_f_mid_x_Constraint"
    */
   public void setAtt_f_mid_x_Constraint(Constraint att_f_mid_x_Constraint) {
      this.att_f_mid_x_Constraint = att_f_mid_x_Constraint;
   }

   /**
    * @return the att_f_mid_x_ConExp
    * @uml.property  name="att_f_mid_x_ConExp"
    */
   public ConstraintExpression getAtt_f_mid_x_ConExp() {
      return att_f_mid_x_ConExp;
   }

   /**
    * @param att_f_mid_x_ConExp the att_f_mid_x_ConExp to set
    * @uml.property  name="att_f_mid_x_ConExp"
    */
   public void setAtt_f_mid_x_ConExp(ConstraintExpression att_f_mid_x_ConExp) {
      this.att_f_mid_x_ConExp = att_f_mid_x_ConExp;
   }

   /**
    * @return the att_f_mid_y_Constraint
    * @uml.property  name="att_f_mid_y_Constraint"
    */
   public Constraint getAtt_f_mid_y_Constraint() {
      return att_f_mid_y_Constraint;
   }

   /**
    * @param att_f_mid_y_Constraint the att_f_mid_y_Constraint to set
    * @uml.property  name="att_f_mid_y_Constraint"
    */
   public void setAtt_f_mid_y_Constraint(Constraint att_f_mid_y_Constraint) {
      this.att_f_mid_y_Constraint = att_f_mid_y_Constraint;
   }

   /**
    * @return the att_f_mid_y_ConExp
    * @uml.property  name="att_f_mid_y_ConExp"
    */
   public ConstraintExpression getAtt_f_mid_y_ConExp() {
      return att_f_mid_y_ConExp;
   }

   /**
    * @param att_f_mid_y_ConExp the att_f_mid_y_ConExp to set
    * @uml.property  name="att_f_mid_y_ConExp"
    */
   public void setAtt_f_mid_y_ConExp(ConstraintExpression att_f_mid_y_ConExp) {
      this.att_f_mid_y_ConExp = att_f_mid_y_ConExp;
   }

   /**
    * @return the att_f_radius_Constraint
    * @uml.property  name="att_f_radius_Constraint"
    */
   public Constraint getAtt_f_radius_Constraint() {
      return att_f_radius_Constraint;
   }

   /**
    * @param att_f_radius_Constraint the att_f_radius_Constraint to set
    * @uml.property  name="att_f_radius_Constraint"
    */
   public void setAtt_f_radius_Constraint(Constraint att_f_radius_Constraint) {
      this.att_f_radius_Constraint = att_f_radius_Constraint;
   }

   /**
    * @return the att_f_radius_ConExp
    * @uml.property  name="att_f_radius_ConExp"
    */
   public ConstraintExpression getAtt_f_radius_ConExp() {
      return att_f_radius_ConExp;
   }

   /**
    * @param att_f_radius_ConExp the att_f_radius_ConExp to set
    * @uml.property  name="att_f_radius_ConExp"
    */
   public void setAtt_f_radius_ConExp(ConstraintExpression att_f_radius_ConExp) {
      this.att_f_radius_ConExp = att_f_radius_ConExp;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#getOutputSymbols()
    */
   public Set getOutputSymbols() {
      Set outputSymbols = new HashSet();
      outputSymbols.add(_f);
      return outputSymbols;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#getOutputSymbolNodes()
    */
   public Set getOutputSymbolNodes() {
      Set outputSymbolNodes = new HashSet();
      outputSymbolNodes.add(_f.getSymbolNode());
      return outputSymbolNodes;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#getInputSymbolNodes()
    */
   public Set getInputSymbolNodes() {
      // A fresh set on each call. Inputs that share a node appear in it once.
      Set inputSymbolNodes = new HashSet();
      inputSymbolNodes.add(_c2.getSymbolNode());
      inputSymbolNodes.add(_c1.getSymbolNode());
      inputSymbolNodes.add(_t.getSymbolNode());
      return inputSymbolNodes;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#getReferableExistentialSymbolNodes()
    */
   public Set getReferableExistentialSymbolNodes() {
      // Always empty, since this record binds no referable existential symbols.
      Set referableExistentialSymbolNodes = new HashSet();
      return referableExistentialSymbolNodes;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#symbolAdded(GrammarSymbol)
    */
   public void symbolAdded(GrammarSymbol symbol) {
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#symbolRemoved(GrammarSymbol)
    */
   public void symbolRemoved(GrammarSymbol symbol) {
      // Losing any of the three inputs ends the record permanently. Removing the output f does
      // not.
      if (symbol == _c2) {
         alive = false;
      } else if (symbol == _c1) {
         alive = false;
      } else if (symbol == _t) {
         alive = false;
      }
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#symbolModified(GrammarSymbol, int)
    */
   public void symbolModified(GrammarSymbol symbol, int attributeIndex) {
      // Each watched attribute marks every constraint and derived value listed under it, skipping
      // those the solver holds. Example: if c1's mid_x changes while constraint 2 is in the
      // solver and the others are not, only update_f_mid_x and checkConstraint4 are set.
      if (symbol == _c2) {
         if (attributeIndex == Circle._att_radius_) {
            if (!att_f_radius_ConstraintInSolver) {
               update_f_radius = true;
            }
            if (!constraint1InSolver) {
               checkConstraint1 = true;
            }
            if (!constraint6InSolver) {
               checkConstraint6 = true;
            }
         } else if (attributeIndex == Circle._att_mid_x_) {
            if (!constraint2InSolver) {
               checkConstraint2 = true;
            }
         } else if (attributeIndex == Circle._att_mid_y_) {
            if (!constraint3InSolver) {
               checkConstraint3 = true;
            }
         }
      } else if (symbol == _c1) {
         // The same attribute marks different work on c1 than on c2. The radius of c1 touches only
         // constraint 6, while on c2 it also marks f's radius and constraint 1.
         if (attributeIndex == Circle._att_radius_) {
            if (!constraint6InSolver) {
               checkConstraint6 = true;
            }
         } else if (attributeIndex == Circle._att_mid_x_) {
            if (!att_f_mid_x_ConstraintInSolver) {
               update_f_mid_x = true;
            }
            if (!constraint2InSolver) {
               checkConstraint2 = true;
            }
            if (!constraint4InSolver) {
               checkConstraint4 = true;
            }
         } else if (attributeIndex == Circle._att_mid_y_) {
            if (!att_f_mid_y_ConstraintInSolver) {
               update_f_mid_y = true;
            }
            if (!constraint3InSolver) {
               checkConstraint3 = true;
            }
            if (!constraint5InSolver) {
               checkConstraint5 = true;
            }
         }
      } else if (symbol == _f) {
      } else if (symbol == _t) {
         // Only t's label, mid_x and mid_y mark anything. Other attribute changes on t are ignored.
         if (attributeIndex == Text._att_label_) {
            // The label has no solver constraint, so t's label always marks it, unlike the
            // guarded updates.
            update_f_label = true;
         } else if (attributeIndex == Text._att_mid_x_) {
            if (!constraint4InSolver) {
               checkConstraint4 = true;
            }
         } else if (attributeIndex == Text._att_mid_y_) {
            if (!constraint5InSolver) {
               checkConstraint5 = true;
            }
         }
      }
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#updateSymbolAttributes(Interpreter)
    */
   public boolean updateSymbolAttributes(Interpreter interpreter) {
      boolean symbolAttributeUpdated = false;
      // Each of f's attributes is written only when its flag is set. Once a solver constraint
      // covers mid x, mid y or radius, addSolverConstraints clears that flag and the value is left
      // to the solver.
      if (update_f_label) {
         //Since a new value is set we clear the update flag
         //and set symbolAttributeUpdated to true
         //so that we know something was updated for this record.
         update_f_label = false;
         symbolAttributeUpdated = true;
         _f.set_label(ProductionRule3.valueOf_f_label(this));
      }
      if (update_f_radius) {
         //Since a new value is set we clear the update flag
         //and set symbolAttributeUpdated to true
         //so that we know something was updated for this record.
         update_f_radius = false;
         symbolAttributeUpdated = true;
         _f.set_radius(ProductionRule3.valueOf_f_radius(this));
      }
      if (update_f_mid_y) {
         //Since a new value is set we clear the update flag
         //and set symbolAttributeUpdated to true
         //so that we know something was updated for this record.
         update_f_mid_y = false;
         symbolAttributeUpdated = true;
         _f.set_mid_y(ProductionRule3.valueOf_f_mid_y(this));
      }
      if (update_f_mid_x) {
         //Since a new value is set we clear the update flag
         //and set symbolAttributeUpdated to true
         //so that we know something was updated for this record.
         update_f_mid_x = false;
         symbolAttributeUpdated = true;
         _f.set_mid_x(ProductionRule3.valueOf_f_mid_x(this));
      }
      // True when at least one of f's attributes was written in this call.
      return symbolAttributeUpdated;
   }

   /**
    * Returns false at once for a dead record. Only flagged constraints are evaluated, so with
    * nothing pending it returns true without work.
    */
   public boolean reevaluateProduction(ParseForest parseForest) {
      if (!alive) {
         return false;
      }
      // Checks run in order 1 to 6 and stop at the first failure. That flag is already cleared,
      // the later ones stay set, and alive stays false from then on.
      if (checkConstraint1) {
         checkConstraint1 = false;
         alive = ProductionRule3.evaluateConstraint1(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      if (checkConstraint2) {
         checkConstraint2 = false;
         alive = ProductionRule3.evaluateConstraint2(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      if (checkConstraint3) {
         checkConstraint3 = false;
         alive = ProductionRule3.evaluateConstraint3(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      if (checkConstraint4) {
         checkConstraint4 = false;
         alive = ProductionRule3.evaluateConstraint4(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      if (checkConstraint5) {
         checkConstraint5 = false;
         alive = ProductionRule3.evaluateConstraint5(this, parseForest);
         if (!alive) {
            return false;
         }
      }
      if (checkConstraint6) {
         checkConstraint6 = false;
         alive = ProductionRule3.evaluateConstraint6(this, parseForest);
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
      // Ignores alive, so a dead record with no pending flags still counts as up to date.
      return !update_f_label
         && !update_f_radius
         && !update_f_mid_y
         && !update_f_mid_x
         && !checkConstraint1
         && !checkConstraint2
         && !checkConstraint3
         && !checkConstraint4
         && !checkConstraint5
         && !checkConstraint6;
   }

   /**
    * @see au.edu.fendatix.csse.tonyj.cider.interpreter.ProductionRecord#addSolverConstraints(Interpreter)
    */
   public boolean addSolverConstraints(Interpreter interpreter) {
      ConstraintSolver solver = interpreter.getConstraintSolver();
      if (!constraint1InSolver) {
         // Stops at the first rejected constraint without solving. The order is constraints 1 to
         // 6, then f's mid x, mid y and radius. If constraint 4 is refused, 1 to 3 stay in the
         // solver with their flags true, and 4 onward are left for a later call.
         if (!solver.addConstraint(constraint1)) {
            return false;
         }
         constraint1InSolver = true;
         // The solver holds this constraint now, so the explicit check is dropped and
         // symbolModified no longer marks it.
         checkConstraint1 = false;
      }
      if (!constraint2InSolver) {
         if (!solver.addConstraint(constraint2)) {
            return false;
         }
         constraint2InSolver = true;
         checkConstraint2 = false;
      }
      if (!constraint3InSolver) {
         if (!solver.addConstraint(constraint3)) {
            return false;
         }
         constraint3InSolver = true;
         checkConstraint3 = false;
      }
      if (!constraint4InSolver) {
         if (!solver.addConstraint(constraint4)) {
            return false;
         }
         constraint4InSolver = true;
         checkConstraint4 = false;
      }
      if (!constraint5InSolver) {
         if (!solver.addConstraint(constraint5)) {
            return false;
         }
         constraint5InSolver = true;
         checkConstraint5 = false;
      }
      if (!constraint6InSolver) {
         if (!solver.addConstraint(constraint6)) {
            return false;
         }
         constraint6InSolver = true;
         checkConstraint6 = false;
      }
      if (!att_f_mid_x_ConstraintInSolver) {
         if (!solver.addConstraint(att_f_mid_x_Constraint)) {
            return false;
         }
         att_f_mid_x_ConstraintInSolver = true;
         // From here on the solver derives f's mid x, so updateSymbolAttributes must not set it.
         update_f_mid_x = false;
      }
      if (!att_f_mid_y_ConstraintInSolver) {
         if (!solver.addConstraint(att_f_mid_y_Constraint)) {
            return false;
         }
         att_f_mid_y_ConstraintInSolver = true;
         // Same for f's mid y. Its update flag is cleared so the computed value doesn't overwrite
         // the solver's.
         update_f_mid_y = false;
      }
      if (!att_f_radius_ConstraintInSolver) {
         if (!solver.addConstraint(att_f_radius_Constraint)) {
            return false;
         }
         att_f_radius_ConstraintInSolver = true;
         // Same for f's radius.
         update_f_radius = false;
      }
      interpreter.solve();
      return true;
   }

   public void removeSolverConstraints(Interpreter interpreter) {
      // Clears only the in-solver flags. No check or update flag is set, so the released
      // constraints and attributes are evaluated again only after a later change or fullRecheck.
      ConstraintSolver solver = interpreter.getConstraintSolver();
      if (constraint1InSolver) {
         solver.removeConstraint(constraint1);
         constraint1InSolver = false;
      }
      if (constraint2InSolver) {
         solver.removeConstraint(constraint2);
         constraint2InSolver = false;
      }
      if (constraint3InSolver) {
         solver.removeConstraint(constraint3);
         constraint3InSolver = false;
      }
      if (constraint4InSolver) {
         solver.removeConstraint(constraint4);
         constraint4InSolver = false;
      }
      if (constraint5InSolver) {
         solver.removeConstraint(constraint5);
         constraint5InSolver = false;
      }
      if (constraint6InSolver) {
         solver.removeConstraint(constraint6);
         constraint6InSolver = false;
      }
      if (att_f_mid_x_ConstraintInSolver) {
         solver.removeConstraint(att_f_mid_x_Constraint);
         att_f_mid_x_ConstraintInSolver = false;
      }
      if (att_f_mid_y_ConstraintInSolver) {
         solver.removeConstraint(att_f_mid_y_Constraint);
         att_f_mid_y_ConstraintInSolver = false;
      }
      if (att_f_radius_ConstraintInSolver) {
         solver.removeConstraint(att_f_radius_Constraint);
         att_f_radius_ConstraintInSolver = false;
      }
      // Solves even when nothing was removed.
      interpreter.solve();
   }
}

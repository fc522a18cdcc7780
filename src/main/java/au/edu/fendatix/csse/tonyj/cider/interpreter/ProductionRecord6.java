/*
 * Tracks one match of production rule 6, which ties output transition t to input arc a and
 * existential state s1, and keeps that match consistent as those symbols change. symbolModified
 * and fullRecheck only raise dirty flags. updateSymbolAttributes then recomputes the flagged
 * attributes through ProductionRule6. reevaluateProduction reruns the flagged constraints in order
 * and marks the record dead on the first failure. Constraints handed to the interpreter's solver
 * by addSolverConstraints stop being checked or queued here until removeSolverConstraints takes
 * them out, and isUpToDate reports whether any flag is still pending.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintExpression;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

class ProductionRecord6 extends ProductionRecord
{
    // Symbols
    private Transition _t = null;
    private Arc _a = null;
    private State _s1 = null;

    /**
     * Becomes false when a or s1 is removed, or when a constraint fails in reevaluateProduction.
     * Nothing in this class sets it back to true, so once false the record stays dead.
     */
    private boolean alive = true;
    
    // State variables
    private boolean checkConstraint1 = false;
    private boolean checkConstraint2 = false;
    private boolean checkConstraint3 = false;
    private boolean checkConstraint4 = false;
    private boolean update_t_transition = false;
    private boolean update_a_start_radius = false;
    private boolean update_t_to = false;
    private boolean update_t_from = false;
    private boolean update_a_end_radius = false;

    /**
     * True while the matching constraint is held by the solver. symbolModified then skips raising
     * that constraint's check flag.
     */
    private boolean constraint1InSolver = false;
    private boolean constraint2InSolver = false;
    private boolean constraint3InSolver = false;
    private boolean constraint4InSolver = false;
    private Constraint constraint1 ;
    private Constraint constraint2 ;
    private Constraint constraint3 ;
    private Constraint constraint4 ;

    /**
     * The same pairing for the two radius attributes of a: while the constraint is in the solver,
     * a change to s1's radius does not queue a local recomputation.
     */
    private boolean att_a_end_radius_ConstraintInSolver = false;
    private Constraint att_a_end_radius_Constraint ;
    private ConstraintExpression att_a_end_radius_ConExp ;

    private boolean att_a_start_radius_ConstraintInSolver = false;
    private Constraint att_a_start_radius_Constraint ;
    private ConstraintExpression att_a_start_radius_ConExp ;


    public ProductionRecord6()
    {
    }
    
    /**
     * Raises every flag, including the radius update flags whether or not their constraints are in
     * the solver. The next passes therefore rewrite all five attributes and rerun all four
     * constraints.
     */
    public void fullRecheck()
    {
        checkConstraint1 = true;
        checkConstraint2 = true;
        checkConstraint3 = true;
        checkConstraint4 = true;
        update_t_transition = true;
        update_a_start_radius = true;
        update_t_to = true;
        update_t_from = true;
        update_a_end_radius = true;
    }

    /**
     * Dereferences t and a directly, so both must be set. Only s1 may be null, and it then prints
     * as a placeholder.
     */
    public void print(PrintStream p)
    {
        p.println("Production Rule 6");
        p.println("Output Symbols:");
        p.println("    t: " + _t.toString());
        p.println("Input Symbols:");
        p.println("    a: " + _a.toString());
        p.println("Referable Existential Symbols:");
        p.println("    s1: " +  ((_s1==null)?"<No Symbol>":_s1.toString()));
    }
    
    public void reinitializeInputSymbols(Interpreter interpreter)
    {
        // Saves the caller's auto-solving setting so it can be restored rather than forced on.
        // With auto-solving off, both radius reinitializations run back to back, and resolve is
        // then called once.
        boolean autoConstraintSolvingOn = interpreter.isAutoConstraintSolvingOn();
        interpreter.setAutoConstraintSolving(false);
        _a.reinitialize_start_radius();
        _a.reinitialize_end_radius();
        interpreter.setAutoConstraintSolving(autoConstraintSolvingOn);
        interpreter.resolve();
    }

    public Transition get_t()
    {
        return _t;
    }
    public void set_t(Transition _t)
    {
        this._t = _t;
    }
    public Arc get_a()
    {
        return _a;
    }
    public void set_a(Arc _a)
    {
        this._a = _a;
    }
    public State get_s1()
    {
        return _s1;
    }
    public void set_s1(State _s1)
    {
        this._s1 = _s1;
    }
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
    public Constraint getConstraint3()
    {
        return constraint3;
    }
    public void setConstraint3(Constraint constraint3)
    {
        this.constraint3 = constraint3;
    }
    public Constraint getConstraint4()
    {
        return constraint4;
    }
    public void setConstraint4(Constraint constraint4)
    {
        this.constraint4 = constraint4;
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

    /**
     * Each call builds a fresh one-element set, so a caller that changes it does not affect the
     * record.
     */
    public Set getOutputSymbols()
    {
        Set symbolSet = new HashSet();
        symbolSet.add(this._t);
        return symbolSet;
    }
    public Set getOutputSymbolNodes()
    {
        Set symbolSet = new HashSet();
        symbolSet.add(this._t.getSymbolNode());
        return symbolSet;
    }
    public Set getInputSymbolNodes()
    {
        Set symbolSet = new HashSet();
        symbolSet.add(this._a.getSymbolNode());
        return symbolSet;
    }
    /**
     * Unlike print, this dereferences s1 without a null check, so s1 must already be bound.
     */
    public Set getReferableExistentialSymbolNodes()
    {
        Set symbolSet = new HashSet();
        symbolSet.add(this._s1.getSymbolNode());
        return symbolSet;
    }

    public void symbolAdded(GrammarSymbol gs)
    {
    }
    /**
     * Only removal of the input a or the existential s1 kills the record. Removing the output t,
     * or any other symbol, leaves alive unchanged.
     */
    public void symbolRemoved(GrammarSymbol gs)
    {
        if(gs == this._a)
        {
            alive = false;
            return;
        }
        if(gs == this._s1)
        {
            alive = false;
            return;
        }
    }
    /**
     * Only raises flags and never evaluates anything. Changes to t are ignored, and attributes of
     * s1 or a that are not listed below raise nothing.
     */
    public void symbolModified(GrammarSymbol gs,int attr)
    {
        if(gs ==  _s1)
        {
            // The radius of s1 feeds both radius values of a. Its mid_x feeds constraints 1 and 3,
            // and its mid_y feeds constraints 2 and 4.
            if(attr == State._att_radius_)
            {
                if(!att_a_end_radius_ConstraintInSolver)
                {
                    update_a_end_radius = true;
                }
                if(!att_a_start_radius_ConstraintInSolver)
                {
                    update_a_start_radius = true;
                }
            }
            else if(attr == State._att_mid_x_)
            {
                if(!constraint1InSolver)
                {
                    checkConstraint1 = true;
                }
                if(!constraint3InSolver)
                {
                    checkConstraint3 = true;
                }
            }
            else if(attr == State._att_mid_y_)
            {
                if(!constraint2InSolver)
                {
                    checkConstraint2 = true;
                }
                if(!constraint4InSolver)
                {
                    checkConstraint4 = true;
                }
            }
        }
        else if(gs == _t)
        {
            // nothing
        }
        else if(gs == _a)
        {
            // On a, start_x, start_y, end_x and end_y each feed one constraint: 3, 4, 1 and 2 in
            // that order.
            if(attr == Arc._att_start_x_)
            {
                if(!constraint3InSolver)
                {
                    checkConstraint3 = true;
                }
            }
            else if(attr == Arc._att_start_y_)
            {
                if(!constraint4InSolver)
                {
                    checkConstraint4 = true;
                }
            }
            else if(attr == Arc._att_end_x_)
            {
                if(!constraint1InSolver)
                {
                    checkConstraint1 = true;
                }
            }
            else if(attr == Arc._att_end_y_)
            {
                if(!constraint2InSolver)
                {
                    checkConstraint2 = true;
                }
            }
            else if(attr == Arc._att_label_)
            {
                // The label of a feeds t.transition with no solver constraint, so this update is
                // queued unconditionally.
                update_t_transition = true;
            }
        }
    }

    /**
     * Recomputes each flagged attribute from ProductionRule6 and writes it to t or a. Returns true
     * if at least one write happened. Example: with only update_t_to raised, t.to is set and the
     * result is true; with no flags raised, nothing is written and the result is false.
     */
    public boolean updateSymbolAttributes(Interpreter interpreter)
    {
        boolean fullCheckNeeded = false;
        if(update_t_transition)
        {
            // The flag is cleared before the setter runs, so if the write leads to the flag being
            // raised again, that new request survives.
            update_t_transition = false;
            fullCheckNeeded = true;
            _t.set_transition(ProductionRule6.valueOf_t_transition(this));
        }
        if(update_a_start_radius)
        {
            update_a_start_radius = false;
            fullCheckNeeded = true;
            _a.set_start_radius(ProductionRule6.valueOf_a_start_radius(this));
        }
        if(update_t_to)
        {
            update_t_to = false;
            fullCheckNeeded = true;
            _t.set_to(ProductionRule6.valueOf_t_to(this));
        }
        if(update_t_from)
        {
            update_t_from = false;
            fullCheckNeeded = true;
            _t.set_from(ProductionRule6.valueOf_t_from(this));
        }
        if(update_a_end_radius)
        {
            update_a_end_radius = false;
            fullCheckNeeded = true;
            _a.set_end_radius(ProductionRule6.valueOf_a_end_radius(this));
        }
        return fullCheckNeeded;
    }

    /**
     * Reruns the flagged constraints in order 1 to 4. The first failure stores false in alive and
     * returns at once, leaving later flags raised. Example: with flags 1 and 3 raised and
     * constraint 1 failing, the result is false and checkConstraint3 stays true.
     */
    public boolean reevaluateProduction(ParseForest pf)
    {
        // If this record is no longer alive we can just return immediately
        if (!alive)
        {
            return false;
        }

        if(checkConstraint1)
        {
            // Cleared before evaluating, so the request is used up whether the constraint passes
            // or fails.
            checkConstraint1 = false;
            alive = ProductionRule6.evaluateConstraint1(this,pf);
            if(!alive)
            {
                return false;
            }
        }
        if(checkConstraint2)
        {
            checkConstraint2 = false;
            alive = ProductionRule6.evaluateConstraint2(this,pf);
            if(!alive)
            {
                return false;
            }
        }
        if(checkConstraint3)
        {
            checkConstraint3 = false;
            alive = ProductionRule6.evaluateConstraint3(this,pf);
            if(!alive)
            {
                return false;
            }
        }
        if(checkConstraint4)
        {
            checkConstraint4 = false;
            alive = ProductionRule6.evaluateConstraint4(this,pf);
            if(!alive)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * alive is not part of this test, so a dead record with no pending flags still counts as up to
     * date.
     */
    public boolean isUpToDate()
    {
        return (
            !update_t_transition &&
            !update_a_start_radius &&
            !update_t_to &&
            !update_t_from &&
            !update_a_end_radius &&
            !checkConstraint1 &&
            !checkConstraint2 &&
            !checkConstraint3 &&
            !checkConstraint4
            );
    }

    public boolean addSolverConstraints(Interpreter interpreter)
    {
    	// Add to the constraint solver all constraints of this record that are not already there,
    	// then resolve the entire system.
    	// Returns false if the solver rejects a constraint; otherwise true.
    
        ConstraintSolver solver = interpreter.getConstraintSolver();
        // A rejected constraint makes the method return false at once. Constraints added before it
        // stay in the solver with their flags set, later ones are not tried, and solve is not
        // called. Example: if constraint 3 is rejected, 1 and 2 remain held.
        if(!constraint1InSolver)
        {
            if(solver.addConstraint(constraint1))
                constraint1InSolver = true;
            else
                return false;
            // Once the solver holds the constraint, a pending local check for it is dropped.
            checkConstraint1 = false;
        }
        if(!constraint2InSolver)
        {
            if(solver.addConstraint(constraint2))
                constraint2InSolver = true;
            else
                return false;
            checkConstraint2 = false;
        }
        if(!constraint3InSolver)
        {
            if(solver.addConstraint(constraint3))
                constraint3InSolver = true;
            else
                return false;
            checkConstraint3 = false;
        }
        if(!constraint4InSolver)
        {
            if(solver.addConstraint(constraint4))
                constraint4InSolver = true;
            else
                return false;
            checkConstraint4 = false;
        }

        if(!att_a_end_radius_ConstraintInSolver)
        {
            if(solver.addConstraint(att_a_end_radius_Constraint))
                att_a_end_radius_ConstraintInSolver = true;
            else
                return false;
            // With its constraint now in the solver, a queued local recomputation of end_radius is
            // dropped.
            update_a_end_radius = false;
        }

        if(!att_a_start_radius_ConstraintInSolver)
        {
            if(solver.addConstraint(att_a_start_radius_Constraint))
                att_a_start_radius_ConstraintInSolver = true;
            else
                return false;
            update_a_start_radius = false;
        }
        

        // Solves once after all the additions rather than after each one.
        interpreter.solve();

        return true;
    }

    /**
     * Removes only constraints marked as held and clears each mark, so a second call removes
     * nothing. solve still runs on every call, even when nothing was removed.
     */
    public void removeSolverConstraints(Interpreter interpreter)
    {
    	// Remove from the constraint solver all constraints of this record.
    	// Then resolve the entire system.
        
        ConstraintSolver solver = interpreter.getConstraintSolver();
        if(constraint1InSolver)
        {
            solver.removeConstraint(constraint1);
            constraint1InSolver = false;
        }
        if(constraint2InSolver)
        {
            solver.removeConstraint(constraint2);
            constraint2InSolver = false;
        }
        if(constraint3InSolver)
        {
            solver.removeConstraint(constraint3);
            constraint3InSolver = false;
        }
        if(constraint4InSolver)
        {
            solver.removeConstraint(constraint4);
            constraint4InSolver = false;
        }

        if(att_a_end_radius_ConstraintInSolver)
        {
            solver.removeConstraint(att_a_end_radius_Constraint);
            att_a_end_radius_ConstraintInSolver = false;
        }

        if(att_a_start_radius_ConstraintInSolver)
        {
            solver.removeConstraint(att_a_start_radius_Constraint);
            att_a_start_radius_ConstraintInSolver = false;
        }

        interpreter.solve();
    }
}

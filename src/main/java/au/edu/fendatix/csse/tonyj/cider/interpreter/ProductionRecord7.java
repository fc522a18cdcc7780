/*
 * Tracks one match of production rule 7, where output symbol i is built from input text t and
 * existential state s, using the same dirty-flag scheme. symbolModified and fullRecheck raise
 * flags. updateSymbolAttributes writes i.label, i.state and t.tag from ProductionRule7.
 * reevaluateProduction reruns constraints 1 and 2 and marks the record dead on the first failure.
 * Constraints handed to the solver by addSolverConstraints are not checked here again until
 * removeSolverConstraints takes them back.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

class ProductionRecord7 extends ProductionRecord
{
    // Symbols
    private InputString _i = null;
    private Text _t = null;
    private State _s = null;

    /**
     * Becomes false when t or s is removed or when a constraint fails. It is never set back to
     * true in this class.
     */
    private boolean alive = true;
    
    // State variables
    private boolean checkConstraint1 = false;
    private boolean checkConstraint2 = false;
    private boolean update_i_label = false;
    /**
     * update_i_state and update_t_tag are raised only by fullRecheck; symbolModified never sets
     * them.
     */
    private boolean update_i_state = false;
    private boolean update_t_tag = false;

    /**
     * While a constraint is in the solver, symbolModified does not request a local check for it.
     */
    private boolean constraint1InSolver = false;
    private boolean constraint2InSolver = false;
    private Constraint constraint1 ;
    private Constraint constraint2 ;


    public ProductionRecord7()
    {
    }
    
    public void fullRecheck()
    {
        checkConstraint1 = true;
        checkConstraint2 = true;
        update_i_label = true;
        update_i_state = true;
        update_t_tag = true;
    }

    /**
     * t and i must be set. Only s may be null here.
     */
    public void print(PrintStream p)
    {
        p.println("Production Rule 7");
        p.println("Output Symbols:");
        p.println("    i: " + _i.toString());
        p.println("Input Symbols:");
        p.println("    t: " + _t.toString());
        p.println("Referable Existential Symbols:");
        p.println("    s: " +  ((_s==null)?"<No Symbol>":_s.toString()));
    }
    
    /**
     * Resets only t.tag, without changing auto-solving and without calling resolve.
     */
    public void reinitializeInputSymbols(Interpreter interpreter)
    {
        _t.reinitialize_tag();
    }

    public InputString get_i()
    {
        return _i;
    }
    public void set_i(InputString _i)
    {
        this._i = _i;
    }
    public Text get_t()
    {
        return _t;
    }
    public void set_t(Text _t)
    {
        this._t = _t;
    }
    public State get_s()
    {
        return _s;
    }
    public void set_s(State _s)
    {
        this._s = _s;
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

    public Set getOutputSymbols()
    {
        Set symbolSet = new HashSet();
        symbolSet.add(this._i);
        return symbolSet;
    }
    public Set getOutputSymbolNodes()
    {
        Set symbolSet = new HashSet();
        symbolSet.add(this._i.getSymbolNode());
        return symbolSet;
    }
    public Set getInputSymbolNodes()
    {
        Set symbolSet = new HashSet();
        symbolSet.add(this._t.getSymbolNode());
        return symbolSet;
    }
    /**
     * Dereferences s without a null check, so s must already be bound.
     */
    public Set getReferableExistentialSymbolNodes()
    {
        Set symbolSet = new HashSet();
        symbolSet.add(this._s.getSymbolNode());
        return symbolSet;
    }

    public void symbolAdded(GrammarSymbol gs)
    {
    }
    /**
     * Removing the output i does not kill the record; only removal of t or s does.
     */
    public void symbolRemoved(GrammarSymbol gs)
    {
        if(gs == this._t)
        {
            alive = false;
            return;
        }
        if(gs == this._s)
        {
            alive = false;
            return;
        }
    }
    public void symbolModified(GrammarSymbol gs,int attr)
    {
        if(gs == _i)
        {
            // nothing
        }
        else if(gs == _t)
        {
            // The label of t feeds i.label with no solver constraint, so the update is queued
            // unconditionally.
            if(attr == Text._att_label_)
            {
                update_i_label = true;
            }
            else if(attr == Text._att_mid_x_)
            {
                // On t, mid_x feeds constraint 1 and mid_y feeds constraint 2, each checked only
                // when that constraint is not in the solver.
                if(!constraint1InSolver)
                {
                    checkConstraint1 = true;
                }
            }
            else if(attr == Text._att_mid_y_)
            {
                if(!constraint2InSolver)
                {
                    checkConstraint2 = true;
                }
            }
        }
        else if(gs ==  _s)
        {
            // The radius and mid_y of s both feed constraint 2, and its mid_x feeds constraint 1.
            if(attr == State._att_radius_)
            {
                if(!constraint2InSolver)
                {
                    checkConstraint2 = true;
                }
            }
            else if(attr == State._att_mid_x_)
            {
                if(!constraint1InSolver)
                {
                    checkConstraint1 = true;
                }
            }
            else if(attr == State._att_mid_y_)
            {
                if(!constraint2InSolver)
                {
                    checkConstraint2 = true;
                }
            }
        }
    }

    /**
     * Writes each flagged attribute, clearing its flag before the write, and returns true if any
     * write happened. t.tag is written here even though t is the input symbol. Example: after
     * fullRecheck all three attributes are written and the result is true.
     */
    public boolean updateSymbolAttributes(Interpreter interpreter)
    {
        boolean fullCheckNeeded = false;
        if(update_i_label)
        {
            update_i_label = false;
            fullCheckNeeded = true;
            _i.set_label(ProductionRule7.valueOf_i_label(this));
        }
        if(update_i_state)
        {
            update_i_state = false;
            fullCheckNeeded = true;
            _i.set_state(ProductionRule7.valueOf_i_state(this));
        }
        if(update_t_tag)
        {
            update_t_tag = false;
            fullCheckNeeded = true;
            _t.set_tag(ProductionRule7.valueOf_t_tag(this));
        }
        return fullCheckNeeded;
    }

    /**
     * Checks constraint 1 before constraint 2. If constraint 1 fails, alive becomes false, the
     * method returns false and checkConstraint2 is left raised.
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
            checkConstraint1 = false;
            alive = ProductionRule7.evaluateConstraint1(this,pf);
            if(!alive)
            {
                return false;
            }
        }
        if(checkConstraint2)
        {
            checkConstraint2 = false;
            alive = ProductionRule7.evaluateConstraint2(this,pf);
            if(!alive)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * alive is not part of this test, so a dead record with no pending flags reports true.
     */
    public boolean isUpToDate()
    {
        return (
            !update_i_label &&
            !update_i_state &&
            !update_t_tag &&
            !checkConstraint1 &&
            !checkConstraint2
            );
    }

    /**
     * If constraint 1 is accepted and constraint 2 rejected, constraint 1 stays in the solver, the
     * method returns false and solve is not called.
     */
    public boolean addSolverConstraints(Interpreter interpreter)
    {
    	// Add to the constraint solver all constraints of this record that are not already there,
    	// then resolve the entire system.
    	// Returns false if the solver rejects a constraint; otherwise true.
    
        ConstraintSolver solver = interpreter.getConstraintSolver();
        if(!constraint1InSolver)
        {
            if(solver.addConstraint(constraint1))
                constraint1InSolver = true;
            else
                return false;
            // The solver now holds constraint 1, so its pending local check is dropped.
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

        interpreter.solve();

        return true;
    }

    /**
     * Removes only constraints marked as held and clears each mark. solve runs even when nothing
     * was removed.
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

        interpreter.solve();
    }
}

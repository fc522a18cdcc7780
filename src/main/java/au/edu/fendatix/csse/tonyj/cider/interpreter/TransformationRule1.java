/*
 * Carries out a single step of processing an input string across two different states. It matches
 * an InputString sitting on state s1 against a Transition that goes from s1 to a different state
 * s2, where the input's label passes Functions.startsWith with the transition's label. The matched
 * input is then replaced by a new text placed under s2. evaluate is a resumable search whose loop
 * positions live in the index fields: each call yields a fresh TransformationRecord1 or null once
 * a pass is exhausted. apply performs one match inside an undo bracket, and normalApply and
 * parallelApply drive the pair.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import fsa_editor.DrawableText;
import fsa_editor.Functions;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

// class TransformationRule1: TwoStateProcessing

// This rule deals with the case where a transition leads from one state to
// a different state, consuming the transition's prefix of the input string.

class TransformationRule1 implements BasicTransformationRule
	{
	
// instance variables

	private ParseForest forest;
	/**
	 * Used only to pass to ProductionRule7.evaluate in apply.
	 */
	private ConstraintSolver csolver;
	/**
	 * Each list holds SymbolNodes, and each index is the point where the matching loop level in
	 * evaluate resumes. The indices persist between calls and return to 0 when their level is
	 * exhausted.
	 */
	private List _s2_list;   
	private int _s2_index;
	private List _s1_list;
	private int _s1_index;
	private List _i_list;
	private int _i_index;
	private List _t_list;
	private int _t_index;
	
// constructor
    public TransformationRule1 (ParseForest forest, ConstraintSolver csolver)
        {
        List inputString_list;
        List transition_list;
        List state_list;

        this.forest = forest;
        this.csolver = csolver;
        // The candidate lists are copied once, here, so later changes to the forest, including
        // those made by apply, are not seen by this instance. _s1_list and _s2_list start as the
        // same Vector, which evaluate only reads.
        inputString_list = new Vector (((FSASymbolNodeSets)this.forest.getAllSymbolNodes()).get_InputString_set());
        transition_list = new Vector (((FSASymbolNodeSets)this.forest.getAllSymbolNodes()).get_Transition_set());
        state_list = new Vector (((FSASymbolNodeSets)this.forest.getAllSymbolNodes()).get_State_set());
        _s2_list = state_list;   
        _s2_index = 0;
        _s1_list = state_list;
        _s1_index = 0;
        _i_list = inputString_list;
        _i_index = 0;
        _t_list = transition_list;
        _t_index = 0;    
        return;
        }

    /**
     * Each of the keys "s2", "s1", "i" and "t" replaces that variable's candidates with a copy of
     * the given Set, and absent keys keep the forest-wide list. A non-Set value throws
     * IllegalArgumentException. The Set's elements must be SymbolNodes, because evaluate casts
     * every entry to SymbolNode.
     */
    public TransformationRule1 (ParseForest forest, ConstraintSolver csolver, Map m)
        throws IllegalArgumentException
        {
        this(forest, csolver);
        if (m.containsKey("s2"))
            {
            Object v = m.get("s2");

            if (v instanceof Set)
                _s2_list = new Vector((Set)v);
            else
                throw new IllegalArgumentException 
                    ("Map entry for \"s2\" not a Set object");
            }
        if (m.containsKey("s1"))
            {
            Object v = m.get("s1");

            if (v instanceof Set)
                _s1_list = new Vector((Set)v);
            else
                throw new IllegalArgumentException 
                    ("Map entry for \"s1\" not a Set object");
            }
        if (m.containsKey("i"))
            {
            Object v = m.get("i");

            if (v instanceof Set)
                _i_list = new Vector((Set)v);
            else
                throw new IllegalArgumentException 
                    ("Map entry for \"i\" not a Set object");
            }
        if (m.containsKey("t"))
            {
            Object v = m.get("t");

            if (v instanceof Set)
                _t_list = new Vector((Set)v);
            else
                throw new IllegalArgumentException 
                    ("Map entry for \"t\" not a Set object");
            }
        return;
        }
  
    /**
     * Nested loops bind s2, then s1, then i, then t, and test the four constraints on each full
     * binding. Set s holds the symbols bound so far, so a state already taken as s2 cannot also be
     * s1. For example, with states [A,B], s2=A skips s1=A and tries s1=B. On a match it returns at
     * once, with the cursors left pointing just after the match. After a full pass every cursor is
     * back at 0 and null is returned.
     */
    public TransformationRecord evaluate()
        {
        Set s;
        TransformationRecord1 r;
        boolean c;
        
        // Both s and r are rebuilt on each call. On resume the outer loops re-add the symbols at
        // their saved indices, and a new record means an earlier returned record is never
        // overwritten.
        s = new HashSet();
        r = new TransformationRecord1();
        while (_s2_index < _s2_list.size())
            {
            State s2;
            
            s2 = (State)(((SymbolNode)_s2_list.get(_s2_index)).getSymbol());
            // A false result means this state is already bound, so the whole subtree of bindings
            // under it is skipped.
            if (s.add(s2))
                {
                r.set_s2(s2);
                while (_s1_index < _s1_list.size())
                    {
                    State s1;

                    s1 = (State)(((SymbolNode)_s1_list.get(_s1_index)).getSymbol());
                    if (s.add(s1))
                        {
                        r.set_s1(s1);
                        while (_i_index < _i_list.size())
                            {
                            InputString i;

                            i = (InputString)(((SymbolNode)_i_list.get(_i_index)).getSymbol());
                            if (s.add(i))
                                {
                                r.set_i(i);
                                while (_t_index < _t_list.size())
                                    {
                                    Transition t;

                                    t = (Transition)(((SymbolNode)_t_list.get(_t_index)).getSymbol());
                                    if (s.add(t))
                                        {
                                        r.set_t(t);
                                        // The constraints short-circuit in order 1 to 4, so a
                                        // later constraint only runs on bindings that passed the
                                        // earlier ones.
                                        c = evaluateConstraint1(r);
                                        if (c)
                                            {
                                            c = evaluateConstraint2(r);
                                            if (c)
                                                {
                                                c = evaluateConstraint3(r);
                                                if (c)
                                                    {
                                                    c = evaluateConstraint4(r);
                                                    if (c)
                                                        {
                                                        Log.getLogger().info
                            ("Transformation Rule 1 (TwoStateProcessing) successfully evaluated");
                                                        // Moves the cursor past this transition before
                                                        // returning, so the next call does not yield the
                                                        // same binding again.
                                                        _t_index++;
                                                        return r;  
                                                        }                         
                                                    }
                                                }
                                            }
                                        // Unbinds t and clears the record field, keeping s equal
                                        // to exactly the current outer bindings before the next
                                        // candidate is tried.
                                        s.remove(t);
                                        r.set_t(null);
                                        }                                        
                                    _t_index++;
                                    }
                                // Resets the inner cursor so the next input string is tried
                                // against every transition from the start.
                                _t_index = 0;
                                s.remove(i);
                                r.set_i(null);
                                }                                
                            _i_index++;
                            }
                        _i_index = 0;
                        s.remove(s1);
                        r.set_s1(null);
                        }                        
                    _s1_index++;
                    }
                _s1_index = 0;
                s.remove(s2);
                r.set_s2(null);
                }
            _s2_index++;
            }
        // Closes the pass, so the next call begins again from the first s2 candidate.
        _s2_index = 0;
        return null;
        }

    /**
     * Applies one match: it removes the matched input string, adds a text at s2 whose label is
     * computed by initial_text_label, and asks ProductionRule7 to rebuild an InputString from that
     * text and s2. Any failure rolls the forest back to the state it had on entry.
     */
    public boolean apply(TransformationRecord tr)
        {
        TransformationRecord1 r;
        boolean undo_enabled;
        int undo_index;

        r = (TransformationRecord1)tr;
        // Saves the caller's undo setting, turns undo on and only then reads the index. This way
        // every change below is logged after that mark, and undoActions(undo_index) reverts
        // exactly this step. The saved setting is restored on both exits.
        undo_enabled = this.forest.getInterpreter().isUndoEnabled();
        this.forest.getInterpreter().enableUndo();
        undo_index = this.forest.getInterpreter().getUndoIndex();
        {
            boolean c = true;
            DrawableText t;

            // Removing the old input's subtree comes first, so the forest never holds both the old
            // input and its replacement.
            this.forest.removeSubTree(r.get_i());
            if (c)
                {         
                t = new DrawableText
                    (initial_text_label(r),
                     initial_text_mid_x(r),
                     initial_text_mid_y(r),
                     initial_text_tag(r),
                     initial_text_active(r));
                r.set_text(t);
                // If addTerminalSymbol returns false, the ProductionRule7 step is skipped and the
                // method falls through to the undo branch.
                c = this.forest.addTerminalSymbol(t);
                this.forest.getInterpreter().checkForest();
                }
            if (c)
                {
                ProductionRecord7 pr7;
                Set preterminal_set;
                Set nonterminal_set;
                
                // ProductionRule7 is restricted to exactly the new text's node as preterminal and
                // s2's node as nonterminal. A null record counts as failure; otherwise its
                // InputString is stored in r.
                preterminal_set = new HashSet();
                preterminal_set.add(r.get_text().getSymbolNode());
                nonterminal_set = new HashSet();
                nonterminal_set.add(r.get_s2().getSymbolNode());
                pr7 = ProductionRule7.evaluate
                    (this.forest, csolver, preterminal_set, nonterminal_set);
                if (pr7 != null)
                    r.set_is(pr7.get_i());
                else
                    c = false;
                this.forest.getInterpreter().checkForest();          
                }
            if (c)
                {
                if (!undo_enabled) this.forest.getInterpreter().disableUndo();
                Log.getLogger().info
                    ("Transformation Rule 1 (TwoStateProcessing) successfully applied");
                return true;
                }
            else
                {
                // Rolls back to the mark, which also restores the input string removed above.
                this.forest.getInterpreter().undoActions(undo_index);
                if (!undo_enabled) this.forest.getInterpreter().disableUndo();
                Log.getLogger().info
                    ("Transformation Rule 1 (TwoStateProcessing) could NOT be successfully applied");
                return false;
                }
         }
        }
                                                                                
    /**
     * Keeps pulling matches from evaluate until one applies. It stops at the first success and
     * leaves the cursors mid-pass, so the next call continues after that match. It returns false
     * only after a full pass with no success, when the cursors are back at 0.
     */
    public boolean normalApply()
        {
        TransformationRecord r;
        
        r = evaluate();
        while (r != null)
            {
            if (apply(r))
                return true;
            r = evaluate();
            }
        return false;
        }      

    /**
     * Collects every match of one pass before applying any, then applies them in order. Each apply
     * acts on the forest as left by the ones before it. Returns true if at least one apply
     * succeeded.
     */
    public boolean parallelApply()
        {
        TransformationRecord r;
        boolean b;
        List l;
        
        r = evaluate();
        b = false;
        l = new LinkedList();
        while (r != null)
            {
            l.add(r);
            r = evaluate();
            }
        Iterator i;

        i = l.iterator(); 
        while (i.hasNext())
            {       
            if (apply((TransformationRecord)i.next()))
                b = true;      
            }
        return b;    
        }

// evaluate 4 constraints:
//    constraint 1: startsWith(i.label(), t.transition())
//    constraint 2: t.from() == s1
//    constraint 3: i.state() == s1
//    constraint 4: t.to() == s2
    
    public boolean evaluateConstraint1(TransformationRecord1 r)
        {
        return Functions.startsWith(r.get_i().get_label(), r.get_t().get_transition());
        }

    public boolean evaluateConstraint2(TransformationRecord1 r)
        {
        // Uses ==, so the transition's source must be the very same State object bound to s1; an
        // equal but distinct object fails.
        return r.get_t().get_from() == r.get_s1();
        }

    public boolean evaluateConstraint3(TransformationRecord1 r)
        {
        return r.get_i().get_state() == r.get_s1();
        }

    public boolean evaluateConstraint4(TransformationRecord1 r)
        {
        return r.get_t().get_to() == r.get_s2();
        }

// compute initial text label 
    public String initial_text_label (TransformationRecord1 r)
        {
        return Functions.tail(r.get_i().get_label(), r.get_t().get_transition());
        }

// compute text mid_x
    public double initial_text_mid_x (TransformationRecord1 r)
        {
        // The new text is centred horizontally on s2 and placed vertically by Functions.yOffset
        // from s2's centre y and radius.
        return r.get_s2().get_mid_x();
        }

// compute text mid_y
    public double initial_text_mid_y (TransformationRecord1 r)
        {
        return Functions.yOffset(r.get_s2().get_mid_y(),r.get_s2().get_radius());
        }

// compute text tag: always false
    public boolean initial_text_tag (TransformationRecord1 r)
        {
        // The text's tag and active flags are both fixed false, whatever the record holds.
        return false;
        }

// compute text active: always false
    public boolean initial_text_active (TransformationRecord1 r)
        {
        return false;
        }

    }

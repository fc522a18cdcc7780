/*
 * Carries out a single step of processing an input string through a self-loop. It matches an
 * InputString sitting on state s1 against a Transition whose source and target are both s1, where
 * the input's label passes Functions.startsWith with the transition's label. The matched input is
 * then replaced by a new text under s1. evaluate is a resumable search whose cursors live in the
 * index fields, yielding a fresh TransformationRecord2 per call and null at the end of a pass.
 * apply performs one match inside an undo bracket, and normalApply and parallelApply combine the
 * two.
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

// class TransformationRule2: OneStateProcessing

// This rule deals with the case where a transition leads from a state back
// to itself, consuming the transition's prefix of the input string.

class TransformationRule2 implements BasicTransformationRule
	{
	
// instance variables

	private ParseForest forest;
	/**
	 * Only handed on to ProductionRule7.evaluate in apply.
	 */
	private ConstraintSolver csolver;
	/**
	 * Each list holds SymbolNodes, and each index records where its loop level in evaluate resumes
	 * on the next call. An index goes back to 0 once its level runs out.
	 */
	private List _s1_list;
	private int _s1_index;
	private List _i_list;
	private int _i_index;
	private List _t_list;
	private int _t_index;
	
// constructor
    public TransformationRule2 (ParseForest forest, ConstraintSolver csolver)
        {
        List inputString_list;
        List transition_list;
        List state_list;

        this.forest = forest;
        this.csolver = csolver;
        // The candidate lists are copied once at construction, so this instance does not see
        // symbols that apply later adds to or removes from the forest.
        inputString_list = new Vector (((FSASymbolNodeSets)this.forest.getAllSymbolNodes()).get_InputString_set());
        transition_list = new Vector (((FSASymbolNodeSets)this.forest.getAllSymbolNodes()).get_Transition_set());
        state_list = new Vector (((FSASymbolNodeSets)this.forest.getAllSymbolNodes()).get_State_set());
        _s1_list = state_list;
        _s1_index = 0;
        _i_list = inputString_list;
        _i_index = 0;
        _t_list = transition_list;
        _t_index = 0;    
        return;
        }

    /**
     * Each of the keys "s1", "i" and "t" replaces that variable's candidates with a copy of the
     * supplied Set, and missing keys keep the forest-wide lists. A value that is not a Set throws
     * IllegalArgumentException. The elements must be SymbolNodes, because evaluate casts them.
     */
    public TransformationRule2 (ParseForest forest, ConstraintSolver csolver, Map m)
        throws IllegalArgumentException
        {
        this(forest, csolver);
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
     * Nested loops bind s1, then i, then t, and test the four constraints in order on each
     * binding. Set s guards against binding a symbol twice. Because constraints 2 and 4 compare
     * the transition's source and target with the same s1, only transitions that start and end at
     * one state can match. Returns on the first match with the cursors saved, or null after a full
     * pass with all cursors reset.
     */
    public TransformationRecord evaluate()
        {
        Set s;
        TransformationRecord2 r;
        boolean c;
        
        s = new HashSet();
        // Fresh s and r on each call. On resume the outer loops re-add the bindings at their saved
        // positions, and earlier returned records stay untouched.
        r = new TransformationRecord2();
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
                                // The constraints short-circuit, so constraint 4 only runs once
                                // the input, transition and state already agree.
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
                            ("Transformation Rule 2 (OneStateProcessing) successfully evaluated");
                                                // Advances past the matched transition before
                                                // returning, so the next call resumes with the
                                                // following transition.
                                                _t_index++;
                                                return r;  
                                                }                         
                                            }
                                        }
                                    }
                                // Removes t from both s and the record before the next candidate,
                                // so s always holds exactly the live bindings.
                                s.remove(t);
                                r.set_t(null);
                                }                                        
                            _t_index++;
                            }
                        // The next input string starts again from the first transition.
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
        return null;
        }

    /**
     * Applies one match in the same steps as the two-state rule, except that the new text and the
     * ProductionRule7 nonterminal both use s1. Any failure is undone back to the mark taken on
     * entry.
     */
    public boolean apply(TransformationRecord tr)
        {
        TransformationRecord2 r;
        boolean undo_enabled;
        int undo_index;

        r = (TransformationRecord2)tr;
        // The caller's undo setting is saved before undo is forced on, and the index is read after
        // that. undoActions(undo_index) therefore reverts only this step's changes. The setting is
        // put back on both paths.
        undo_enabled = this.forest.getInterpreter().isUndoEnabled();
        this.forest.getInterpreter().enableUndo();
        undo_index = this.forest.getInterpreter().getUndoIndex();
        {
            boolean c = true;
            DrawableText t;

            // The old input string's subtree is removed before the replacement text is added.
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
                // A false result here skips the production step and leads to the rollback branch.
                c = this.forest.addTerminalSymbol(t);
                this.forest.getInterpreter().checkForest();
                }
            if (c)
                {
                ProductionRecord7 pr7;
                Set preterminal_set;
                Set nonterminal_set;
                
                // ProductionRule7 is limited to the new text's node and s1's node. A null result
                // marks failure; otherwise the InputString it produced is stored in r.
                preterminal_set = new HashSet();
                preterminal_set.add(r.get_text().getSymbolNode());
                nonterminal_set = new HashSet();
                nonterminal_set.add(r.get_s1().getSymbolNode());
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
                    ("Transformation Rule 2 (OneStateProcessing) successfully applied");
                return true;
                }
            else
                {
                // Rolls back to the mark, reinstating the removed input string and discarding any
                // partly built text.
                this.forest.getInterpreter().undoActions(undo_index);
                if (!undo_enabled) this.forest.getInterpreter().disableUndo();
                Log.getLogger().info
                    ("Transformation Rule 2 (OneStateProcessing) could NOT be successfully applied");
                return false;
                }
         }
        }
                                                                                
    /**
     * Applies the first match that succeeds and returns true, leaving the cursors mid-pass so a
     * later call continues from there. It returns false only after evaluate has exhausted a full
     * pass.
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
     * Gathers every match of one pass before applying any, then applies each in turn to the forest
     * left by the previous ones. Returns true if any single apply succeeded.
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
//    constraint 4: t.to() == s1
    
    public boolean evaluateConstraint1(TransformationRecord2 r)
        {
        return Functions.startsWith(r.get_i().get_label(), r.get_t().get_transition());
        }

    public boolean evaluateConstraint2(TransformationRecord2 r)
        {
        return r.get_t().get_from() == r.get_s1();
        }

    public boolean evaluateConstraint3(TransformationRecord2 r)
        {
        return r.get_i().get_state() == r.get_s1();
        }

    public boolean evaluateConstraint4(TransformationRecord2 r)
        {
        // With constraint 2, this holds only for a transition whose source and target are the same
        // State object bound to s1.
        return r.get_t().get_to() == r.get_s1();
        }

// compute initial text label 
    public String initial_text_label (TransformationRecord2 r)
        {
        return Functions.tail(r.get_i().get_label(), r.get_t().get_transition());
        }

// compute text mid_x
    public double initial_text_mid_x (TransformationRecord2 r)
        {
        // The text is centred on s1's x, with its y computed by Functions.yOffset from s1's centre
        // y and radius.
        return r.get_s1().get_mid_x();
        }

// compute text mid_y
    public double initial_text_mid_y (TransformationRecord2 r)
        {
        return Functions.yOffset(r.get_s1().get_mid_y(),r.get_s1().get_radius());
        }

// compute text tag: always false
    public boolean initial_text_tag (TransformationRecord2 r)
        {
        // Tag and active are both constant false for the created text.
        return false;
        }

// compute text active: always false
    public boolean initial_text_active (TransformationRecord2 r)
        {
        return false;
        }
    }

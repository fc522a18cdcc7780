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

/**
 * Transformation Rule definition and management code
 * 
 * Rule Name: CannotProcessFurther_Last
 * Rule Comment: "The last remaining input string cannot proceed any further
because no steps are possible from its state. Action: Reject the
input string."
 * ParseForest method: replace
 */
class TransformationRule7 implements BasicTransformationRule {

    /**
	 * Initialise data members.
	 */
    public TransformationRule7(ParseForest forest, ConstraintSolver csolver) {
        // The InputString set is copied into a Vector once, here. Later additions to the forest
        // are not visited by evaluate(), but constraint 1 reads the live set.
        this.forest = forest;
        this.csolver = csolver;
        List list;
        // InputString iterator (1).
        list = new Vector<>(((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_InputString_set());
        _i_list = list;
        _i_index = 0;
    }

    /**
	 * Initialise data members, taking the symbol set to iterate over from the 
	 * map where given.
	 * 
	 * @throws IllegalArgumentException 		If a map entry is not a Set.
	 */
    public TransformationRule7(ParseForest forest, ConstraintSolver csolver, Map map) throws IllegalArgumentException {
        this(forest, csolver);
        // A map entry replaces the list with a copy of the given set. Its elements must be
        // SymbolNode objects, or evaluate() throws ClassCastException.
        if (map.containsKey("i")) {
            Object obj = map.get("i");
            if (obj instanceof Set) {
                _i_list = new Vector<>((Set) obj);
            } else {
                throw new IllegalArgumentException("Map entry for \"i\" not a Set object");
            }
        }
    }

    /**
	 * Find the next binding of this rule's symbols that satisfies its 
	 * constraints.
	 * 
	 * @return		The rule record, or null if there is none left.
	 */
    public TransformationRecord evaluate() {
        // evaluate() is resumable. _i_index persists between calls, so each call continues after
        // the string last returned.
        Set duplicateTrap = new HashSet();
        TransformationRecord7 rr = new TransformationRecord7();
        // InputString iterator (1).
        while (_i_index < _i_list.size()) {
            Object symbolObj;
            // InputString iterator (1).
            symbolObj = _i_list.get(_i_index);
            InputString _i = (InputString) ((SymbolNode) symbolObj).getSymbol();
            if (duplicateTrap.add(_i)) {
                rr.set_i(_i);
                // The uniqueness test runs first. It stops at the first other InputString it
                // finds, so when several strings remain the Transition scan is skipped.
                if (evaluateConstraint1(rr) && evaluateConstraint2(rr)) {
                    Log.getLogger().info("Transformation Rule 7 (CannotProcessFurther_Last) " + "successfully evaluated");
                    // Step past this i before returning, so the next call does not yield it again.
                    _i_index++;
                    return rr;
                }
                duplicateTrap.remove(_i);
                // undo symbol assignments
                rr.set_i(null);
            }
            _i_index++;
        }
        // The list is exhausted. Rewind so that the call after this null starts a fresh pass.
        _i_index = 0;
        return null;
    }

    /**
	 * Apply a rule record's transformation rule to the associated tree.
	 * 
	 * @param trec		The rule record.
	 * @return			true if the rule was applied successfully.  This should 
	 * normally be the case.
	 */
    public boolean apply(TransformationRecord trec) {
        TransformationRecord7 rr;
        // Undo is switched on while the forest changes, so the removal and the banner can be
        // rolled back together. The caller's undo setting is restored on both exits.
        boolean wasUndoEnabled = forest.getInterpreter().isUndoEnabled();
        forest.getInterpreter().enableUndo();
        int undo_index = forest.getInterpreter().getUndoIndex();
        boolean success = true;
        rr = (TransformationRecord7) trec;
        // Remove subtree anchored at i
        forest.removeSubTree(rr.get_i());
        // add t2: DrawableText
        if (success) {
            DrawableText dobj;
            String label = initial_t2_label(rr);
            double mid_x = initial_t2_mid_x(rr);
            double mid_y = initial_t2_mid_y(rr);
            boolean tag = initial_t2_tag(rr);
            boolean active = initial_t2_active(rr);
            dobj = new DrawableText(label, mid_x, mid_y, tag, active);
            rr.set_t2(dobj);
            // If the add fails, success becomes false and the branch below undoes every action
            // since undo_index, including the earlier removal of i.
            success &= forest.addTerminalSymbol(dobj);
            forest.getInterpreter().checkForest();
        }
        if (success) {
            if (!wasUndoEnabled) forest.getInterpreter().disableUndo();
            Log.getLogger().info("Transformation Rule 7 (CannotProcessFurther_Last) " + "successfully applied");
            return true;
        } else {
            forest.getInterpreter().undoActions(undo_index);
            if (!wasUndoEnabled) forest.getInterpreter().disableUndo();
            Log.getLogger().info("Transformation Rule 7 (CannotProcessFurther_Last) " + "could NOT be successfully applied");
            return false;
        }
    }

    /**
	 * Apply the rule normally, one instance of the rule at at time.
	 * 
	 * @return			true if at least one instance of the rule successfully applies.
	 */
    public boolean normalApply() {
        // Only the first record that applies is used. The cursor stays where that record was
        // found, so a later call resumes from there.
        boolean rc = false;
        for (TransformationRecord rr = evaluate(); rr != null; rr = evaluate()) {
            if (apply(rr)) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
	 * Apply the rule in parallel, all instances of the rule are applied at the 
	 * same time.
	 * 
	 * @return			true if at least one instance of the rule successfully applies.
	 */
    public boolean parallelApply() {
        List applicableRules;
        boolean rc = false;
        TransformationRecord rr = null;
        // All records are gathered before any is applied, so the uniqueness test in constraint 1
        // sees the forest as it stood before this pass.
        applicableRules = new LinkedList();
        for (rr = evaluate(); rr != null; rr = evaluate()) {
            applicableRules.add(rr);
        }
        Iterator iter = applicableRules.iterator();
        while (iter.hasNext()) {
            rr = (TransformationRecord) iter.next();
            if (apply(rr)) {
                rc = true;
            }
        }
        return rc;
    }

    /**
	 * Evaluate constraint (hypernode): "not exists InputString (i2): 
	 * 		(i2 <> i)"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint1(TransformationRecord7 trec) {
        // Negated existential over the live InputString set. It is true only when every entry is i
        // itself, compared by reference. An empty set gives true. The first other string is left
        // in trec's i2, and it ends the loop.
        List list;
        // InputString iterator (1).
        list = new Vector<>(((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_InputString_set());
        boolean done = false;
        trec.set_i2(null);
        // InputString iterator (1).
        for (int i = 0; i < list.size() && !done; i++) {
            Object symbolObj = list.get(i);
            InputString _i2 = (InputString) ((SymbolNode) symbolObj).getSymbol();
            if (_i2 == trec.get_i()) {
                continue;
            }
            trec.set_i2(_i2);
            done = true;
        }
        return (!done);
    }

    /**
	 * Evaluate constraint (hypernode): "not exists Transition (ANY t): 
	 * 		Functions.startsWith(i.Label, t.Transition) and
	 * 		exists State (ANY s1): 
	 * 			(t.from = s1) and (s1 = i.state)"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2(TransformationRecord7 trec) {
        // Negated existential. Searches the live Transition set for a witness that passes both
        // sub-constraints and returns true only when none exists. An empty set gives true. The
        // witness, or null, is left in trec's t.
        List list;
        // Transition iterator (1).
        list = new Vector<>(((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_Transition_set());
        boolean done = false;
        trec.set_t(null);
        // Transition iterator (1).
        for (int i = 0; i < list.size() && !done; i++) {
            Object symbolObj = list.get(i);
            Transition _t = (Transition) ((SymbolNode) symbolObj).getSymbol();
            trec.set_t(_t);
            done = true;
            if (!evaluateConstraint2_1(trec)) {
                done = false;
                trec.set_t(null);
                continue;
            }
            if (!evaluateConstraint2_2(trec)) {
                done = false;
                trec.set_t(null);
                continue;
            }
        }
        return (!done);
    }

    /**
	 * Evaluate constraint: "Functions.startsWith(i.Label, t.Transition)"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2_1(TransformationRecord7 trec) {
        return (Functions.startsWith(trec.get_i().get_label(), trec.get_t().get_transition()));
    }

    /**
	 * Evaluate constraint (hypernode): "exists State (ANY s1): 
	 * 		(t.from = s1) and (s1 = i.state)"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2_2(TransformationRecord7 trec) {
        // True as soon as one State is both t's from-state and i's state, compared by reference.
        // An empty State set gives false.
        List list;
        // State iterator (1).
        list = new Vector<>(((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_State_set());
        boolean done = false;
        trec.set_s1(null);
        // State iterator (1).
        for (int i = 0; i < list.size() && !done; i++) {
            Object symbolObj = list.get(i);
            State _s1 = (State) ((SymbolNode) symbolObj).getSymbol();
            trec.set_s1(_s1);
            done = true;
            if (!evaluateConstraint2_2_1(trec)) {
                done = false;
                trec.set_s1(null);
                continue;
            }
            if (!evaluateConstraint2_2_2(trec)) {
                done = false;
                trec.set_s1(null);
                continue;
            }
        }
        return done;
    }

    /**
	 * Evaluate constraint: "t.from = s1"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2_2_1(TransformationRecord7 trec) {
        return (trec.get_t().get_from() == trec.get_s1());
    }

    /**
	 * Evaluate constraint: "s1 = i.state"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2_2_2(TransformationRecord7 trec) {
        return (trec.get_i().get_state() == trec.get_s1());
    }

    /**
	 * Methods to return the initial value for the denoted attribute.
	 * @param rr			The rule record.
	 * @return				The initialisation value of the desired attribute.
	 */
    public String initial_t2_label(TransformationRecord7 rr) {
        // The banner values are constants and ignore rr, so every rejection gets the same text and
        // position, with tag and active both false.
        return ("*** Input was REJECTED ***");
    }

    public double initial_t2_mid_x(TransformationRecord7 rr) {
        return (300.0);
    }

    public double initial_t2_mid_y(TransformationRecord7 rr) {
        return (20.0);
    }

    public boolean initial_t2_tag(TransformationRecord7 rr) {
        return (false);
    }

    public boolean initial_t2_active(TransformationRecord7 rr) {
        return (false);
    }

    /**
	 * Parse Forest associated with this transformation rule.
	 */
    private ParseForest forest;

    /**
	 * Constraint Solver associated with this transformation rule.
	 */
    private ConstraintSolver csolver;

    /**
	 * Data members for iteration over symbol InputString.
	 */
    private List _i_list;

    private int _i_index;
}

package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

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
 * Rule Name: CannotProcessNonEmptiesFurther
 * Rule Comment: "The empty input symbol has prevented the transition from 
occurring. The transition does not consume any input and it 
cannot proceed further because the input symbol (node i) has a 
label."
 * ParseForest method: remove
 */
class TransformationRule5 implements BasicTransformationRule {

    /**
	 * Initialise data members.
	 */
    public TransformationRule5(ParseForest forest, ConstraintSolver csolver) {
        // The InputString set is copied into a Vector once, here, so symbols added to the forest
        // later are never visited by evaluate().
        this.forest = forest;
        this.csolver = csolver;
        List list;
        // InputString iterator (1).
        list = new Vector<>(((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_InputString_set());
        _i2_list = list;
        _i2_index = 0;
        // InputString iterator (2).
        list = _i2_list;
        // Both iterators walk the same Vector object unless the map constructor replaces one of
        // them.
        _i_list = list;
        _i_index = 0;
    }

    /**
	 * Initialise data members, taking the symbol sets to iterate over from the 
	 * map where given.
	 * 
	 * @throws IllegalArgumentException 		If a map entry is not a Set.
	 */
    public TransformationRule5(ParseForest forest, ConstraintSolver csolver, Map map) throws IllegalArgumentException {
        this(forest, csolver);
        // Each map entry replaces only its own list, with a copy of the given set, and a missing
        // key keeps the forest-wide list. The set's elements must be SymbolNode objects, or
        // evaluate() throws ClassCastException.
        if (map.containsKey("i2")) {
            Object obj = map.get("i2");
            if (obj instanceof Set) {
                _i2_list = new Vector<>((Set) obj);
            } else {
                throw new IllegalArgumentException("Map entry for \"i2\" not a Set object");
            }
        }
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
        // evaluate() is resumable. _i2_index and _i_index persist between calls, so each call
        // continues from the binding after the one last returned. The trap keeps i and i2 bound to
        // different symbols. Because i2 has no other constraint, a match needs at least two
        // distinct InputStrings, and a matching i is returned once for each distinct i2.
        Set duplicateTrap = new HashSet();
        TransformationRecord5 rr = new TransformationRecord5();
        // InputString iterator (1).
        while (_i2_index < _i2_list.size()) {
            Object symbolObj;
            // InputString iterator (1).
            symbolObj = _i2_list.get(_i2_index);
            InputString _i2 = (InputString) ((SymbolNode) symbolObj).getSymbol();
            if (duplicateTrap.add(_i2)) {
                rr.set_i2(_i2);
                // InputString iterator (2).
                while (_i_index < _i_list.size()) {
                    Object symbolObj2;
                    // InputString iterator (2).
                    symbolObj2 = _i_list.get(_i_index);
                    InputString _i = (InputString) ((SymbolNode) symbolObj2).getSymbol();
                    if (duplicateTrap.add(_i)) {
                        rr.set_i(_i);
                        if (evaluateConstraint1(rr) && evaluateConstraint2(rr)) {
                            Log.getLogger().info("Transformation Rule 5 (CannotProcessNonEmptiesFurther) " + "successfully evaluated");
                            // Step past this i before returning, so the next call does not yield
                            // the same binding again.
                            _i_index++;
                            return rr;
                        }
                        duplicateTrap.remove(_i);
                        // undo symbol assignments
                        rr.set_i(null);
                    }
                    _i_index++;
                }
                // The inner list is exhausted for this i2, so it restarts from the beginning for
                // the next i2.
                _i_index = 0;
                duplicateTrap.remove(_i2);
                // undo symbol assignments
                rr.set_i2(null);
            }
            _i2_index++;
        }
        // Both lists are exhausted. Rewind so that the call after this null starts a fresh pass.
        _i2_index = 0;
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
        TransformationRecord5 rr;
        // Undo is switched on while the forest changes, so actions after undo_index can be rolled
        // back. The caller's undo setting is restored on both exits.
        boolean wasUndoEnabled = forest.getInterpreter().isUndoEnabled();
        forest.getInterpreter().enableUndo();
        int undo_index = forest.getInterpreter().getUndoIndex();
        boolean success = true;
        rr = (TransformationRecord5) trec;
        // Remove subtree anchored at i
        forest.removeSubTree(rr.get_i());
        if (success) {
            if (!wasUndoEnabled) forest.getInterpreter().disableUndo();
            Log.getLogger().info("Transformation Rule 5 (CannotProcessNonEmptiesFurther) " + "successfully applied");
            return true;
        } else {
            forest.getInterpreter().undoActions(undo_index);
            if (!wasUndoEnabled) forest.getInterpreter().disableUndo();
            Log.getLogger().info("Transformation Rule 5 (CannotProcessNonEmptiesFurther) " + "could NOT be successfully applied");
            return false;
        }
    }

    /**
	 * Apply the rule normally, one instance of the rule at at time.
	 * 
	 * @return			true if at least one instance of the rule successfully applies.
	 */
    public boolean normalApply() {
        // Only the first record that applies is used. The iteration cursor stays where that record
        // was found, so a later call resumes from there, not from the start.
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
        // All records are gathered before any is applied, so every constraint is tested against
        // the forest as it stood before this pass.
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
	 * Evaluate constraint:  "InputString.Label <> \''\'"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint1(TransformationRecord5 trec) {
        // A null label would throw NullPointerException here.
        return (!trec.get_i().get_label().equals(""));
    }

    /**
	 * Evaluate constraint (hypernode): "not exists Transition (ANY t): 
	 * 		Functions.startsWith(i.Label, t.Transition) and
	 * 		exists State (ANY s1): 
	 * 			(t.from = s1) and (s1 = i.state)"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2(TransformationRecord5 trec) {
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
            // This t is assumed to be the witness. Each failing sub-constraint clears it and moves
            // on to the next transition.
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
    public boolean evaluateConstraint2_1(TransformationRecord5 trec) {
        return (Functions.startsWith(trec.get_i().get_label(), trec.get_t().get_transition()));
    }

    /**
	 * Evaluate constraint (hypernode): "exists State (ANY s1): 
	 * 		(t.from = s1) and (s1 = i.state)"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2_2(TransformationRecord5 trec) {
        // True as soon as one State is both t's from-state and i's state. The comparison is by
        // reference, not equals(). An empty State set gives false, so a transition counts only if
        // i's state is in the forest's State set.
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
    public boolean evaluateConstraint2_2_1(TransformationRecord5 trec) {
        return (trec.get_t().get_from() == trec.get_s1());
    }

    /**
	 * Evaluate constraint: "s1 = i.state"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2_2_2(TransformationRecord5 trec) {
        return (trec.get_i().get_state() == trec.get_s1());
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
    private List _i2_list;

    private int _i2_index;

    private List _i_list;

    private int _i_index;
}

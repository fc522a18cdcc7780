package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import fsa_editor.DrawableText;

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
 * Rule Name: AcceptString
 * Rule Comment: "If there exists a final state which has a reflexive i node and
the i node is empty, then accept the input string and delete the
i node."
 * ParseForest method: replace
 */
class TransformationRule8 implements BasicTransformationRule {

    /**
	 * Initialise data members.
	 */
    public TransformationRule8(ParseForest forest, ConstraintSolver csolver) {
        // The InputString and FinalState sets are each copied into a Vector once, here, so symbols
        // added to the forest later are never visited by evaluate().
        this.forest = forest;
        this.csolver = csolver;
        List list;
        // InputString iterator.
        list = new Vector<>(((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_InputString_set());
        // FinalState iterator.
        _s1_list = new Vector<>(((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_FinalState_set());
        _s1_index = 0;
        _i_list = list;
        _i_index = 0;
    }

    /**
	 * Initialise data members, taking the symbol sets to iterate over from the 
	 * map where given.
	 * 
	 * @throws IllegalArgumentException 		If a map entry is not a Set.
	 */
    public TransformationRule8(ParseForest forest, ConstraintSolver csolver, Map map) throws IllegalArgumentException {
        this(forest, csolver);
        // Each map entry replaces only its own list, with a copy of the given set. The set's
        // elements must be SymbolNode objects, or evaluate() throws ClassCastException.
        if (map.containsKey("s1")) {
            Object obj = map.get("s1");
            if (obj instanceof Set) {
                _s1_list = new Vector<>((Set) obj);
            } else {
                throw new IllegalArgumentException("Map entry for \"s1\" not a Set object");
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
        // evaluate() is resumable. _s1_index and _i_index persist between calls, so each call
        // continues after the pair last returned. The outer loop is over final states and the
        // inner loop over input strings.
        Set duplicateTrap = new HashSet();
        TransformationRecord8 rr = new TransformationRecord8();
        // FinalState iterator.
        while (_s1_index < _s1_list.size()) {
            Object symbolObj;
            symbolObj = _s1_list.get(_s1_index);
            FinalState _s1 = (FinalState) ((SymbolNode) symbolObj).getSymbol();
            if (duplicateTrap.add(_s1)) {
                rr.set_s1(_s1);
                // InputString iterator.
                while (_i_index < _i_list.size()) {
                    Object symbolObj2;
                    symbolObj2 = _i_list.get(_i_index);
                    InputString _i = (InputString) ((SymbolNode) symbolObj2).getSymbol();
                    if (duplicateTrap.add(_i)) {
                        rr.set_i(_i);
                        // Both tests read only i and s1, with no forest scans. The label test
                        // comes first, so the state is compared only for strings with an empty
                        // label.
                        if (evaluateConstraint1(rr) && evaluateConstraint2(rr)) {
                            Log.getLogger().info("Transformation Rule 8 (AcceptString) " + "successfully evaluated");
                            // Step past this i before returning, so the next call does not yield
                            // the same pair again.
                            _i_index++;
                            return rr;
                        }
                        duplicateTrap.remove(_i);
                        // undo symbol assignments
                        rr.set_i(null);
                    }
                    _i_index++;
                }
                // The inner list is exhausted for this s1, so it restarts for the next final
                // state.
                _i_index = 0;
                duplicateTrap.remove(_s1);
                // undo symbol assignments
                rr.set_s1(null);
            }
            _s1_index++;
        }
        // Both lists are exhausted. Rewind so that the call after this null starts a fresh pass.
        _s1_index = 0;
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
        TransformationRecord8 rr;
        // Undo is switched on while the forest changes, so the removal and the banner can be
        // rolled back together. The caller's undo setting is restored on both exits.
        boolean wasUndoEnabled = forest.getInterpreter().isUndoEnabled();
        forest.getInterpreter().enableUndo();
        int undo_index = forest.getInterpreter().getUndoIndex();
        boolean success = true;
        rr = (TransformationRecord8) trec;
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
            // since undo_index, including the removal of i.
            success &= forest.addTerminalSymbol(dobj);
            forest.getInterpreter().checkForest();
        }
        if (success) {
            if (!wasUndoEnabled) forest.getInterpreter().disableUndo();
            Log.getLogger().info("Transformation Rule 8 (AcceptString) " + "successfully applied");
            return true;
        } else {
            forest.getInterpreter().undoActions(undo_index);
            if (!wasUndoEnabled) forest.getInterpreter().disableUndo();
            Log.getLogger().info("Transformation Rule 8 (AcceptString) " + "could NOT be successfully applied");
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
        // All records are gathered before any is applied, so each pairing is judged on the forest
        // as it stood before this pass.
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
	 * Evaluate constraint: "InputString.Label = \''\'"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint1(TransformationRecord8 trec) {
        // A null label would throw NullPointerException here.
        return (trec.get_i().get_label().equals(""));
    }

    /**
	 * Evaluate constraint: "i.state = s1"
	 * @param trec			The rule record to which the constraint is attached.
	 * @return				Outcome of the constraint.
	 */
    public boolean evaluateConstraint2(TransformationRecord8 trec) {
        // This is a reference comparison against s1 from the FinalState list copied at
        // construction or taken from the map, so a final state missing from that list never
        // accepts.
        return (trec.get_i().get_state() == trec.get_s1());
    }

    /**
	 * Methods to return the initial value for the denoted attribute.
	 * @param rr			The rule record.
	 * @return				The initialisation value of the desired attribute.
	 */
    public String initial_t2_label(TransformationRecord8 rr) {
        // The banner values are constants and ignore rr, so every acceptance gets the same text
        // and position, with tag and active both false.
        return ("*** Input was ACCEPTED ***");
    }

    public double initial_t2_mid_x(TransformationRecord8 rr) {
        return (300.0);
    }

    public double initial_t2_mid_y(TransformationRecord8 rr) {
        return (20.0);
    }

    public boolean initial_t2_tag(TransformationRecord8 rr) {
        return (false);
    }

    public boolean initial_t2_active(TransformationRecord8 rr) {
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
	 * Data members for iteration over symbols FinalState and InputString.
	 */
    private List _s1_list;

    private int _s1_index;

    private List _i_list;

    private int _i_index;
}

/*
 * Deletes input strings from the parse forest, one per application. evaluate walks a snapshot of
 * InputString symbol nodes and yields a new TransformationRecord4 per distinct symbol, then null
 * once the list is used up. apply removes that symbol's subtree between an undo mark and the
 * caller's undo setting. normalApply deletes the first candidate, and parallelApply collects all
 * candidates and deletes each.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

// class TransformationRule4: DeleteInputString

// This rule removes an InputString from the parse forest.

class TransformationRule4 implements BasicTransformationRule
	{
	
// instance variables

	private ParseForest forest;
	private ConstraintSolver csolver;
	private List _i_list;
	private int _i_index;
	/** The InputStrings returned so far in this pass. */
	private Set s;
	
// constructor
    public TransformationRule4 (ParseForest forest, ConstraintSolver csolver)
        {
        List inputString_list;

        this.forest = forest;
        this.csolver = csolver;
        // The list is copied once here, so input strings added to the forest later are not
        // candidates for this instance.
        inputString_list = new Vector (((FSASymbolNodeSets)this.forest.getAllSymbolNodes()).get_InputString_set());
        _i_list = inputString_list;
        _i_index = 0;  
        return;
        }

    /**
     * An "i" entry replaces the candidates with a copy of the given Set of SymbolNodes; any other
     * value type throws IllegalArgumentException.
     */
    public TransformationRule4 (ParseForest forest, ConstraintSolver csolver, Map m)
        throws IllegalArgumentException
        {
        this(forest, csolver);
        if (m.containsKey("i"))
            {
            Object v = m.get("i");

            if (v instanceof Set )
                _i_list = new Vector((Set)v);
            else
                throw new IllegalArgumentException 
                    ("Map entry for \"i\" not a Set object");
            }
        return;
        }
  
    public TransformationRecord evaluate()
        {
        TransformationRecord4 r;
        
        // s is a field, not a local, and is renewed only when a pass starts at index 0. Duplicate
        // suppression therefore spans every call within one pass.
        if (_i_index == 0)
            s = new HashSet();
        r = new TransformationRecord4();
        while (_i_index < _i_list.size())
            {
            InputString i;

            i = (InputString)((SymbolNode)(_i_list.get(_i_index))).getSymbol();
            // A symbol reached through more than one list entry is returned once per pass.
            if (s.add(i))
                {
               r.set_i(i);
               Log.getLogger().info
                    ("Transformation Rule 4 (DeleteInputString) successfully evaluated");
               // Steps past the returned entry so the next call resumes at the following one.
               _i_index++;
               return r;                  
                }
            _i_index++;
            }
        // End of pass: resetting to 0 makes the next call start over with a fresh s.
        _i_index = 0;
        return null;
        }

    public boolean apply(TransformationRecord tr)
        {
        TransformationRecord4 r;
        boolean undo_enabled;
        int undo_index;

        r = (TransformationRecord4)tr;
        undo_enabled = this.forest.getInterpreter().isUndoEnabled();
        // Undo is forced on and the index read afterwards, so the removal below is logged after
        // the mark. The caller's undo setting is restored on return.
        this.forest.getInterpreter().enableUndo();
        undo_index = this.forest.getInterpreter().getUndoIndex();
        {
            boolean c = true;
            
            this.forest.removeSubTree(r.get_i());
            if (c)           
                {
                if (!undo_enabled) this.forest.getInterpreter().disableUndo();
                Log.getLogger().info
                    ("Transformation Rule 4 (DeleteInputString) successfully applied");
                return true;
                }           
            else
                {
                this.forest.getInterpreter().undoActions(undo_index);
                if (!undo_enabled) this.forest.getInterpreter().disableUndo();
                Log.getLogger().info
                    ("Transformation Rule 4 (DeleteInputString) could NOT be successfully applied");
                return false;
                }
         }
        }
                                                                                
    /**
     * Stops at the first successful deletion, leaving the cursor mid-pass for the next call.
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
     * Collects a whole pass of records first, then deletes each in order. Returns true if any
     * deletion reported success.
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
    }

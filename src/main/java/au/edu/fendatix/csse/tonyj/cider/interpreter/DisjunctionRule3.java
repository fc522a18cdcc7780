/*
 * Combines TransformationRule1 and TransformationRule2 as alternatives over one parse forest and
 * solver. normalApply tries them in list order and stops at the first one that applies.
 * parallelApply first collects every match record from each rule and then applies all of them.
 * Both methods walk the list from the shared listIndex, which neither of them resets.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class DisjunctionRule3 implements TransformationRule {
   /**
    * Moves past each disjunct as it is tried. After a normalApply success it stays on the rule
    * that applied. After a full pass it equals the list size, so later calls on the same object
    * try nothing and return false.
    */
   private int listIndex = 0;
   private List transformationsList;
   public DisjunctionRule3(ParseForest parseForest, ConstraintSolver constraintSolver) {
      transformationsList = new Vector(3);
      transformationsList.add(new TransformationRule1(parseForest, constraintSolver));
      transformationsList.add(new TransformationRule2(parseForest, constraintSolver));
   }
   public boolean normalApply() {
      for (; listIndex < transformationsList.size(); listIndex++) { // Loop through the disjuncts.
         if (((BasicTransformationRule) transformationsList.get(listIndex)).normalApply()) {
            Log.getLogger().info("Disjunction ProcessInput successfully asynchronously applied");
            return true;
         }
      }
      return false; // was not applied for any disjuncts
   }
   public boolean parallelApply() {
      boolean _ruleSuccessful = false;
      Map _transformationRecords = new HashMap();
      // Every disjunct is evaluated before any record is applied, so no application can change
      // what a later evaluate finds.
      for (; listIndex < transformationsList.size(); listIndex++) { // Loop through the disjuncts.
         TransformationRecord _rec1;
         BasicTransformationRule _rule = (BasicTransformationRule) transformationsList.get(listIndex);
         // evaluate is called until it returns null, and each call yields the next record together
         // with the rule that must apply it.
         while ((_rec1 = _rule.evaluate()) != null) {
            _transformationRecords.put(_rec1, _rule);
         }
      }
      // HashMap order is unspecified, so records are not applied in the order they were found.
      // Every record is applied, even after one has already succeeded.
      Iterator _j = _transformationRecords.keySet().iterator();
      while (_j.hasNext()) {
         TransformationRecord _tr = (TransformationRecord) _j.next();
         if (((BasicTransformationRule) _transformationRecords.get(_tr)).apply(_tr)) {
            _ruleSuccessful = true;
         }
      }
      if (_ruleSuccessful)
         Log.getLogger().info("Disjunction ProcessInput successfully synchronously applied");
      return _ruleSuccessful;
   }
}

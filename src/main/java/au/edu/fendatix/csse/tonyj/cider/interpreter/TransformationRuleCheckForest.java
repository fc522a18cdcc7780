/*
 * A one-shot transformation rule. Its first apply asks the forest's interpreter to check the
 * forest and then evaluate production rules, and returns true. Every later apply returns false and
 * calls nothing. Parallel apply does exactly what normal apply does.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

class TransformationRuleCheckForest implements TransformationRule
{
   private ParseForest forest;
   private boolean alreadyApplied;

   public TransformationRuleCheckForest(ParseForest parseForest, ConstraintSolver solver)
   {
      forest = parseForest;
      alreadyApplied = false;
   }

   public boolean normalApply()
   {
      if (alreadyApplied)
         return false;

      forest.getInterpreter().checkForest();
      forest.getInterpreter().evaluateProductionRules();
      alreadyApplied = true;

      return true;
   }

   public boolean parallelApply()
   { return this.normalApply(); }
}

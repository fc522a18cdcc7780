/*
 * A one-shot transformation rule. Its first apply runs the interpreter's force-directed layout
 * with the argument 10 and returns true. Later applies do nothing and return false. Parallel apply
 * behaves the same as normal apply.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

class TransformationRuleFDLayout implements TransformationRule
{
   private ParseForest forest;
   private boolean alreadyApplied;

   public TransformationRuleFDLayout(ParseForest parseForest, ConstraintSolver solver)
   {
      forest = parseForest;
      alreadyApplied = false;
   }

   public boolean normalApply()
   {
      if (alreadyApplied)
         return false;

      forest.getInterpreter().applyForceDirectedLayout(10);
      alreadyApplied = true;

      return true;
   }

   public boolean parallelApply()
   { return this.normalApply(); }
}

/*
 * Applies a regular-expression transformation that repeatedly tries TransformationRule5, falling
 * back to TransformationRule6, until neither applies. normalApply runs the star term once per
 * instance with undo forced on. The inner term classes form a tree: the star term rebuilds an OR
 * term each round, and each OR term wraps the two rules in component terms.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

class RegularExpression10 implements TransformationRule
{
    //parse forest associated with this transformation rule
    private ParseForest pForest;

    /**
     * Makes normalApply one-shot: every call after the first returns false.
     */
    private boolean expAlreadyApplied = false;

    private RegExpTerm baseTerm;

    public RegularExpression10(ParseForest parseForest, ConstraintSolver csolver)
    {
        this.pForest = parseForest;
        baseTerm = new RegExp10_StarTerm1(parseForest, csolver);
    }

    //applies the transformation rule as defined by the Regular Expression statement in Cider
    public boolean normalApply()
    {
        if (expAlreadyApplied)
        {
            return false;
        }
        else
        {
            // Undo is enabled for the whole application and switched off afterwards only if it was
            // off before.
            boolean undoWasEnabled = pForest.getInterpreter().isUndoEnabled();
            pForest.getInterpreter().enableUndo();

            boolean success = baseTerm.apply();

            if (!undoWasEnabled)
                pForest.getInterpreter().disableUndo();

            expAlreadyApplied = true;

            if (success)
            {
                Log.getLogger().info("Regular Expression MopUpEmpties successfully (asynchronously) applied");
            }
            // The star term returns true on its first call, so this is true even when neither rule
            // applied.
            return success;
        }
    }

    //applies the parallel transformation rule as defined by the Regular Expression statement in Cider
    public boolean parallelApply()
    {
        // Parallel application always reports failure.
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // All the inner classes
    ///////////////////////////////////////////////////////////////////////////////

    private class RegExp10_Component1 implements RegExpTerm
    {
        private TransformationRule rule;

        public RegExp10_Component1(ParseForest pForest, ConstraintSolver csolver)
        {
            rule = new TransformationRule5(pForest, csolver);
        }

        public boolean apply()
        {
            return rule.normalApply();
        }
    }

    private class RegExp10_Component2 implements RegExpTerm
    {
        private TransformationRule rule;

        public RegExp10_Component2(ParseForest pForest, ConstraintSolver csolver)
        {
            rule = new TransformationRule6(pForest, csolver);
        }

        public boolean apply()
        {
            return rule.normalApply();
        }
    }

    private class RegExp10_OrTerm1 implements RegExpTerm
    {
        /**
         * Index of the next component to try. It only rises, so within one instance a failed
         * component is not retried.
         */
        private int level = 0;
        private RegExpTerm[] terms;

        public RegExp10_OrTerm1(ParseForest pForest, ConstraintSolver csolver)
        {
            terms = new RegExpTerm[2];	// this is an OR term with 2 components
            terms[0] = new RegExp10_Component1(pForest, csolver);
            terms[1] = new RegExp10_Component2(pForest, csolver);
        }

        public boolean apply()
        {
            // Example: if rule 5 fails, level becomes 1 and rule 6 is tried; if that also fails,
            // apply returns false.
            while (level < 2)
            {
                if (terms[level].apply())
                {
                    return true;
                }
                level++;
            }
            return false;
        }
    }

    private class RegExp10_StarTerm1 implements RegExpTerm
    {
        private boolean alreadyApplied = false;
        private ParseForest forest;
        private ConstraintSolver csolver;

        public RegExp10_StarTerm1(ParseForest forest, ConstraintSolver csolver)
        {
            this.forest = forest;
            this.csolver = csolver;
        }

        public boolean apply()
        {
            if (alreadyApplied)
            {
                return false;
            }
            else
            {
                RegExpTerm target = null;

                // A fresh OR term each round resets level to 0 and builds new rule instances, so
                // rule 5 is tried first again. For example, two successful rounds followed by a
                // round where both rules fail make three rounds, and then the loop ends.
                do
                {
                    target = new RegExp10_OrTerm1(forest, csolver);
                } while (target.apply());
                alreadyApplied = true;
                // Zero or more rounds count as success, so this returns true even when the first
                // round failed.
                return true;
            }

        }
    }
}

package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

/**
 * Applies the expression "(TransformationRule8 followed by TransformationRule4 repeated zero or
 * more times) or TransformationRule7" to the parse forest. The whole expression is attempted at
 * most once per instance.
 */
class RegularExpression9 implements TransformationRule {
	private RegExpTerm baseTerm;
	private boolean expAlreadyApplied = false;
	private ParseForest pForest;

	public RegularExpression9(ParseForest pf, ConstraintSolver cs) {
		this.pForest = pf;
		this.baseTerm = new RegExp9_OrTerm1(pf, cs);
	}

	//applies the first possible solution to a transformation
	public boolean normalApply() {
		// Only the first call can succeed. After any attempt, whether or not it succeeded, later
		// calls return false.
		if (!expAlreadyApplied) {

			//undo is enabled while the expression is applied so that the transformations it tries can be undone;
			//the previous undo setting is restored afterwards
			boolean undoEnabled = pForest.getInterpreter().isUndoEnabled();
			// The terms rely on undo points to backtrack, so undo must be on while they run.
			pForest.getInterpreter().enableUndo();
			if (baseTerm.apply()) {
				if (!undoEnabled)
					pForest.getInterpreter().disableUndo();
				expAlreadyApplied = true;
				Log.getLogger().info("Regular Expression CheckForConclusion successfully (asynchronously) applied");
				return true;
			}
			if (!undoEnabled)
				pForest.getInterpreter().disableUndo();
			expAlreadyApplied = true;
			return false;
		}
		return false;
	}

	//parallel application is not supported
	public boolean parallelApply() {
		return false;

	}

	/**
	 * Succeeds exactly once, even when the repeated rule matched zero times. A second call returns
	 * false, so a concatenation cannot backtrack into it for other solutions.
	 */
	private class RegExp9_StarTerm1 implements RegExpTerm {
		private RegExpTerm varTerm; //the term that can be repeated
		private boolean alreadyApplied = false; //the term can only be seen once
		private ParseForest forest; //used to contruct the various terms that we search over
		private ConstraintSolver csolver;

		//forest is needed to construct the various terms
		public RegExp9_StarTerm1(ParseForest f, ConstraintSolver cs) {
			forest = f;
			csolver = cs;
		}

		public boolean apply() {
			if (!alreadyApplied) {
				varTerm = null;
				boolean sol = false;
				do {
					// A fresh component is built for each repetition so that every repetition is a
					// new rule instance. The loop stops at the first repetition that fails.
					varTerm = new RegExp9_Component2(forest, csolver);
					sol = varTerm.apply();
				} while (sol == true);
				//now the star has been applied to the term as many times as it can be so it has been used up.
				alreadyApplied = true;
				varTerm = null;
				return true;
			}
			//the star has already been used up so there is no further solution
			return false;
		}
	}

	private class RegExp9_ConcatentationTerm1 implements RegExpTerm {
		private RegExpTerm[] terms;
		private ParseForest forest; //used to contruct the various terms that we search over
		private boolean existingSolutionFlag = false; //set once a full concatenation has been found
		private int[] undoPoint;
		private ConstraintSolver csolver;

		//forest is needed to construct the various terms
		public RegExp9_ConcatentationTerm1(ParseForest f, ConstraintSolver cs) {
			forest = f;
			csolver = cs;
			undoPoint = new int[2];
			//store the undo points for each level of the concatenation as we try to progress through it
			terms = new RegExpTerm[2];
			terms[0] = new RegExp9_Component1(forest, csolver); //need a term to start the concatentation
		}

		/**
		 * On a repeat call, this undoes back to level 1's undo point and looks for another level-1
		 * solution. If there is none, it undoes level 0 and searches again from level 0.
		 */
		public boolean apply() {
			//check existing solutions
			if (existingSolutionFlag) {
				//the last call required to undo its actions to continue so undo this much regardless of the level we are at
				for (int level = 1; level > 0; level--) {
					forest.getInterpreter().undoActions(undoPoint[level]);
					if (processLevel(level)) {
						return true;
					}
				}
				forest.getInterpreter().undoActions(undoPoint[0]);
			} //finished with existing solution
			existingSolutionFlag = processLevel(0);
			return existingSolutionFlag;
		}

		//can come in at any level with the exception of 0 provided there is an alternate solution at a higher level
		public boolean processLevel(int level) {
			boolean sol = false;
			//log a new writing point for each level that indicates the level.
			//Assumption inter-term actions on have the same parse tree node and the intra-term performs actions on other parse nodes
			//so a separate tag for each level of concatenation suffices.

			undoPoint[level] = forest.getInterpreter().getUndoIndex();
			while (terms[level].apply()) {
				switch (level) {
				case 0 :
					// A new star term is created after each level-0 success, because a used star
					// term always returns false.
					terms[1] = new RegExp9_StarTerm1(forest, csolver);
					break;
				case 1 :
					return true;
				default :
					//should not be doing this - serious problem if it has occurred
					Log.getLogger().severe("Invalid level found when processing Concatenation Term");
					Error.die("Invalid level found when processing Concatenation Term");
				}
				sol = processLevel(level + 1);
				if (sol) {
					//found a full concatenation of components
					return true;
				}
				//true was not been returned so we must have tried all possibilities
				//undo the actions and attemp to use the complete concatenation further up. 
				forest.getInterpreter().undoActions(undoPoint[level]);
			}
			return false;
		}
	}

	private class RegExp9_OrTerm1 implements RegExpTerm {
		private RegExpTerm[] terms;
		private int level = 0; //initially try the first term

		public RegExp9_OrTerm1(ParseForest forest, ConstraintSolver csolver) {
			terms = new RegExpTerm[2];
			//construct the component terms
			terms[0] = new RegExp9_ConcatentationTerm1(forest, csolver);
			terms[1] = new RegExp9_Component3(forest, csolver);
		}
		public boolean apply() {
			// level survives across calls, so an alternative that has failed once is never tried
			// again.
			while (level < 2) {
				if (terms[level].apply()) {
					return true;
				} else {
					//move on to the next alternative
					level++;
				}
			}
			//all of the children have returned false so we must return false
			return false;
		}
	}

	private class RegExp9_Component1 implements RegExpTerm {
		private TransformationRule rule;
		public RegExp9_Component1(ParseForest forest, ConstraintSolver solver) {
			rule = new TransformationRule8(forest, solver);
		}
		public boolean apply() {
			return rule.normalApply();
		}
	};
	private class RegExp9_Component2 implements RegExpTerm {
		private TransformationRule rule;
		public RegExp9_Component2(ParseForest forest, ConstraintSolver solver) {
			rule = new TransformationRule4(forest, solver);
		}
		public boolean apply() {
			return rule.normalApply();
		}
	};
	private class RegExp9_Component3 implements RegExpTerm {
		private TransformationRule rule;
		public RegExp9_Component3(ParseForest forest, ConstraintSolver solver) {
			rule = new TransformationRule7(forest, solver);
		}
		public boolean apply() {
			return rule.normalApply();
		}
	};
}

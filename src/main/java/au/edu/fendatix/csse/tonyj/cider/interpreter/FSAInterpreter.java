/*
 * Drives an FSA grammar interpreter over a parse forest backed by a QOCA constraint solver. A
 * caller picks a transformation by one of the TRANSFORMATION_ codes. processTransformation or
 * applyTransformationWithMapping then routes it to a per-rule method, which builds a fresh rule
 * object on the shared forest and solver and applies it sequentially or in parallel. Each such
 * method turns autoForestChecking off while the rule runs and restores it afterwards. If the rule
 * succeeded and checking is on, it checks the forest and then reruns the seven production rules
 * until none fires. All public methods are synchronized on the interpreter.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraintSolver;

import java.util.Map;

public class FSAInterpreter extends Interpreter {
   
   /**
    * Set for the whole of evaluateProductionRules. Any nested call on the same thread, which the
    * reentrant synchronized lock would let in, returns at once instead of starting a second
    * fixpoint loop.
    */
   private boolean rulesBeingEvaluated = false;

   /**
    * ProcessInput is 3 although it is declared after AcceptString.
    */
   public static final int TRANSFORMATION_TwoStateProcessing = 1;
   /**
    * From here down, each basic code equals the number of the TransformationRule class its method
    * builds; for example, 2 builds TransformationRule2 and 8 builds TransformationRule8. Codes 9
    * and 10 are compounds that refuse parallel application.
    */
   public static final int TRANSFORMATION_OneStateProcessing = 2;
   public static final int TRANSFORMATION_DeleteInputString = 4;
   public static final int TRANSFORMATION_CannotProcessNonEmptiesFurther = 5;
   public static final int TRANSFORMATION_CannotProcessEmptiesFurther = 6;
   public static final int TRANSFORMATION_CannotProcessFurther_Last = 7;
   public static final int TRANSFORMATION_AcceptString = 8;
   /**
    * Code 3 selects DisjunctionRule3, which tries TransformationRule1 and TransformationRule2, so
    * ProcessInput covers both state-processing rules.
    */
   public static final int TRANSFORMATION_ProcessInput = 3;
   public static final int TRANSFORMATION_CheckForConclusion = 9;
   public static final int TRANSFORMATION_MopUpEmpties = 10;

   /**
    * The solver is set up before the forest. The interpreter registers itself as a
    * constraint-variable listener and records the solver's class, and then the forest is built
    * around this interpreter and the FSASymbolNodeSets class loaded by name.
    */
   public FSAInterpreter() {
      solver = new QocaConstraintSolver();
      solver.addConstraintVariableListener(this);
      solverClass = solver.getClass();
      // Any exception from loading the class or building the forest ends the process through
      // Error.die, which exits with status 1. A constructor that returns normally has therefore
      // assigned the forest.
      try {
         forest = new ParseForest(this, Class.forName("au.edu.fendatix.csse.tonyj.cider.interpreter.FSASymbolNodeSets"));
      } catch (Exception x) {
         Log.getLogger().severe("Could not create parse forest: SymbolNodeSets class not found");
         Error.die("Could not create parse forest: SymbolNodeSets class not found");
      }
      Log.getLogger().info("Interpreter created for FSA grammar");
   }

   /**
    * Runs the production rules to a fixpoint. Each pass tries ProductionRule1 to ProductionRule7
    * in order over the whole forest, checking the forest after each rule that returns non-null,
    * and passes repeat until one pass fires nothing. For example, if only rule 3 fires in the
    * first pass, a second pass runs all seven again and stops if none fires. Nothing happens while
    * the forest is being checked or rules are already being evaluated.
    */
   public synchronized void evaluateProductionRules() {
      if (!forestBeingChecked && !rulesBeingEvaluated) {
         rulesBeingEvaluated = true;
         
         boolean rulesFired;
         do {
            // Cleared at the start of each pass. Any firing below sets it, so all seven rules are
            // tried once more.
            rulesFired = false;
            
            // Checking right after a firing means the later rules in the same pass run on a forest
            // that has already been checked.
            if (ProductionRule1.evaluateEntireForest(forest, solver) != null) {
               rulesFired = true;
               checkForest();
            }
   
            if (ProductionRule2.evaluateEntireForest(forest, solver) != null) {
               rulesFired = true;
               checkForest();
            }
   
            if (ProductionRule3.evaluateEntireForest(forest, solver) != null) {
               rulesFired = true;
               checkForest();
            }
   
            if (ProductionRule4.evaluateEntireForest(forest, solver) != null) {
               rulesFired = true;
               checkForest();
            }
   
            if (ProductionRule5.evaluateEntireForest(forest, solver) != null) {
               rulesFired = true;
               checkForest();
            }
   
            if (ProductionRule6.evaluateEntireForest(forest, solver) != null) {
               rulesFired = true;
               checkForest();
            }
   
            if (ProductionRule7.evaluateEntireForest(forest, solver) != null) {
               rulesFired = true;
               checkForest();
            }
         } while (rulesFired);
         
         // Cleared only after the loop ends, so the nested-call guard stays up through every pass.
         rulesBeingEvaluated = false;
      }
   }

   /**
    *  From one of the TRANSFORMATION_ constants, applies the transformation
    *  rule to the parse tree in a normal (sequential) way.
    *
    *  @param _transformationInt Integer specifying which transformation is to be
    *           applied.
    *  @return TRUE if and only if the transformation rule was successfully applied
    *           at least one time.
    */
   public synchronized boolean applyTransformation(int _transformationInt)
         throws IllegalArgumentException {
      return processTransformation(_transformationInt, false);
   }

   /**
    *  From one of the TRANSFORMATION_ constants, applies the transformation
    *  rule to the parse tree in a parallel way.
    *
    *  @param _transformationInt Integer specifying which transformation is to be
    *           applied.
    *  @return TRUE if and only if the transformation rule was successfully applied
    *           at least one time.
    */
   public synchronized boolean applyTransformationInParallel(int _transformationInt)
         throws IllegalArgumentException {
      return processTransformation(_transformationInt, true);
   }

   /**
    * Maps a code to its apply method. Basic codes pass null bindings, so each rule is built with
    * its two-argument constructor and no caller mapping.
    */
   private boolean processTransformation(int _transformationInt,
                                          boolean _parallel)
         throws IllegalArgumentException {
      boolean _appliedRule = false;
      switch (_transformationInt) {
         case TRANSFORMATION_TwoStateProcessing: {
            _appliedRule = applyTransformation_TwoStateProcessing(_parallel, null);
            break;
         } // Case TwoStateProcessing

         case TRANSFORMATION_OneStateProcessing: {
            _appliedRule = applyTransformation_OneStateProcessing(_parallel, null);
            break;
         } // Case OneStateProcessing

         // DisjunctionRule3 builds TransformationRule1 and TransformationRule2 itself, so no
         // bindings can be passed through for this code.
         case TRANSFORMATION_ProcessInput: {
            _appliedRule = applyDisjunction_ProcessInput(_parallel);
            break;
         } // Case ProcessInput

         case TRANSFORMATION_DeleteInputString: {
            _appliedRule = applyTransformation_DeleteInputString(_parallel, null);
            break;
         } // Case DeleteInputString

         case TRANSFORMATION_CannotProcessNonEmptiesFurther: {
            _appliedRule = applyTransformation_CannotProcessNonEmptiesFurther(_parallel, null);
            break;
         } // Case CannotProcessNonEmptiesFurther

         case TRANSFORMATION_CannotProcessEmptiesFurther: {
            _appliedRule = applyTransformation_CannotProcessEmptiesFurther(_parallel, null);
            break;
         } // Case CannotProcessEmptiesFurther

         case TRANSFORMATION_CannotProcessFurther_Last: {
            _appliedRule = applyTransformation_CannotProcessFurther_Last(_parallel, null);
            break;
         } // Case CannotProcessFurther_Last

         case TRANSFORMATION_AcceptString: {
            _appliedRule = applyTransformation_AcceptString(_parallel, null);
            break;
         } // Case AcceptString

         // Compound codes refuse parallel mode by throwing before any rule object is made, so the
         // forest is left untouched.
         case TRANSFORMATION_CheckForConclusion: {
            if (_parallel)
               throw new IllegalArgumentException("Compound transformations "
                     + "cannot be applied in parallel");
            _appliedRule = applyCompoundTransformation_CheckForConclusion();
            break;
         } // Case CheckForConclusion

         case TRANSFORMATION_MopUpEmpties: {
            if (_parallel)
               throw new IllegalArgumentException("Compound transformations "
                     + "cannot be applied in parallel");
            _appliedRule = applyCompoundTransformation_MopUpEmpties();
            break;
         } // Case MopUpEmpties

         // Any other code, such as 0 or 11, throws.
         default:
            throw new IllegalArgumentException("Invalid transformation value");
      } // Switch on transformation constant
      return _appliedRule;
   }

   /** Apply a particular transformation, specifying particular mappings of
    *  symbols in the input string onto transformation rule parameters.
    *  The parallel parameter indicates whether to apply this in parallel,
    *  or in sequence.
    *
    *  @param someRuleBindings a mapping of symbol names onto transformation
    *            rule parameter names.
    *  @param _parallel TRUE iff the transformation is to be applied in parallel.
    */
   public synchronized boolean applyTransformationWithMapping(
         int _transformationInt,
         boolean _parallel, Map someRuleBindings) throws IllegalArgumentException {
      boolean _appliedRule;
      // Only basic codes are accepted here. ProcessInput (3), CheckForConclusion (9) and
      // MopUpEmpties (10) fall to the default and throw, because only the single rules are given
      // bindings.
      switch (_transformationInt) {
         case TRANSFORMATION_TwoStateProcessing: {
            _appliedRule = applyTransformation_TwoStateProcessing(_parallel, someRuleBindings);
            break;
         } // Case TwoStateProcessing

         case TRANSFORMATION_OneStateProcessing: {
            _appliedRule = applyTransformation_OneStateProcessing(_parallel, someRuleBindings);
            break;
         } // Case OneStateProcessing

         case TRANSFORMATION_DeleteInputString: {
            _appliedRule = applyTransformation_DeleteInputString(_parallel, someRuleBindings);
            break;
         } // Case DeleteInputString

         case TRANSFORMATION_CannotProcessNonEmptiesFurther: {
            _appliedRule = applyTransformation_CannotProcessNonEmptiesFurther(_parallel, someRuleBindings);
            break;
         } // Case CannotProcessNonEmptiesFurther

         case TRANSFORMATION_CannotProcessEmptiesFurther: {
            _appliedRule = applyTransformation_CannotProcessEmptiesFurther(_parallel, someRuleBindings);
            break;
         } // Case CannotProcessEmptiesFurther

         case TRANSFORMATION_CannotProcessFurther_Last: {
            _appliedRule = applyTransformation_CannotProcessFurther_Last(_parallel, someRuleBindings);
            break;
         } // Case CannotProcessFurther_Last

         case TRANSFORMATION_AcceptString: {
            _appliedRule = applyTransformation_AcceptString(_parallel, someRuleBindings);
            break;
         } // Case AcceptString

         default: {
            throw new IllegalArgumentException("Invalid transformation value - only basic transformations can have candidate mappings");
         }

      } // Switch on transformation constant
      return _appliedRule;
   } // applyTransformationWithMapping

   /**
    * This pattern is shared by all seven basic rules. Save autoForestChecking and turn it off
    * while the rule runs. After restoring it, run one checkForest and one production-rule
    * fixpoint, but only when the rule succeeded and the caller had checking on. With null bindings
    * TransformationRule1 gets its two-argument constructor; otherwise the bindings go to its
    * three-argument constructor.
    */
   boolean applyTransformation_TwoStateProcessing(boolean _parallel, Map someRuleBindings)
         throws IllegalArgumentException {
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      // While the flag is false, anything that reads autoForestChecking during the rule sees
      // checking off, so the single check below follows the whole application.
      autoForestChecking = false;
      try {
         TransformationRule1 _rule = null;
         if (someRuleBindings == null)
            _rule = new TransformationRule1( forest, solver );
         else
            _rule = new TransformationRule1( forest, solver, someRuleBindings );
         // Following the contract of applyTransformation, both apply methods report whether the
         // rule was applied at least once.
         if (_parallel)
            _ruleSuccessful = _rule.parallelApply();
         else
            _ruleSuccessful = _rule.normalApply();
      } finally {
         // Restored before the success test, so the test uses the caller's setting, not the
         // temporary false, and restored also when the rule throws.
         autoForestChecking = _oldAutoForestChecking;
      }
      // checkForest runs before evaluateProductionRules so the production rules start from a
      // checked forest. evaluateProductionRules itself returns at once while a forest check is in
      // progress.
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   } // applyTransformation_TwoStateProcessing

   /**
    * Same save, run, restore and follow-up pattern as TwoStateProcessing, built on
    * TransformationRule2.
    */
   boolean applyTransformation_OneStateProcessing(boolean _parallel, Map someRuleBindings)
         throws IllegalArgumentException {
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
      try {
         TransformationRule2 _rule = null;
         if (someRuleBindings == null)
            _rule = new TransformationRule2( forest, solver );
         else
            _rule = new TransformationRule2( forest, solver, someRuleBindings );
         if (_parallel)
            _ruleSuccessful = _rule.parallelApply();
         else
            _ruleSuccessful = _rule.normalApply();
      } finally {
         autoForestChecking = _oldAutoForestChecking;
      }
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   } // applyTransformation_OneStateProcessing

   /**
    * Same pattern again, on TransformationRule4. Code 3 has no basic rule here because
    * ProcessInput is the disjunction.
    */
   boolean applyTransformation_DeleteInputString(boolean _parallel, Map someRuleBindings)
         throws IllegalArgumentException {
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
      try {
         TransformationRule4 _rule = null;
         if (someRuleBindings == null)
            _rule = new TransformationRule4( forest, solver );
         else
            _rule = new TransformationRule4( forest, solver, someRuleBindings );
         if (_parallel)
            _ruleSuccessful = _rule.parallelApply();
         else
            _ruleSuccessful = _rule.normalApply();
      } finally {
         autoForestChecking = _oldAutoForestChecking;
      }
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   } // applyTransformation_DeleteInputString

   /**
    * Same pattern, on TransformationRule5.
    */
   boolean applyTransformation_CannotProcessNonEmptiesFurther(boolean _parallel, Map someRuleBindings)
         throws IllegalArgumentException {
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
      try {
         TransformationRule5 _rule = null;
         if (someRuleBindings == null)
            _rule = new TransformationRule5( forest, solver );
         else
            _rule = new TransformationRule5( forest, solver, someRuleBindings );
         if (_parallel)
            _ruleSuccessful = _rule.parallelApply();
         else
            _ruleSuccessful = _rule.normalApply();
      } finally {
         autoForestChecking = _oldAutoForestChecking;
      }
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   } // applyTransformation_CannotProcessNonEmptiesFurther

   /**
    * Same pattern, on TransformationRule6.
    */
   boolean applyTransformation_CannotProcessEmptiesFurther(boolean _parallel, Map someRuleBindings)
         throws IllegalArgumentException {
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
      try {
         TransformationRule6 _rule = null;
         if (someRuleBindings == null)
            _rule = new TransformationRule6( forest, solver );
         else
            _rule = new TransformationRule6( forest, solver, someRuleBindings );
         if (_parallel)
            _ruleSuccessful = _rule.parallelApply();
         else
            _ruleSuccessful = _rule.normalApply();
      } finally {
         autoForestChecking = _oldAutoForestChecking;
      }
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   } // applyTransformation_CannotProcessEmptiesFurther

   /**
    * Same pattern, on TransformationRule7.
    */
   boolean applyTransformation_CannotProcessFurther_Last(boolean _parallel, Map someRuleBindings)
         throws IllegalArgumentException {
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
      try {
         TransformationRule7 _rule = null;
         if (someRuleBindings == null)
            _rule = new TransformationRule7( forest, solver );
         else
            _rule = new TransformationRule7( forest, solver, someRuleBindings );
         if (_parallel)
            _ruleSuccessful = _rule.parallelApply();
         else
            _ruleSuccessful = _rule.normalApply();
      } finally {
         autoForestChecking = _oldAutoForestChecking;
      }
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   } // applyTransformation_CannotProcessFurther_Last

   /**
    * Same pattern, on TransformationRule8.
    */
   boolean applyTransformation_AcceptString(boolean _parallel, Map someRuleBindings)
         throws IllegalArgumentException {
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
      try {
         TransformationRule8 _rule = null;
         if (someRuleBindings == null)
            _rule = new TransformationRule8( forest, solver );
         else
            _rule = new TransformationRule8( forest, solver, someRuleBindings );
         if (_parallel)
            _ruleSuccessful = _rule.parallelApply();
         else
            _ruleSuccessful = _rule.normalApply();
      } finally {
         autoForestChecking = _oldAutoForestChecking;
      }
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   } // applyTransformation_AcceptString

   /**
    * A new DisjunctionRule3 is built on every call, so its disjunct index starts at 0 and both
    * TransformationRule1 and TransformationRule2 are tried each time. In sequential mode the first
    * one that applies ends the call. In parallel mode records from both are gathered before any is
    * applied.
    */
   boolean applyDisjunction_ProcessInput(boolean _parallel) { // Disjunction
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
         DisjunctionRule3 _dr1 = new DisjunctionRule3( forest, solver );
         if (_parallel)
            _ruleSuccessful = _dr1.parallelApply();
         else
            _ruleSuccessful = _dr1.normalApply();
      autoForestChecking = _oldAutoForestChecking;
      // As with the basic rules, the follow-up check and production-rule pass run once for the
      // whole disjunction, not once for each disjunct.
      if (_ruleSuccessful && autoForestChecking) {
          checkForest();
          evaluateProductionRules();
      }
      return _ruleSuccessful;
   }

   /**
    * RegularExpression9 only ever runs sequentially, since processTransformation throws for this
    * code in parallel mode. The same flag save, restore and follow-up check surround it.
    */
   boolean applyCompoundTransformation_CheckForConclusion() { // Compounds
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
         RegularExpression9 _regularExpression = new RegularExpression9(forest, solver);
         _ruleSuccessful = _regularExpression.normalApply();
      autoForestChecking = _oldAutoForestChecking;
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   }
   /**
    * Handled the same way as CheckForConclusion, with RegularExpression10 and sequential
    * application only.
    */
   boolean applyCompoundTransformation_MopUpEmpties() { // Compounds
      boolean _ruleSuccessful = false;
      boolean _oldAutoForestChecking = autoForestChecking;
      autoForestChecking = false;
         RegularExpression10 _regularExpression = new RegularExpression10(forest, solver);
         _ruleSuccessful = _regularExpression.normalApply();
      autoForestChecking = _oldAutoForestChecking;
      if (_ruleSuccessful && autoForestChecking) {
         checkForest();
         evaluateProductionRules();
      }
      return _ruleSuccessful;
   }
}

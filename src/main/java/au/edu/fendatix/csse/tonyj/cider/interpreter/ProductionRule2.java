/*
 * Searches for a root Arrow and any State, root or not, where the arrow's end x and end y satisfy
 * Constraint_P2__3 and Constraint_P2__4 against the state's mid x and mid y, and records the first
 * pair the forest accepts with a new StartArc. Before those checks, evaluateConstraint1 and
 * evaluateConstraint2 act as negative conditions: they pass only when no Text satisfies the
 * constraints against the arrow's midpoint and no other State satisfies them against the arrow's
 * start. evaluate drives a nested loop over one reused ProductionRecord2 in the same way as rule
 * 1, then derives the arrow's end radius from the state's radius and ties the two with a QOCA
 * equality constraint. null is returned when no pair is accepted.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Evaluates production rule 2, which recognises a root Arrow ending at a State as a StartArc.
 */
class ProductionRule2 {

	public static ProductionRecord2 evaluateEntireForest( ParseForest parseforest, ConstraintSolver constraint_solver ) {
		return evaluate( parseforest, constraint_solver, null, null );
	}

	/**
	 * Restriction sets, when non-null, replace the full Arrow and State sets as iteration sources,
	 * but the empty checks still use the full sets; constraint_solver is not read.
	 */
	public static ProductionRecord2 evaluate( ParseForest parseforest, ConstraintSolver constraint_solver, Set restrict_a_set, Set restrict_s_set ) {
		Set usedSymbols = new HashSet();
		Set all_a_set = ( (FSASymbolNodeSets)parseforest.getAllRootSymbolNodes() ).get_Arrow_set();
		if( all_a_set.isEmpty() ) {
			return null;
		}
		// States come from getAllSymbolNodes rather than the root nodes, so a State already
		// consumed by another production can still be the arrow's target.
		Set all_s_set = ( (FSASymbolNodeSets)parseforest.getAllSymbolNodes() ).get_State_set();
		if( all_s_set.isEmpty() ) {
			return null;
		}

		ProductionRecord2 productionRecord = new ProductionRecord2();

		Iterator all_a_setIterator;
		if( restrict_a_set != null ) {
			all_a_setIterator = restrict_a_set.iterator();
		} else {
			all_a_setIterator = all_a_set.iterator();
		}
		while( all_a_setIterator.hasNext() ) {
			SymbolNode a_symbolnode = (SymbolNode) all_a_setIterator.next();
			Arrow a_symbol = (Arrow)a_symbolnode.getSymbol();
			if( usedSymbols.add( a_symbol ) == false ) {
				continue;
			}
			productionRecord.set_a( a_symbol );
			Iterator all_s_setIterator;
			if( restrict_s_set != null ) {
				all_s_setIterator = restrict_s_set.iterator();
			} else {
				all_s_setIterator = all_s_set.iterator();
			}
			while( all_s_setIterator.hasNext() ) {
				SymbolNode s_symbolnode = (SymbolNode) all_s_setIterator.next();
				State s_symbol = (State)s_symbolnode.getSymbol();
				if( usedSymbols.add( s_symbol ) == false ) {
					continue;
				}
				productionRecord.set_s1( s_symbol );

				// Both end constraints capture this pair's arrow and state variables, so they are
				// rebuilt for every pair.
				productionRecord.setConstraint3( new Constraint_P2__3( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_end_x(), productionRecord.get_s1().getConstraintVariable_mid_x() } ) );

				productionRecord.setConstraint4( new Constraint_P2__4( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_end_y(), productionRecord.get_s1().getConstraintVariable_mid_y() } ) );

				// Evaluation stops at the first false, so the two negative searches run for every
				// pair and the end constraints are checked only if both pass; each search
				// overwrites t, s2 and their constraints on the record.
				if( evaluateConstraint1( productionRecord, parseforest ) && evaluateConstraint2( productionRecord, parseforest ) 
					&& evaluateConstraint3( productionRecord, parseforest ) && evaluateConstraint4( productionRecord, parseforest ) 
				) {
					// StartArc takes no arguments; the only derived value in this match is the
					// arrow's end radius below.
					Log.getLogger().info("Production Rule 2 successfully evaluated");
//Non-constraint attributes
					productionRecord.set_s(new StartArc( ));
// Add equality constraints for all constraint attributes
					boolean isAutoConstraintSolving = parseforest.getInterpreter().isAutoConstraintSolvingOn();
					// Auto solving is off during the radius write and restored after it; resolve()
					// runs whatever the restored setting is.
					parseforest.getInterpreter().setAutoConstraintSolving( false );
					// This call must come before the equality constraint is built, since it
					// creates the cached expression that constraint uses.
					productionRecord.get_a().set_end_radius( valueOf_a_end_radius( productionRecord ) );
					parseforest.getInterpreter().setAutoConstraintSolving( isAutoConstraintSolving );
					parseforest.getInterpreter().resolve();
					Constraint constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_a().getConstraintVariable_end_radius() , productionRecord.getAtt_a_end_radius_ConExp() );
					productionRecord.setAtt_a_end_radius_Constraint( constraint );

					// On acceptance the record is returned; on rejection the same record continues
					// with the next state.
					if( parseforest.addProduction( productionRecord ) == true ) {
						return productionRecord;
					} else {
				// Give the production a set of unique (by creation) input symbols - since we will be reusing this record
						productionRecord.reinitializeInputSymbols( parseforest.getInterpreter() );
						// The rejected match's expressions go, so the next match builds its own.
						productionRecord.setAtt_a_end_radius_ConExp( null );
						Log.getLogger().info("Production Rule 2 rejected by the Parse Forest");
					}
				}
				// Clears the state binding and end constraints whether the pair failed or was
				// rejected; t and s2 keep whatever the last negative search left in them.
				productionRecord.setConstraint3( null );
				productionRecord.setConstraint4( null );
				usedSymbols.remove( s_symbol );
				productionRecord.set_s1( null );
			}
			usedSymbols.remove( a_symbol );
			productionRecord.set_a( null );
		}
		return null;
	}

	/**
	 * Negative condition: returns true only when no Text in the whole forest satisfies both
	 * midpoint constraints against the arrow. Example: if the second text visited matches, the
	 * loop stops there with t and both constraints kept and the method returns false; if none
	 * match, t ends null and it returns true.
	 */
	public static boolean evaluateConstraint1( ProductionRecord2 productionRecord , ParseForest parseforest ) {
		Set all_t_extractSet = ( (FSASymbolNodeSets)parseforest.getAllSymbolNodes() ).get_Text_set();
		boolean foundMatch = false;
		productionRecord.set_t( null );
		productionRecord.setConstraint1_1( null );
		productionRecord.setConstraint1_2( null );
		Iterator all_t_extractSetIterator = all_t_extractSet.iterator();
		// The loop condition ends the search once foundMatch is true, so the continue below exits
		// the loop with the matching text still bound.
		while( all_t_extractSetIterator.hasNext() && foundMatch == false ) {
			SymbolNode t_symbolnode = (SymbolNode) all_t_extractSetIterator.next();
			productionRecord.set_t( (Text)t_symbolnode.getSymbol() );
			foundMatch = true;
			productionRecord.setConstraint1_1( new Constraint_P2__1_1( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_mid_x(), productionRecord.get_t().getConstraintVariable_mid_x() } ) );

			productionRecord.setConstraint1_2( new Constraint_P2__1_2( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_mid_y(), productionRecord.get_t().getConstraintVariable_mid_y() } ) );

			if( evaluateConstraint1_1( productionRecord, parseforest ) && evaluateConstraint1_2( productionRecord, parseforest ) ) {
				continue;
			}
			// A non-matching text is unbound, so a search that finds nothing leaves t and both
			// constraints null.
			foundMatch = false;
			productionRecord.set_t( null );
			productionRecord.setConstraint1_1( null );
			productionRecord.setConstraint1_2( null );
		}
		return foundMatch == false;
	}

	/**
	 * Negative condition over States: returns true only when no State other than s1 satisfies both
	 * constraints relating the arrow's start to that state's midpoint; on a match s2 and its
	 * constraints stay bound.
	 */
	public static boolean evaluateConstraint2( ProductionRecord2 productionRecord , ParseForest parseforest ) {
		Set all_s_extractSet = ( (FSASymbolNodeSets)parseforest.getAllSymbolNodes() ).get_State_set();
		boolean foundMatch = false;
		productionRecord.set_s2( null );
		productionRecord.setConstraint2_1( null );
		productionRecord.setConstraint2_2( null );
		Iterator all_s_extractSetIterator = all_s_extractSet.iterator();
		while( all_s_extractSetIterator.hasNext() && foundMatch == false ) {
			SymbolNode s_symbolnode = (SymbolNode) all_s_extractSetIterator.next();
			// Skips s1 by identity, so the state the arrow ends at never counts as the arrow's
			// start; get_s1() must be set before this call.
			if( s_symbolnode.getSymbol() == productionRecord.get_s1() ) {
				continue;
			}
			productionRecord.set_s2( (State)s_symbolnode.getSymbol() );
			foundMatch = true;
			productionRecord.setConstraint2_1( new Constraint_P2__2_1( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_start_x(), productionRecord.get_s2().getConstraintVariable_mid_x() } ) );

			productionRecord.setConstraint2_2( new Constraint_P2__2_2( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_start_y(), productionRecord.get_s2().getConstraintVariable_mid_y() } ) );

			if( evaluateConstraint2_1( productionRecord, parseforest ) && evaluateConstraint2_2( productionRecord, parseforest ) ) {
				continue;
			}
			foundMatch = false;
			productionRecord.set_s2( null );
			productionRecord.setConstraint2_1( null );
			productionRecord.setConstraint2_2( null );
		}
		return foundMatch == false;
	}

	public static boolean evaluateConstraint3( ProductionRecord2 productionRecord , ParseForest parseforest ) {
		Constraint constraint = productionRecord.getConstraint3();
		if( constraint == null ) {
			return false;
		}
		return constraint.isSatisfied( 3.0 );
	}

	public static boolean evaluateConstraint4( ProductionRecord2 productionRecord , ParseForest parseforest ) {
		Constraint constraint = productionRecord.getConstraint4();
		if( constraint == null ) {
			return false;
		}
		return constraint.isSatisfied( 3.0 );
	}

	/**
	 * Like the other leaf checks, returns false when the constraint is unset; the negative
	 * searches call this once per candidate text.
	 */
	public static boolean evaluateConstraint1_1( ProductionRecord2 productionRecord , ParseForest parseforest ) {
		Constraint constraint = productionRecord.getConstraint1_1();
		if( constraint == null ) {
			return false;
		}
		return constraint.isSatisfied( 3.0 );
	}

	public static boolean evaluateConstraint1_2( ProductionRecord2 productionRecord , ParseForest parseforest ) {
		Constraint constraint = productionRecord.getConstraint1_2();
		if( constraint == null ) {
			return false;
		}
		return constraint.isSatisfied( 3.0 );
	}

	public static boolean evaluateConstraint2_1( ProductionRecord2 productionRecord , ParseForest parseforest ) {
		Constraint constraint = productionRecord.getConstraint2_1();
		if( constraint == null ) {
			return false;
		}
		return constraint.isSatisfied( 3.0 );
	}

	public static boolean evaluateConstraint2_2( ProductionRecord2 productionRecord , ParseForest parseforest ) {
		Constraint constraint = productionRecord.getConstraint2_2();
		if( constraint == null ) {
			return false;
		}
		return constraint.isSatisfied( 3.0 );
	}

	/**
	 * Builds and caches, once per match, an expression over s1's radius variable, so get_s1() must
	 * be set; the rejection path nulls it so the next match builds one over its own state.
	 */
	public static double valueOf_a_end_radius( ProductionRecord2 productionRecord ) {
   		if( productionRecord.getAtt_a_end_radius_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_a_end_radius_ConExp( new ConstraintExpression2__a_end_radius( new ConstraintVariable[] { productionRecord.get_s1().getConstraintVariable_radius() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_a_end_radius_ConExp().evaluate();
	}

}

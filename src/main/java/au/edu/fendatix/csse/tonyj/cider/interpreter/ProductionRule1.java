/*
 * Searches the parse forest for a root Text and a root Arrow whose mid x and mid y variables
 * satisfy Constraint_P1__1 and Constraint_P1__2, and on the first pair the forest accepts builds
 * an Arc from the arrow's coordinates and the text's label. evaluate drives the search: a nested
 * loop binds each candidate pair into one reused ProductionRecord1, creates the two midpoint
 * constraints, and on success derives the Arc's attributes through the lazily built valueOf_
 * expressions. Those same cached expressions are then tied to the attributes' constraint variables
 * with QOCA equality constraints, so the valueOf_ calls must run before the constraints are made.
 * A pair the forest rejects has its expressions cleared and the search moves on; null is returned
 * when no pair is accepted.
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
 * Evaluates production rule 1, which combines a root Text and a root Arrow into an Arc.
 */
class ProductionRule1 {

	/**
	 * Searches every root Text and root Arrow by passing null for both restriction sets, and
	 * returns the first record the forest accepts or null.
	 */
	public static ProductionRecord1 evaluateEntireForest( ParseForest parseforest, ConstraintSolver constraint_solver ) {
		return evaluate( parseforest, constraint_solver, null, null );
	}

	/**
	 * The restriction sets, when non-null, replace the full root sets as the candidates to
	 * iterate, yet the early null returns still test the full root Arrow and Text sets, so an
	 * empty root set ends the call even if a restriction set has members. The constraint_solver
	 * argument is not read here.
	 */
	public static ProductionRecord1 evaluate( ParseForest parseforest, ConstraintSolver constraint_solver, Set restrict_t_set, Set restrict_a_set ) {
		// Holds the symbols bound in the current candidate pair; each is added when bound and
		// removed when its iteration ends, so a symbol already present is skipped rather than
		// bound twice.
		Set usedSymbols = new HashSet();
		Set all_a_set = ( (FSASymbolNodeSets)parseforest.getAllRootSymbolNodes() ).get_Arrow_set();
		if( all_a_set.isEmpty() ) {
			return null;
		}
		Set all_t_set = ( (FSASymbolNodeSets)parseforest.getAllRootSymbolNodes() ).get_Text_set();
		if( all_t_set.isEmpty() ) {
			return null;
		}

		// One record is reused for every candidate pair; its fields are overwritten per pair and
		// cleared at the end of each iteration, and only a record the forest accepts is returned.
		ProductionRecord1 productionRecord = new ProductionRecord1();

		Iterator all_t_setIterator;
		if( restrict_t_set != null ) {
			all_t_setIterator = restrict_t_set.iterator();
		} else {
			all_t_setIterator = all_t_set.iterator();
		}
		while( all_t_setIterator.hasNext() ) {
			SymbolNode t_symbolnode = (SymbolNode) all_t_setIterator.next();
			Text t_symbol = (Text)t_symbolnode.getSymbol();
			if( usedSymbols.add( t_symbol ) == false ) {
				continue;
			}
			productionRecord.set_t( t_symbol );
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

				// Both constraints are rebuilt for each pair because they capture that pair's
				// arrow and text variables; constraint 1 relates the mid x values and constraint 2
				// the mid y values.
				productionRecord.setConstraint1( new Constraint_P1__1( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_mid_x(), productionRecord.get_t().getConstraintVariable_mid_x() } ) );

				productionRecord.setConstraint2( new Constraint_P1__2( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_mid_y(), productionRecord.get_t().getConstraintVariable_mid_y() } ) );

				// The && short-circuits, so constraint 2 is checked only once constraint 1 holds.
				if( evaluateConstraint1( productionRecord, parseforest ) && evaluateConstraint2( productionRecord, parseforest ) 
				) {
					// The Arc must be set before the arrow radii below, because
					// valueOf_a_start_radius and valueOf_a_end_radius read the radius variables of
					// get_r(); its six coordinates come from the arrow, both radii start at 0.0
					// and its label comes from the text.
					Log.getLogger().info("Production Rule 1 successfully evaluated");
//Non-constraint attributes
					productionRecord.set_r(new Arc( valueOf_r_start_x( productionRecord ) , valueOf_r_start_y( productionRecord ) , valueOf_r_mid_x( productionRecord ) , valueOf_r_mid_y( productionRecord ) , valueOf_r_end_x( productionRecord ) , valueOf_r_end_y( productionRecord ) , initial_r_start_radius( productionRecord ) ,
					initial_r_end_radius( productionRecord ) ,
					valueOf_r_label( productionRecord )
					 ));
// Add equality constraints for all constraint attributes
					boolean isAutoConstraintSolving = parseforest.getInterpreter().isAutoConstraintSolvingOn();
					// Auto solving is switched off while both radii are written so the solver does
					// not run between the two writes; the caller's setting is restored afterwards,
					// and resolve() is called whatever that setting is.
					parseforest.getInterpreter().setAutoConstraintSolving( false );
					productionRecord.get_a().set_start_radius( valueOf_a_start_radius( productionRecord ) );
					productionRecord.get_a().set_end_radius( valueOf_a_end_radius( productionRecord ) );
					parseforest.getInterpreter().setAutoConstraintSolving( isAutoConstraintSolving );
					parseforest.getInterpreter().resolve();
					// Each equality constraint pairs an attribute's constraint variable with the
					// expression the matching valueOf_ call built above; those earlier calls are
					// what make the getAtt_..._ConExp getters non-null here.
					Constraint constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_a().getConstraintVariable_start_radius() , productionRecord.getAtt_a_start_radius_ConExp() );
					productionRecord.setAtt_a_start_radius_Constraint( constraint );

					constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_a().getConstraintVariable_end_radius() , productionRecord.getAtt_a_end_radius_ConExp() );
					productionRecord.setAtt_a_end_radius_Constraint( constraint );

					constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_r().getConstraintVariable_start_x() , productionRecord.getAtt_r_start_x_ConExp() );
					productionRecord.setAtt_r_start_x_Constraint( constraint );

					constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_r().getConstraintVariable_start_y() , productionRecord.getAtt_r_start_y_ConExp() );
					productionRecord.setAtt_r_start_y_Constraint( constraint );

					constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_r().getConstraintVariable_mid_x() , productionRecord.getAtt_r_mid_x_ConExp() );
					productionRecord.setAtt_r_mid_x_Constraint( constraint );

					constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_r().getConstraintVariable_mid_y() , productionRecord.getAtt_r_mid_y_ConExp() );
					productionRecord.setAtt_r_mid_y_Constraint( constraint );

					constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_r().getConstraintVariable_end_x() , productionRecord.getAtt_r_end_x_ConExp() );
					productionRecord.setAtt_r_end_x_Constraint( constraint );

					constraint = new QocaConstraint();
					constraint.initializeWithEqualsRelationship( productionRecord.get_r().getConstraintVariable_end_y() , productionRecord.getAtt_r_end_y_ConExp() );
					productionRecord.setAtt_r_end_y_Constraint( constraint );

					// On acceptance the record is returned with t, a, r, both match constraints
					// and all eight equality constraints set; on rejection the inner loop
					// continues with the next arrow using the same record.
					if( parseforest.addProduction( productionRecord ) == true ) {
						return productionRecord;
					} else {
				// Give the production a set of unique (by creation) input symbols - since we will be reusing this record
						productionRecord.reinitializeInputSymbols( parseforest.getInterpreter() );
						// The rejected match's expressions go, so the next match builds its own.
						productionRecord.setAtt_a_start_radius_ConExp( null );
						productionRecord.setAtt_a_end_radius_ConExp( null );
						productionRecord.setAtt_r_start_x_ConExp( null );
						productionRecord.setAtt_r_start_y_ConExp( null );
						productionRecord.setAtt_r_mid_x_ConExp( null );
						productionRecord.setAtt_r_mid_y_ConExp( null );
						productionRecord.setAtt_r_end_x_ConExp( null );
						productionRecord.setAtt_r_end_y_ConExp( null );
						Log.getLogger().info("Production Rule 1 rejected by the Parse Forest");
					}
				}
				// Reached after a failed or a rejected pair: the pair's constraints and arrow
				// binding are cleared so the next arrow starts from a clean record.
				productionRecord.setConstraint1( null );
				productionRecord.setConstraint2( null );
				usedSymbols.remove( a_symbol );
				productionRecord.set_a( null );
			}
			// Releases the text so the next outer iteration starts with only its own text in
			// usedSymbols.
			usedSymbols.remove( t_symbol );
			productionRecord.set_t( null );
		}
		// Reached when the candidate sets are exhausted without the forest accepting any pair.
		return null;
	}

	/**
	 * Returns false while no constraint has been set, otherwise whether constraint 1 holds; the
	 * parseforest argument is not read.
	 */
	public static boolean evaluateConstraint1( ProductionRecord1 productionRecord , ParseForest parseforest ) {
		Constraint constraint = productionRecord.getConstraint1();
		if( constraint == null ) {
			return false;
		}
		return constraint.isSatisfied( 3.0 );
	}

	/**
	 * Same check for the mid y constraint; both checks pass 3.0, so changing one value without the
	 * other makes the x and y tests differ.
	 */
	public static boolean evaluateConstraint2( ProductionRecord1 productionRecord , ParseForest parseforest ) {
		Constraint constraint = productionRecord.getConstraint2();
		if( constraint == null ) {
			return false;
		}
		return constraint.isSatisfied( 3.0 );
	}

	/**
	 * Supplies the Arc's start radius at construction only; the arrow's start radius is afterwards
	 * computed from the Arc's start radius variable, not the other way round.
	 */
	public static double initial_r_start_radius( ProductionRecord1 productionRecord ) {
		return 0.0;
	}

	public static double initial_r_end_radius( ProductionRecord1 productionRecord ) {
		return 0.0;
	}
   	
	/**
	 * Builds the expression once per match over the Arc's start radius variable and caches it in
	 * the record, so get_r() must already be set; later calls reuse it until the rejection path
	 * nulls it. The cached expression is also the right side of the arrow's start radius equality
	 * constraint.
	 */
	public static double valueOf_a_start_radius( ProductionRecord1 productionRecord ) {
   		if( productionRecord.getAtt_a_start_radius_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_a_start_radius_ConExp( new ConstraintExpression1__a_start_radius( new ConstraintVariable[] { productionRecord.get_r().getConstraintVariable_start_radius() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_a_start_radius_ConExp().evaluate();
	}

	public static double valueOf_a_end_radius( ProductionRecord1 productionRecord ) {
   		if( productionRecord.getAtt_a_end_radius_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_a_end_radius_ConExp( new ConstraintExpression1__a_end_radius( new ConstraintVariable[] { productionRecord.get_r().getConstraintVariable_end_radius() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_a_end_radius_ConExp().evaluate();
	}

	/**
	 * Like the other valueOf_r_ methods, caches an expression over one arrow coordinate variable,
	 * here start x, so the Arc coordinate and its equality constraint follow that arrow variable;
	 * get_a() must be set.
	 */
	public static double valueOf_r_start_x( ProductionRecord1 productionRecord ) {
   		if( productionRecord.getAtt_r_start_x_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_r_start_x_ConExp( new ConstraintExpression1__r_start_x( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_start_x() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_r_start_x_ConExp().evaluate();
	}

	public static double valueOf_r_start_y( ProductionRecord1 productionRecord ) {
   		if( productionRecord.getAtt_r_start_y_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_r_start_y_ConExp( new ConstraintExpression1__r_start_y( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_start_y() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_r_start_y_ConExp().evaluate();
	}

	public static double valueOf_r_mid_x( ProductionRecord1 productionRecord ) {
   		if( productionRecord.getAtt_r_mid_x_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_r_mid_x_ConExp( new ConstraintExpression1__r_mid_x( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_mid_x() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_r_mid_x_ConExp().evaluate();
	}

	public static double valueOf_r_mid_y( ProductionRecord1 productionRecord ) {
   		if( productionRecord.getAtt_r_mid_y_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_r_mid_y_ConExp( new ConstraintExpression1__r_mid_y( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_mid_y() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_r_mid_y_ConExp().evaluate();
	}

	public static double valueOf_r_end_x( ProductionRecord1 productionRecord ) {
   		if( productionRecord.getAtt_r_end_x_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_r_end_x_ConExp( new ConstraintExpression1__r_end_x( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_end_x() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_r_end_x_ConExp().evaluate();
	}

	public static double valueOf_r_end_y( ProductionRecord1 productionRecord ) {
   		if( productionRecord.getAtt_r_end_y_ConExp() == null ) { // lazy initialization
			// create a constraint expression tree
			productionRecord.setAtt_r_end_y_ConExp( new ConstraintExpression1__r_end_y( new ConstraintVariable[] { productionRecord.get_a().getConstraintVariable_end_y() } ) );
			// constraint expression tree created
		}
		return productionRecord.getAtt_r_end_y_ConExp().evaluate();
	}

	/**
	 * The label is copied from the bound text as a plain value and gets no expression or equality
	 * constraint, unlike the coordinate attributes.
	 */
	public static String valueOf_r_label( ProductionRecord1 productionRecord ) {
   		return productionRecord.get_t().get_label();
	}

}

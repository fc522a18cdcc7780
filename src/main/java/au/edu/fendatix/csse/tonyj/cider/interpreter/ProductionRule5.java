/*
 * Searches the parse forest for one arc and two distinct states whose positions fit four
 * constraints, and on the first fit records a transition from the state at the arc's start to the
 * state at its end. evaluate walks root arcs, then a start state s2, then an end state s1. It
 * builds the constraints on a single reused record and tests them. On a fit it sets the arc's
 * radii from the states' radii with auto-solving paused, ties them with equality constraints and
 * offers the record to the forest, backtracking if the forest refuses it. The other static methods
 * are the constraint tests and attribute formulas that evaluate calls.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ProductionRule5
{
	// evaluates this production rule for the entire parse forest
	public static ProductionRecord5 evaluateEntireForest(ParseForest forest, ConstraintSolver csolver)
	{
		// Null candidate sets make evaluate fall back to every root arc and every state in the
		// forest.
		return evaluate(forest, csolver, null, null, null);
	}

	// evaluates this production rule by considering only the constraints among the symbols given in the input parameter
	public static ProductionRecord5 evaluate(ParseForest forest, ConstraintSolver csolver, Set _Arc_symbolNodes, Set _State_symbolNodes_s2, Set _State_symbolNodes_s1)
	{
		Iterator _Arc_iterator_a, _State_iterator_s2, _State_iterator_s1;
		Set _Arc_set_a, _State_set_s2;
		Arc _Arc_a;
		State _State_s2, _State_s1;
		ProductionRecord5 record = null;
		// Holds the symbols bound to a role in the current match; add returns false for one
		// already bound, so a state never serves as both s2 and s1. Each role removes its symbol
		// again when it backtracks.
		Set usedNodes = new HashSet();
		// Arcs come only from root symbol nodes, while states below come from all symbol nodes.
		_Arc_set_a = ((FSASymbolNodeSets) forest.getAllRootSymbolNodes()).get_Arc_set();
	
		if (_Arc_set_a.isEmpty())
		{
			// record is still null here, so an empty arc or state pool means no match.
			return record;
		}
	
		_State_set_s2 = ((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_State_set();
	
		if (_State_set_s2.isEmpty())
		{
			return record;
		}
	
		// One record is reused for every candidate combination; its fields are set on the way down
		// the loops and cleared on the way back.
		record = new ProductionRecord5();
	
		if (_Arc_symbolNodes != null)
		{
			_Arc_iterator_a = _Arc_symbolNodes.iterator();
		}
		else
		{
			_Arc_iterator_a = _Arc_set_a.iterator();
		}

		while (_Arc_iterator_a.hasNext())
		{
			_Arc_a = (Arc) ((SymbolNode) _Arc_iterator_a.next()).getSymbol();
			if (!usedNodes.add(_Arc_a))
			{
				continue;
			}
			record.set_a(_Arc_a);
	
			if (_State_symbolNodes_s2 != null)
			{
				_State_iterator_s2 = _State_symbolNodes_s2.iterator();
			}
			else
			{
				_State_iterator_s2 = _State_set_s2.iterator();
			}

			while (_State_iterator_s2.hasNext())
			{
				_State_s2 = (State) ((SymbolNode) _State_iterator_s2.next()).getSymbol();
				if (!usedNodes.add(_State_s2))
				{
					continue;
				}
				record.set_s2(_State_s2);
	
				if (_State_symbolNodes_s1 != null)
				{
					_State_iterator_s1 = _State_symbolNodes_s1.iterator();
				}
				else
				{
					// With no s1 set given, s1 draws from the same pool of all states as s2. For
					// example, with one arc and states S and T the loops try s2=S with s1=T, then
					// s2=T with s1=S, because the already bound state is skipped.
					_State_iterator_s1 = _State_set_s2.iterator();
				}
	
				while (_State_iterator_s1.hasNext())
				{
					_State_s1 = (State) ((SymbolNode) _State_iterator_s1.next()).getSymbol();
					if (!usedNodes.add(_State_s1))
					{
						continue;
					}
					record.set_s1(_State_s1);
	
					{
						ConstraintVariable[] tempCVar;
	
						tempCVar = new ConstraintVariable[2];
						// Constraints 1 and 2 relate the arc's end point to s1's middle, and
						// constraints 3 and 4 relate its start point to s2's middle.
						tempCVar[0] = record.get_a().getConstraintVariable_end_x();
						tempCVar[1] = record.get_s1().getConstraintVariable_mid_x();
						record.setConstraint1(new Constraint_P5__1(tempCVar));
	
						tempCVar = new ConstraintVariable[2];
						tempCVar[0] = record.get_a().getConstraintVariable_end_y();
						tempCVar[1] = record.get_s1().getConstraintVariable_mid_y();
						record.setConstraint2(new Constraint_P5__2(tempCVar));
	
						tempCVar = new ConstraintVariable[2];
						tempCVar[0] = record.get_a().getConstraintVariable_start_x();
						tempCVar[1] = record.get_s2().getConstraintVariable_mid_x();
						record.setConstraint3(new Constraint_P5__3(tempCVar));
	
						tempCVar = new ConstraintVariable[2];
						tempCVar[0] = record.get_a().getConstraintVariable_start_y();
						tempCVar[1] = record.get_s2().getConstraintVariable_mid_y();
						record.setConstraint4(new Constraint_P5__4(tempCVar));
					}
	
					// The && chain stops at the first unsatisfied constraint, so the later ones
					// are not tested for that combination.
					if (evaluateConstraint1(record, forest) && evaluateConstraint2(record, forest) && evaluateConstraint3(record, forest) && evaluateConstraint4(record, forest))
					{
						Log.getLogger().info("Production Rule 5 successfully evaluated");
						// The transition runs from s2 to s1 and carries the arc's label.
						record.set_t(new Transition(valueOf_t_from(record),valueOf_t_to(record),valueOf_t_transition(record)));
	
						// Auto-solving is off across both radius writes and is then put back as it
						// was; resolve() afterwards runs once, whatever the flag is.
						boolean origAutoSolveState = forest.getInterpreter().isAutoConstraintSolvingOn();
						forest.getInterpreter().setAutoConstraintSolving(false);
						// These valueOf_ calls must come before the block below, because they
						// create and cache the expressions that the equality constraints read.
						record.get_a().set_start_radius(valueOf_a_start_radius(record));
						record.get_a().set_end_radius(valueOf_a_end_radius(record));
						forest.getInterpreter().setAutoConstraintSolving(origAutoSolveState);
	
						forest.getInterpreter().resolve();
	
						{
							Constraint tempC;
	
							// Each equality constraint ties one of the arc's radius variables to
							// the cached expression that produced its value.
							tempC = new QocaConstraint();
							tempC.initializeWithEqualsRelationship(record.get_a().getConstraintVariable_end_radius(), record.getAtt_a_end_radius_ConExp());
							record.setAtt_a_end_radius_Constraint(tempC);
	
							tempC = new QocaConstraint();
							tempC.initializeWithEqualsRelationship(record.get_a().getConstraintVariable_start_radius(), record.getAtt_a_start_radius_ConExp());
							record.setAtt_a_start_radius_Constraint(tempC);
						}
	
						if (forest.addProduction(record))
						{
							// Returning here leaves the accepted record with all its bindings, and
							// the search stops at the first acceptance.
							return record;
						}
						else
						{
							// On refusal the record's input symbols are reinitialized through the
							// interpreter, and the search goes on with the next s1.
							record.reinitializeInputSymbols(forest.getInterpreter());
							// The rejected match's expressions go, so the next match builds its own.
							record.setAtt_a_end_radius_ConExp(null);
							record.setAtt_a_start_radius_ConExp(null);
							Log.getLogger().info("Production Rule 5 rejected by the Parse Forest");
						}
					}
	
					// Clearing the constraints and unbinding s1 gives the next s1 candidate a
					// clean record; s2 and the arc are unbound the same way as their loops
					// advance.
					record.setConstraint1(null);
					record.setConstraint2(null);
					record.setConstraint3(null);
					record.setConstraint4(null);
					usedNodes.remove(_State_s1);
					record.set_s1(null);
				}
				usedNodes.remove(_State_s2);
				record.set_s2(null);
			}
			usedNodes.remove(_Arc_a);
			record.set_a(null);
		}
	
		// Reached only after every combination has been tried without an accepted match.
		return null;
	}

	/**
	 * Returns false when the constraint was never built; otherwise the constraint's
	 * isSatisfied(3.0) decides. Constraints 2 to 4 follow the same pattern.
	 */
	public static boolean evaluateConstraint1(ProductionRecord5 record, ParseForest forest)
	{
		Constraint constraint1 = record.getConstraint1();
		if (constraint1 == null)
		{
			return false;
		}
		return constraint1.isSatisfied(3.0);
	}

	public static boolean evaluateConstraint2(ProductionRecord5 record, ParseForest forest)
	{
		Constraint constraint2 = record.getConstraint2();
		if (constraint2 == null)
		{
			return false;
		}
		return constraint2.isSatisfied(3.0);
	}

	public static boolean evaluateConstraint3(ProductionRecord5 record, ParseForest forest)
	{
		Constraint constraint3 = record.getConstraint3();
		if (constraint3 == null)
		{
			return false;
		}
		return constraint3.isSatisfied(3.0);
	}

	public static boolean evaluateConstraint4(ProductionRecord5 record, ParseForest forest)
	{
		Constraint constraint4 = record.getConstraint4();
		if (constraint4 == null)
		{
			return false;
		}
		return constraint4.isSatisfied(3.0);
	}

	/**
	 * Builds the end-radius expression from s1's radius variable only when none is cached, then
	 * evaluates it. The cached expression stays tied to the s1 it was built from until it is
	 * cleared.
	 */
	public static double valueOf_a_end_radius(ProductionRecord5 record)
	{
		if (record.getAtt_a_end_radius_ConExp() == null)
		{
			ConstraintVariable[] tempCVar;
	
			tempCVar = new ConstraintVariable[1];
			tempCVar[0] = record.get_s1().getConstraintVariable_radius();
	
			record.setAtt_a_end_radius_ConExp(new ConstraintExpression5__a_end_radius(tempCVar));
		}
	
		return record.getAtt_a_end_radius_ConExp().evaluate();
	}

	/**
	 * Works like the end radius but builds from s2's radius variable.
	 */
	public static double valueOf_a_start_radius(ProductionRecord5 record)
	{
		if (record.getAtt_a_start_radius_ConExp() == null)
		{
			ConstraintVariable[] tempCVar;
	
			tempCVar = new ConstraintVariable[1];
			tempCVar[0] = record.get_s2().getConstraintVariable_radius();
	
			record.setAtt_a_start_radius_ConExp(new ConstraintExpression5__a_start_radius(tempCVar));
		}
	
		return record.getAtt_a_start_radius_ConExp().evaluate();
	}

	/**
	 * s2 is the source, matching the constraints on the arc's start point.
	 */
	public static State valueOf_t_from(ProductionRecord5 record)
	{
		//from
		return record.get_s2();
	}

	public static State valueOf_t_to(ProductionRecord5 record)
	{
		//to
		return record.get_s1();
	}

	public static String valueOf_t_transition(ProductionRecord5 record)
	{
		//label
		return record.get_a().get_label();
	}
}

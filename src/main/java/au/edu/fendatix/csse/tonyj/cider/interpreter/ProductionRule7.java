/*
 * Searches the parse forest for a root text symbol and a state whose positions fit two
 * constraints. On the first fit it records an input string made from the text's label and that
 * state, and marks the text as tagged. evaluate walks texts, then states, on one reused record,
 * offers each match to the forest and backtracks if the forest refuses it. The other methods
 * supply the constraint tests and attribute values that evaluate uses.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ProductionRule7
{
	// evaluates this production rule for the entire parse forest
	public static ProductionRecord7 evaluateEntireForest(ParseForest forest, ConstraintSolver csolver)
	{
		// Null candidate sets make evaluate try every root text and every state.
		return evaluate(forest, csolver, null, null);
	}

	// evaluates this production rule by considering only the constraints among the symbols given in the input parameter
	public static ProductionRecord7 evaluate(ParseForest forest, ConstraintSolver csolver, Set _Text_symbolNodes, Set _State_symbolNodes)
	{
		Iterator _Text_iterator_t, _State_iterator_s;
		Set _Text_set_t, _State_set_s;
		Text _Text_t;
		State _State_s;
		ProductionRecord7 record = null;
		Set usedNodes = new HashSet();
		// Texts come from root symbol nodes and states from all symbol nodes; if either pool is
		// empty, the method returns null.
		_Text_set_t = ((FSASymbolNodeSets) forest.getAllRootSymbolNodes()).get_Text_set();
	
		if (_Text_set_t.isEmpty())
		{
			return record;
		}
	
		_State_set_s = ((FSASymbolNodeSets) forest.getAllSymbolNodes()).get_State_set();
	
		if (_State_set_s.isEmpty())
		{
			return record;
		}
	
		// One record is reused for all combinations and cleared on backtracking.
		record = new ProductionRecord7();
	
		if (_Text_symbolNodes != null)
		{
			_Text_iterator_t = _Text_symbolNodes.iterator();
		}
		else
		{
			_Text_iterator_t = _Text_set_t.iterator();
		}

		while (_Text_iterator_t.hasNext())
		{
			_Text_t = (Text) ((SymbolNode) _Text_iterator_t.next()).getSymbol();
			if (!usedNodes.add(_Text_t))
			{
				continue;
			}
			record.set_t(_Text_t);
	
			if (_State_symbolNodes != null)
			{
				_State_iterator_s = _State_symbolNodes.iterator();
			}
			else
			{
				_State_iterator_s = _State_set_s.iterator();
			}
	
			while (_State_iterator_s.hasNext())
			{
				_State_s = (State) ((SymbolNode) _State_iterator_s.next()).getSymbol();
				if (!usedNodes.add(_State_s))
				{
					continue;
				}
				record.set_s(_State_s);
	
				{
					ConstraintVariable[] tempCVar;
	
					tempCVar = new ConstraintVariable[2];
					// Constraint 1 relates the text's and the state's middle x; constraint 2 takes
					// the text's middle y together with the state's middle y and radius.
					tempCVar[0] = record.get_t().getConstraintVariable_mid_x();
					tempCVar[1] = record.get_s().getConstraintVariable_mid_x();
					record.setConstraint1(new Constraint_P7__1(tempCVar));
	
					tempCVar = new ConstraintVariable[3];
					tempCVar[0] = record.get_t().getConstraintVariable_mid_y();
					tempCVar[1] = record.get_s().getConstraintVariable_mid_y();
					tempCVar[2] = record.get_s().getConstraintVariable_radius();
					record.setConstraint2(new Constraint_P7__2(tempCVar));
				}
	
				if (evaluateConstraint1(record, forest) && evaluateConstraint2(record, forest))
				{
					Log.getLogger().info("Production Rule 7 successfully evaluated");
					record.set_i(new InputString(valueOf_i_label(record),valueOf_i_state(record)));
					// This rule only creates the input string and sets the tag; it does not pause
					// auto-solving or add equality constraints.
					record.get_t().set_tag(valueOf_t_tag(record));
	
					if (forest.addProduction(record))
					{
						return record;
					}
					else
					{
						// On refusal the input symbols are reinitialized and the next state is
						// tried.
						record.reinitializeInputSymbols(forest.getInterpreter());
						Log.getLogger().info("Production Rule 7 rejected by the Parse Forest");
					}
				}
	
				// Clears the constraints and unbinds the state before the next candidate.
				record.setConstraint1(null);
				record.setConstraint2(null);
				usedNodes.remove(_State_s);
				record.set_s(null);
			}
			usedNodes.remove(_Text_t);
			record.set_t(null);
		}
	
		// Reached only when no combination was accepted.
		return null;
	}

	/**
	 * Returns false for a constraint that was never built; otherwise isSatisfied(3.0) decides.
	 * Constraint 2 works the same way.
	 */
	public static boolean evaluateConstraint1(ProductionRecord7 record, ParseForest forest)
	{
		Constraint constraint1 = record.getConstraint1();
		if (constraint1 == null)
		{
			return false;
		}
		return constraint1.isSatisfied(3.0);
	}

	public static boolean evaluateConstraint2(ProductionRecord7 record, ParseForest forest)
	{
		Constraint constraint2 = record.getConstraint2();
		if (constraint2 == null)
		{
			return false;
		}
		return constraint2.isSatisfied(3.0);
	}

	/**
	 * Returns true in every case, so every matched text gets tagged.
	 */
	public static boolean valueOf_t_tag(ProductionRecord7 record)
	{
		//tag
		return true;
	}

	public static String valueOf_i_label(ProductionRecord7 record)
	{
		//label
		return record.get_t().get_label();
	}

	public static State valueOf_i_state(ProductionRecord7 record)
	{
		//state
		return record.get_s();
	}
}

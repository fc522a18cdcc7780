/*
 * Tracks one match of production rule 5, whose output transition t is built from the input arc a
 * and the referable existential states s1 and s2. Notifications raise check or update flags, or
 * clear alive when a bound input goes away. updateSymbolAttributes writes the flagged values
 * through ProductionRule5, including a's start and end radii on the input arc;
 * reinitializeInputSymbols resets those radii. reevaluateProduction runs the flagged checks of
 * four constraints, and each of those constraints can instead be handed to the interpreter's
 * solver. While a constraint is in the solver, its flag is no longer raised.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintExpression;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

class ProductionRecord5 extends ProductionRecord
{
	/**
	 * t is the output, a the input, and s2 and s1 are referable existential symbols. Removing a,
	 * s2 or s1 ends the record; removing t does not.
	 */
	private Transition _t = null;
	private Arc _a = null;
	private State _s2 = null;
	private State _s1 = null;

	/**
	 * Once false it stays false, since reevaluateProduction returns before reassigning it.
	 */
	private boolean alive;

	private boolean checkConstraint1;
	private boolean checkConstraint2;
	private boolean checkConstraint3;
	private boolean checkConstraint4;

	/**
	 * A label change on a raises the transition flag, and radius changes on s2 and s1 raise the
	 * two radius flags. to and from are raised only by fullRecheck.
	 */
	private boolean update_t_transition;
	private boolean update_a_start_radius;
	private boolean update_t_to;
	private boolean update_t_from;
	private boolean update_a_end_radius;

	/**
	 * Each of the four constraints can be held by the solver, and while it is, its check flag
	 * stays down.
	 */
	private boolean constraint1InSolver;
	private boolean constraint2InSolver;
	private boolean constraint3InSolver;
	private boolean constraint4InSolver;

	private Constraint constraint1;
	private Constraint constraint2;
	private Constraint constraint3;
	private Constraint constraint4;

	/**
	 * Solver versions of a's end_radius and start_radius. While one is in the solver, radius
	 * changes on s1 or s2 do not schedule a direct recomputation.
	 */
	private boolean att_a_end_radius_ConstraintInSolver;
	private Constraint att_a_end_radius_Constraint;
	private ConstraintExpression att_a_end_radius_ConExp;
	private boolean att_a_start_radius_ConstraintInSolver;
	private Constraint att_a_start_radius_Constraint;
	private ConstraintExpression att_a_start_radius_ConExp;

	public ProductionRecord5()
	{
		alive = true;
		checkConstraint1 = false;
		checkConstraint2 = false;
		checkConstraint3 = false;
		checkConstraint4 = false;

		update_t_transition = false;
		update_a_start_radius = false;
		update_t_to = false;
		update_t_from = false;
		update_a_end_radius = false;

		constraint1InSolver = false;
		constraint2InSolver = false;
		constraint3InSolver = false;
		constraint4InSolver = false;

		att_a_end_radius_ConstraintInSolver = false;
		att_a_start_radius_ConstraintInSolver = false;
	}

	/**
	 * Raises all nine check and update flags but leaves the in-solver flags alone, so constraints
	 * already in the solver are checked again directly.
	 */
	public void fullRecheck()
	{
		checkConstraint1 = true;
		checkConstraint2 = true;
		checkConstraint3 = true;
		checkConstraint4 = true;

		update_t_transition = true;
		update_a_start_radius = true;
		update_t_to = true;
		update_t_from = true;
		update_a_end_radius = true;
	}

	/**
	 * s2 and s1 may be null here and print as a placeholder; t and a must be set.
	 */
	public void print(PrintStream stream)
	{
		stream.println("Production Rule 5");
		stream.println("Output Symbols:");
		stream.println("    t: " + _t.toString());
		stream.println("Input Symbols:");
		stream.println("    a: " + _a.toString());
		stream.println("Referable Existential Symbols:");
		stream.println("    s2: " + (_s2 == null ? "<No Symbol>" : _s2.toString()));
		stream.println("    s1: " + (_s1 == null ? "<No Symbol>" : _s1.toString()));
	}

	/**
	 * Resets a's two radii, which updateSymbolAttributes writes. Auto solving is switched off
	 * around the two resets, then restored to its previous setting rather than forced on. resolve
	 * runs once at the end.
	 */
	public void reinitializeInputSymbols(Interpreter interpreter)
	{
		boolean isAutoResolving = interpreter.isAutoConstraintSolvingOn();
		interpreter.setAutoConstraintSolving(false);
		_a.reinitialize_start_radius();
		_a.reinitialize_end_radius();
		interpreter.setAutoConstraintSolving(isAutoResolving);
		interpreter.resolve();
	}

	public Transition get_t()
	{
		return _t;
	}

	public void set_t(Transition p_t)
	{
		_t = p_t;
	}

	public Arc get_a()
	{
		return _a;
	}

	public void set_a(Arc p_a)
	{
		_a = p_a;
	}

	public State get_s2()
	{
		return _s2;
	}

	public void set_s2(State p_s2)
	{
		_s2 = p_s2;
	}

	public State get_s1()
	{
		return _s1;
	}

	public void set_s1(State p_s1)
	{
		_s1 = p_s1;
	}

	public Constraint getConstraint1()
	{
		return constraint1;
	}

	public void setConstraint1(Constraint constraint1)
	{
		this.constraint1 = constraint1;
	}

	public Constraint getConstraint2()
	{
		return constraint2;
	}

	public void setConstraint2(Constraint constraint2)
	{
		this.constraint2 = constraint2;
	}

	public Constraint getConstraint3()
	{
		return constraint3;
	}

	public void setConstraint3(Constraint constraint3)
	{
		this.constraint3 = constraint3;
	}

	public Constraint getConstraint4()
	{
		return constraint4;
	}

	public void setConstraint4(Constraint constraint4)
	{
		this.constraint4 = constraint4;
	}

	public Constraint getAtt_a_end_radius_Constraint()
	{
		return att_a_end_radius_Constraint;
	}

	public void setAtt_a_end_radius_Constraint(Constraint att_a_end_radius_Constraint)
	{
		this.att_a_end_radius_Constraint = att_a_end_radius_Constraint;
	}

	public ConstraintExpression getAtt_a_end_radius_ConExp()
	{
		return att_a_end_radius_ConExp;
	}

	public void setAtt_a_end_radius_ConExp(
		ConstraintExpression att_a_end_radius_ConExp)
	{
		this.att_a_end_radius_ConExp = att_a_end_radius_ConExp;
	}

	public Constraint getAtt_a_start_radius_Constraint()
	{
		return att_a_start_radius_Constraint;
	}

	public void setAtt_a_start_radius_Constraint(Constraint att_a_start_radius_Constraint)
	{
		this.att_a_start_radius_Constraint = att_a_start_radius_Constraint;
	}

	public ConstraintExpression getAtt_a_start_radius_ConExp()
	{
		return att_a_start_radius_ConExp;
	}

	public void setAtt_a_start_radius_ConExp(
		ConstraintExpression att_a_start_radius_ConExp)
	{
		this.att_a_start_radius_ConExp = att_a_start_radius_ConExp;
	}

	public Set getOutputSymbols()
	{
		Set symbols = new HashSet();
		symbols.add(_t);
		return symbols;
	}
	public Set getOutputSymbolNodes()
	{
		Set symbols = new HashSet();
		symbols.add(_t.getSymbolNode());
		return symbols;
	}
	public Set getInputSymbolNodes()
	{
		Set symbols = new HashSet();
		symbols.add(_a.getSymbolNode());
		return symbols;
	}
	/**
	 * Unlike print, this calls getSymbolNode on s2 and s1, so both must be set.
	 */
	public Set getReferableExistentialSymbolNodes()
	{
		Set symbols = new HashSet();
		symbols.add(_s2.getSymbolNode());
		symbols.add(_s1.getSymbolNode());
		return symbols;
	}
	/**
	 * Adding symbols never triggers a recheck for this rule.
	 */
	public void symbolAdded(GrammarSymbol symbol)
	{
	}

	public void symbolRemoved(GrammarSymbol symbol)
	{
		if (symbol == _a)
		{
			alive = false;
			return;
		}
		if (symbol == _s2)
		{
			alive = false;
			return;
		}
		if (symbol == _s1)
		{
			alive = false;
			return;
		}
	}

	/**
	 * Branches are tested in the order s2, s1, a. If one symbol fills two roles, only the first
	 * matching branch runs. Each constraint pairs an arc attribute with a state attribute:
	 * constraint 1 is raised by a's end_x or s1's mid_x, constraint 2 by a's end_y or s1's mid_y,
	 * constraint 3 by a's start_x or s2's mid_x, and constraint 4 by a's start_y or s2's mid_y.
	 */
	public void symbolModified(GrammarSymbol sourceSymbol, int attNumb)
	{
		if (sourceSymbol == _s2)
		{
			switch (attNumb)
			{
				// The radius of s2 drives a's start_radius; the radius of s1 drives a's
				// end_radius.
				case State._att_radius_:
				{
					if (!att_a_start_radius_ConstraintInSolver) {
						update_a_start_radius = true;
					}
					break;
				}
				case State._att_mid_x_:
				{
					if (!constraint3InSolver) {
						checkConstraint3 = true;
					}
					break;
				}
				case State._att_mid_y_:
				{
					if (!constraint4InSolver) {
						checkConstraint4 = true;
					}
					break;
				}
			}
		}
		else if (sourceSymbol == _s1)
		{
			switch (attNumb)
			{
				case State._att_radius_:
				{
					if (!att_a_end_radius_ConstraintInSolver) {
						update_a_end_radius = true;
					}
					break;
				}
				case State._att_mid_x_:
				{
					if (!constraint1InSolver) {
						checkConstraint1 = true;
					}
					break;
				}
				case State._att_mid_y_:
				{
					if (!constraint2InSolver) {
						checkConstraint2 = true;
					}
					break;
				}
			}
		}
		else if (sourceSymbol != _t && sourceSymbol == _a)
		{
			switch (attNumb)
			{
				case Arc._att_start_x_:
				{
					if (!constraint3InSolver) {
						checkConstraint3 = true;
					}
					break;
				}
				case Arc._att_start_y_:
				{
					if (!constraint4InSolver) {
						checkConstraint4 = true;
					}
					break;
				}
				case Arc._att_end_x_:
				{
					if (!constraint1InSolver) {
						checkConstraint1 = true;
					}
					break;
				}
				case Arc._att_end_y_:
				{
					if (!constraint2InSolver) {
						checkConstraint2 = true;
					}
					break;
				}
				case Arc._att_label_:
				{
					update_t_transition = true;
					break;
				}
			}
		}
	}

	/**
	 * Writes both the output t and the input a, in the order transition, start_radius, to, from,
	 * end_radius. Returns true when any flag was pending, whether or not a value changed.
	 */
	public boolean updateSymbolAttributes(Interpreter interpreter)
	{
		boolean changed = false;
		if (update_t_transition) {
			update_t_transition = false;
			changed = true;
			_t.set_transition(ProductionRule5.valueOf_t_transition(this));
		}
		if (update_a_start_radius) {
			update_a_start_radius = false;
			changed = true;
			_a.set_start_radius(ProductionRule5.valueOf_a_start_radius(this));
		}
		if (update_t_to) {
			update_t_to = false;
			changed = true;
			_t.set_to(ProductionRule5.valueOf_t_to(this));
		}
		if (update_t_from) {
			update_t_from = false;
			changed = true;
			_t.set_from(ProductionRule5.valueOf_t_from(this));
		}
		if (update_a_end_radius) {
			update_a_end_radius = false;
			changed = true;
			_a.set_end_radius(ProductionRule5.valueOf_a_end_radius(this));
		}
		return changed;
	}

	/**
	 * Runs the flagged checks in order 1 to 4, clearing each flag before its check, and stops at
	 * the first failure, leaving later flags pending. Example: if constraint 1 fails, alive
	 * becomes false and every later call returns false without evaluating anything.
	 */
	public boolean reevaluateProduction(ParseForest parser)
	{
		if (!alive)
			return false;
		if (checkConstraint1)
		{
			checkConstraint1 = false;
			alive = ProductionRule5.evaluateConstraint1(this, parser);
			if (!alive)
				return false;
		}
		if (checkConstraint2)
		{
			checkConstraint2 = false;
			alive = ProductionRule5.evaluateConstraint2(this, parser);
			if (!alive)
				return false;
		}
		if (checkConstraint3)
		{
			checkConstraint3 = false;
			alive = ProductionRule5.evaluateConstraint3(this, parser);
			if (!alive)
				return false;
		}
		if (checkConstraint4)
		{
			checkConstraint4 = false;
			alive = ProductionRule5.evaluateConstraint4(this, parser);
			if (!alive)
				return false;
		}
		return true;
	}

	/**
	 * Ignores alive, so a dead record with no pending flags reports true.
	 */
	public boolean isUpToDate()
	{
		return
			!update_t_transition &&
			!update_a_start_radius &&
			!update_t_to &&
			!update_t_from &&
			!update_a_end_radius &&
			!checkConstraint1 &&
			!checkConstraint2 &&
			!checkConstraint3 &&
			!checkConstraint4;
	}

	/**
	 * Adds the six constraints in a fixed order, skipping any already in, and clears each added
	 * constraint's flag. Example: with none in and the solver refusing constraint3, constraints 1
	 * and 2 stay in with their flags true. False is returned before solve, and the next call
	 * starts at constraint3.
	 */
	public boolean addSolverConstraints(Interpreter interpreter)
	{
		ConstraintSolver solver = interpreter.getConstraintSolver();
		if (!constraint1InSolver) {
			if (!solver.addConstraint(constraint1))
				return false;
			constraint1InSolver = true;
			checkConstraint1 = false;
		}
		if (!constraint2InSolver) {
			if (!solver.addConstraint(constraint2))
				return false;
			constraint2InSolver = true;
			checkConstraint2 = false;
		}
		if (!constraint3InSolver) {
			if (!solver.addConstraint(constraint3))
				return false;
			constraint3InSolver = true;
			checkConstraint3 = false;
		}
		if (!constraint4InSolver) {
			if (!solver.addConstraint(constraint4))
				return false;
			constraint4InSolver = true;
			checkConstraint4 = false;
		}
		if (!att_a_end_radius_ConstraintInSolver) {
			if (!solver.addConstraint(att_a_end_radius_Constraint))
				return false;
			att_a_end_radius_ConstraintInSolver = true;
			update_a_end_radius = false;
		}
		if (!att_a_start_radius_ConstraintInSolver) {
			if (!solver.addConstraint(att_a_start_radius_Constraint))
				return false;
			att_a_start_radius_ConstraintInSolver = true;
			update_a_start_radius = false;
		}
		interpreter.solve();
		return true;
	}

	/**
	 * Removes only the constraints flagged as in the solver, then always calls solve. No check or
	 * update flag is raised again.
	 */
	public void removeSolverConstraints(Interpreter interpreter)
	{
		ConstraintSolver solver = interpreter.getConstraintSolver();
		if (constraint1InSolver) {
			solver.removeConstraint(constraint1);
			constraint1InSolver = false;
		}
		if (constraint2InSolver) {
			solver.removeConstraint(constraint2);
			constraint2InSolver = false;
		}
		if (constraint3InSolver) {
			solver.removeConstraint(constraint3);
			constraint3InSolver = false;
		}
		if (constraint4InSolver) {
			solver.removeConstraint(constraint4);
			constraint4InSolver = false;
		}
		if (att_a_end_radius_ConstraintInSolver) {
			solver.removeConstraint(att_a_end_radius_Constraint);
			att_a_end_radius_ConstraintInSolver = false;
		}
		if (att_a_start_radius_ConstraintInSolver) {
			solver.removeConstraint(att_a_start_radius_Constraint);
			att_a_start_radius_ConstraintInSolver = false;
		}
		interpreter.solve();
	}
}

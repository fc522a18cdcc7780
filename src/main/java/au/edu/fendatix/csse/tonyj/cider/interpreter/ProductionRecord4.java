/*
 * Tracks one match of production rule 4 and keeps it current as symbols change; the rule's output
 * n is derived from the input circle c1 and the input text t. The change notifications
 * symbolAdded, symbolModified and symbolRemoved only raise dirty flags or clear alive.
 * updateSymbolAttributes later recomputes the flagged n attributes through ProductionRule4, and
 * reevaluateProduction rechecks the flagged constraints. A record whose constraints have been
 * handed to the interpreter's solver stops raising their flags. isUpToDate reports whether any
 * flagged work is still pending.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintExpression;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

class ProductionRecord4 extends ProductionRecord
{
	/**
	 * The matched symbols: n is the output, and c1 and t are the inputs. c2 is not printed, is not
	 * among the input nodes, and its removal does not end the record.
	 */
	private NormalState _n = null;
	private Circle _c1 = null;
	private Text _t = null;
	private Circle _c2 = null;

	/**
	 * Cleared when c1 or t is removed or when a constraint check fails. Once false it is never set
	 * true again, because reevaluateProduction returns before assigning it.
	 */
	private boolean alive;

	/**
	 * Pending constraint checks, consumed by reevaluateProduction. Constraint 4 has no in-solver
	 * flag, so nothing suppresses its check.
	 */
	private boolean checkConstraint1;
	private boolean checkConstraint2;
	private boolean checkConstraint3;
	private boolean checkConstraint4;

	/**
	 * Pending recomputations of n's attributes, consumed by updateSymbolAttributes.
	 */
	private boolean update_n_label;
	private boolean update_n_radius;
	private boolean update_n_mid_y;
	private boolean update_n_mid_x;

	/**
	 * True while that constraint is held by the interpreter's solver. While set, symbolModified
	 * leaves the matching check flag down.
	 */
	private boolean constraint1InSolver;
	private boolean constraint2InSolver;
	private boolean constraint3InSolver;

	private Constraint constraint1;
	private Constraint constraint2;
	private Constraint constraint3;

	/**
	 * Constraint 4 is held as two parts, and neither addSolverConstraints nor
	 * removeSolverConstraints passes them to the solver.
	 */
	private Constraint constraint4_1;
	private Constraint constraint4_2;

	/**
	 * For each of n's mid_x, mid_y and radius: a solver constraint, its expression, and whether it
	 * is in the solver. While one is in, symbolModified stops scheduling a direct recomputation of
	 * that attribute.
	 */
	private boolean att_n_mid_x_ConstraintInSolver;
	private Constraint att_n_mid_x_Constraint;
	private ConstraintExpression att_n_mid_x_ConExp;
	private boolean att_n_mid_y_ConstraintInSolver;
	private Constraint att_n_mid_y_Constraint;
	private ConstraintExpression att_n_mid_y_ConExp;
	private boolean att_n_radius_ConstraintInSolver;
	private Constraint att_n_radius_Constraint;
	private ConstraintExpression att_n_radius_ConExp;

	/**
	 * A new record is alive with every flag down, so nothing is checked or recomputed until a
	 * notification or fullRecheck raises flags.
	 */
	public ProductionRecord4()
	{
		alive = true;
		checkConstraint1 = false;
		checkConstraint2 = false;
		checkConstraint3 = false;
		checkConstraint4 = false;

		update_n_label = false;
		update_n_radius = false;
		update_n_mid_y = false;
		update_n_mid_x = false;

		constraint1InSolver = false;
		constraint2InSolver = false;
		constraint3InSolver = false;

		att_n_mid_x_ConstraintInSolver = false;
		att_n_mid_y_ConstraintInSolver = false;
		att_n_radius_ConstraintInSolver = false;
	}

	/**
	 * Raises every check and update flag but leaves the in-solver flags alone. A following
	 * reevaluateProduction therefore rechecks all four constraints, including those already held
	 * by the solver.
	 */
	public void fullRecheck()
	{
		checkConstraint1 = true;
		checkConstraint2 = true;
		checkConstraint3 = true;
		checkConstraint4 = true;

		update_n_label = true;
		update_n_radius = true;
		update_n_mid_y = true;
		update_n_mid_x = true;
	}

	/**
	 * n, c1 and t must be set, or the explicit toString calls throw NullPointerException.
	 */
	public void print(PrintStream stream)
	{
		stream.println("Production Rule 4");
		stream.println("Output Symbols:");
		stream.println("    n: " + _n.toString());
		stream.println("Input Symbols:");
		stream.println("    c1: " + _c1.toString());
		stream.println("    t: " + _t.toString());
	}

	/**
	 * updateSymbolAttributes writes only n, so no input attribute needs resetting.
	 */
	public void reinitializeInputSymbols(Interpreter interpreter)
	{
	}

	public NormalState get_n()
	{
		return _n;
	}

	public void set_n(NormalState p_n)
	{
		_n = p_n;
	}

	public Circle get_c1()
	{
		return _c1;
	}

	public void set_c1(Circle p_c1)
	{
		_c1 = p_c1;
	}

	public Text get_t()
	{
		return _t;
	}

	public void set_t(Text p_t)
	{
		_t = p_t;
	}

	public Circle get_c2()
	{
		return _c2;
	}

	public void set_c2(Circle p_c2)
	{
		_c2 = p_c2;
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

	public Constraint getConstraint4_1()
	{
		return constraint4_1;
	}

	public void setConstraint4_1(Constraint constraint4_1)
	{
		this.constraint4_1 = constraint4_1;
	}

	public Constraint getConstraint4_2()
	{
		return constraint4_2;
	}

	public void setConstraint4_2(Constraint constraint4_2)
	{
		this.constraint4_2 = constraint4_2;
	}

	public Constraint getAtt_n_mid_x_Constraint()
	{
		return att_n_mid_x_Constraint;
	}

	public void setAtt_n_mid_x_Constraint(Constraint att_n_mid_x_Constraint)
	{
		this.att_n_mid_x_Constraint = att_n_mid_x_Constraint;
	}

	public ConstraintExpression getAtt_n_mid_x_ConExp()
	{
		return att_n_mid_x_ConExp;
	}

	public void setAtt_n_mid_x_ConExp(
		ConstraintExpression att_n_mid_x_ConExp)
	{
		this.att_n_mid_x_ConExp = att_n_mid_x_ConExp;
	}

	public Constraint getAtt_n_mid_y_Constraint()
	{
		return att_n_mid_y_Constraint;
	}

	public void setAtt_n_mid_y_Constraint(Constraint att_n_mid_y_Constraint)
	{
		this.att_n_mid_y_Constraint = att_n_mid_y_Constraint;
	}

	public ConstraintExpression getAtt_n_mid_y_ConExp()
	{
		return att_n_mid_y_ConExp;
	}

	public void setAtt_n_mid_y_ConExp(
		ConstraintExpression att_n_mid_y_ConExp)
	{
		this.att_n_mid_y_ConExp = att_n_mid_y_ConExp;
	}

	public Constraint getAtt_n_radius_Constraint()
	{
		return att_n_radius_Constraint;
	}

	public void setAtt_n_radius_Constraint(Constraint att_n_radius_Constraint)
	{
		this.att_n_radius_Constraint = att_n_radius_Constraint;
	}

	public ConstraintExpression getAtt_n_radius_ConExp()
	{
		return att_n_radius_ConExp;
	}

	public void setAtt_n_radius_ConExp(
		ConstraintExpression att_n_radius_ConExp)
	{
		this.att_n_radius_ConExp = att_n_radius_ConExp;
	}

	/**
	 * Each call builds a fresh set, so callers may change it without touching the record.
	 */
	public Set getOutputSymbols()
	{
		Set symbols = new HashSet();
		symbols.add(_n);
		return symbols;
	}
	public Set getOutputSymbolNodes()
	{
		Set symbols = new HashSet();
		symbols.add(_n.getSymbolNode());
		return symbols;
	}
	/**
	 * If c1 and t share a symbol node, the set holds it once.
	 */
	public Set getInputSymbolNodes()
	{
		Set symbols = new HashSet();
		symbols.add(_c1.getSymbolNode());
		symbols.add(_t.getSymbolNode());
		return symbols;
	}
	public Set getReferableExistentialSymbolNodes()
	{
		Set symbols = new HashSet();
		return symbols;
	}
	/**
	 * Adding any Circle, not just one bound here, forces a recheck of constraint 4.
	 */
	public void symbolAdded(GrammarSymbol symbol)
	{
		if (symbol instanceof Circle)
		{
				checkConstraint4 = true;
		}
	}

	public void symbolRemoved(GrammarSymbol symbol)
	{
		if (symbol == _c1)
		{
			alive = false;
			return;
		}
		if (symbol == _t)
		{
			alive = false;
			return;
		}
	}

	public void symbolModified(GrammarSymbol sourceSymbol, int attNumb)
	{
		// The mid_x and mid_y of any Circle, not only c1, can affect constraint 4.
		if (sourceSymbol instanceof Circle) {
			switch (attNumb)
			{
				case Circle._att_mid_x_:
				{
					checkConstraint4 = true;
					break;
				}
				case Circle._att_mid_y_:
				{
					checkConstraint4 = true;
					break;
				}
			}
		}
		// No flag in this record depends on n, so its changes schedule nothing.
		if (sourceSymbol == _n)
		{
		}
		else if (sourceSymbol == _c1)
		{
			switch (attNumb)
			{
				// Each c1 attribute feeds one n attribute and one constraint: radius feeds radius and
				// constraint 1, mid_x feeds mid_x and constraint 2, mid_y feeds mid_y and constraint 3.
				case Circle._att_radius_:
				{
					if (!att_n_radius_ConstraintInSolver) {
						update_n_radius = true;
					}
					if (!constraint1InSolver) {
						checkConstraint1 = true;
					}
					break;
				}
				case Circle._att_mid_x_:
				{
					if (!att_n_mid_x_ConstraintInSolver) {
						update_n_mid_x = true;
					}
					if (!constraint2InSolver) {
						checkConstraint2 = true;
					}
					checkConstraint4 = true;
					break;
				}
				case Circle._att_mid_y_:
				{
					if (!att_n_mid_y_ConstraintInSolver) {
						update_n_mid_y = true;
					}
					if (!constraint3InSolver) {
						checkConstraint3 = true;
					}
					checkConstraint4 = true;
					break;
				}
			}
		}
		else if (sourceSymbol == _t)
		{
			switch (attNumb)
			{
				// The label has no solver constraint, so a label change always schedules
				// recomputation.
				case Text._att_label_:
				{
					update_n_label = true;
					break;
				}
				// t's position feeds only constraints 2 and 3, never n's attributes.
				case Text._att_mid_x_:
				{
					if (!constraint2InSolver) {
						checkConstraint2 = true;
					}
					break;
				}
				case Text._att_mid_y_:
				{
					if (!constraint3InSolver) {
						checkConstraint3 = true;
					}
					break;
				}
			}
		}
	}

	/**
	 * Recomputes each flagged n attribute through ProductionRule4 in the order label, radius,
	 * mid_y, mid_x, clearing each flag first. The result is true whenever at least one flag was
	 * pending, whether or not a value actually differs.
	 */
	public boolean updateSymbolAttributes(Interpreter interpreter)
	{
		boolean changed = false;
		if (update_n_label) {
			update_n_label = false;
			changed = true;
			_n.set_label(ProductionRule4.valueOf_n_label(this));
		}
		if (update_n_radius) {
			update_n_radius = false;
			changed = true;
			_n.set_radius(ProductionRule4.valueOf_n_radius(this));
		}
		if (update_n_mid_y) {
			update_n_mid_y = false;
			changed = true;
			_n.set_mid_y(ProductionRule4.valueOf_n_mid_y(this));
		}
		if (update_n_mid_x) {
			update_n_mid_x = false;
			changed = true;
			_n.set_mid_x(ProductionRule4.valueOf_n_mid_x(this));
		}
		return changed;
	}

	/**
	 * Runs the flagged checks in order 1 to 4 and stops at the first failure; each flag is cleared
	 * just before its check. Example: if constraints 2, 3 and 4 are flagged and 2 fails, alive
	 * becomes false and checkConstraint3 and checkConstraint4 stay true. From then on every call
	 * returns false at once.
	 */
	public boolean reevaluateProduction(ParseForest parser)
	{
		if (!alive)
			return false;
		if (checkConstraint1)
		{
			checkConstraint1 = false;
			alive = ProductionRule4.evaluateConstraint1(this, parser);
			if (!alive)
				return false;
		}
		if (checkConstraint2)
		{
			checkConstraint2 = false;
			alive = ProductionRule4.evaluateConstraint2(this, parser);
			if (!alive)
				return false;
		}
		if (checkConstraint3)
		{
			checkConstraint3 = false;
			alive = ProductionRule4.evaluateConstraint3(this, parser);
			if (!alive)
				return false;
		}
		if (checkConstraint4)
		{
			checkConstraint4 = false;
			alive = ProductionRule4.evaluateConstraint4(this, parser);
			if (!alive)
				return false;
		}
		return true;
	}

	/**
	 * Reflects only pending work, not alive, so a dead record with no flags still reports true.
	 */
	public boolean isUpToDate()
	{
		return
			!update_n_label &&
			!update_n_radius &&
			!update_n_mid_y &&
			!update_n_mid_x &&
			!checkConstraint1 &&
			!checkConstraint2 &&
			!checkConstraint3 &&
			!checkConstraint4;
	}

	/**
	 * Adds each constraint not yet in the solver, in a fixed order, and clears its check or update
	 * flag. A refusal returns false at once: earlier additions stay in with their flags set, and
	 * solve is skipped. A later call then resumes from the refused constraint.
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
		if (!att_n_mid_x_ConstraintInSolver) {
			if (!solver.addConstraint(att_n_mid_x_Constraint))
				return false;
			att_n_mid_x_ConstraintInSolver = true;
			update_n_mid_x = false;
		}
		if (!att_n_mid_y_ConstraintInSolver) {
			if (!solver.addConstraint(att_n_mid_y_Constraint))
				return false;
			att_n_mid_y_ConstraintInSolver = true;
			update_n_mid_y = false;
		}
		if (!att_n_radius_ConstraintInSolver) {
			if (!solver.addConstraint(att_n_radius_Constraint))
				return false;
			att_n_radius_ConstraintInSolver = true;
			update_n_radius = false;
		}
		interpreter.solve();
		return true;
	}

	/**
	 * Takes out only the constraints marked as in the solver, then always calls solve. Check and
	 * update flags are not raised again, so direct checks resume only after a later notification
	 * or fullRecheck.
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
		if (att_n_mid_x_ConstraintInSolver) {
			solver.removeConstraint(att_n_mid_x_Constraint);
			att_n_mid_x_ConstraintInSolver = false;
		}
		if (att_n_mid_y_ConstraintInSolver) {
			solver.removeConstraint(att_n_mid_y_Constraint);
			att_n_mid_y_ConstraintInSolver = false;
		}
		if (att_n_radius_ConstraintInSolver) {
			solver.removeConstraint(att_n_radius_Constraint);
			att_n_radius_ConstraintInSolver = false;
		}
		interpreter.solve();
	}
}

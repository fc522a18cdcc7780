/*
 * Holds one match for the one-state processing rule: TransformationRule2.evaluate fills s1, i and
 * t with the state, input string and transition it bound, and apply later stores the new text and
 * the InputString that ProductionRule7 built from it. Each field stays null until its setter is
 * called. The solver hooks add no constraints and report success.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

// class Transformation rule 2: TransformationRecord2
class TransformationRecord2 implements TransformationRecord
	{
	
// instance variables

	private InputString _i = null;
	private State _s1 = null;
	private Transition _t = null;

	/**
	 * Set only by TransformationRule2.apply, after the candidate has been matched; null in records
	 * that have not been applied.
	 */
	private Text _text = null;
	private InputString _is = null;

// constructor

	public TransformationRecord2()
		{
		}

// accessors

	public InputString get_i()
		{
		return _i;
		}

	public void set_i(InputString _in_i)
		{
		_i = _in_i;
		return;
		}

	public State get_s1()
		{
		return _s1;
		}
		
	public void set_s1(State _in_s1)
		{
		_s1 = _in_s1;
		return;
		}

	public Transition get_t()
		{
		return _t;
		}
		
	public void set_t(Transition _in_t)
		{
		_t = _in_t;
		return;
		}

	public Text get_text()
		{
		return _text;
		}
	public void set_text(Text _in_text)
		{
		_text = _in_text;
		return;
		}

	public InputString get_is()
		{
		return _is;
		}

	public void set_is(InputString _in_is)
		{
		_is = _in_is;
		return;
		}
// add conditions to solver
	public boolean addSolverConstraints (Interpreter interpreter)
	    {
	    // Adds nothing to the interpreter's solver and always reports success, so a caller testing
	    // the result never rejects this record.
	    return true;
	    }
// remove conditions from solver
	public void removeSolverConstraints (Interpreter interpreter)
	    {
	    return;
	    }
	    
	}

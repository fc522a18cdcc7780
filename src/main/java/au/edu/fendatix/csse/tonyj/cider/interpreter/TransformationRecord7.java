/*
 * Holds one binding of the variables i, s1, i2, t and t2 for transformation rule 7, set and read
 * through plain accessors, with each field null until it is set. Both t and t2 name bindings, but
 * t is a Transition while t2 is a Text. The solver hooks add no constraints, and
 * addSolverConstraints always returns true.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

// class Transformation rule 7: TransformationRecord7
class TransformationRecord7 implements TransformationRecord
	{
	
// instance variables

	private InputString _i = null;
	private State _s1 = null;
	private InputString _i2 = null;
	private Transition _t = null;
	/**
	 * A Text binding despite the t-style name; it is separate from _t, which holds the Transition.
	 */
	private Text _t2 = null;

// constructor

	public TransformationRecord7()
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

	public InputString get_i2()
		{
		return _i2;
		}
		
	public void set_i2(InputString _in_i2)
		{
		_i2 = _in_i2;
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

	public Text get_t2()
		{
		return _t2;
		}
		
	public void set_t2(Text _in_t2)
		{
		_t2 = _in_t2;
		return;
		}

// add conditions to solver
	public boolean addSolverConstraints (Interpreter interpreter)
	    {
		    return true;
	    }
// remove conditions from solver
	public void removeSolverConstraints (Interpreter interpreter)
	    {
	    return;
	    }
	    
	}

/*
 * Holds one binding of the variables i, s1, i2 and t for transformation rule 5, set through the
 * setters and read back through the getters; every field starts null. The solver hooks add no
 * constraints, and addSolverConstraints always returns true.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

// class Transformation rule 5: TransformationRecord5
class TransformationRecord5 implements TransformationRecord
	{
	
// instance variables

	private InputString _i = null;
	private State _s1 = null;
	private InputString _i2 = null;
	/**
	 * Null until set_t is called; no getter here checks for null, so callers must set a field
	 * before relying on it.
	 */
	private Transition _t = null;

// constructor

	public TransformationRecord5()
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

// add conditions to solver
	public boolean addSolverConstraints (Interpreter interpreter)
	    {
	    // Does not use the interpreter argument; the record has no solver conditions of its own.
	    return true;
	    }
// remove conditions from solver
	public void removeSolverConstraints (Interpreter interpreter)
	    {
	    return;
	    }
	    
	}

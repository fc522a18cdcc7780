/*
 * Holds one binding of the variables i, s1 and t2 for transformation rule 8; every field is null
 * until its setter runs. The solver hooks add nothing and always report success.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

// class Transformation rule 8: TransformationRecord8
class TransformationRecord8 implements TransformationRecord
	{
	
// instance variables

	private InputString _i = null;
	/**
	 * Here s1 is declared as a FinalState, not a State, so set_s1 accepts only final states.
	 */
	private FinalState _s1 = null;
	private Text _t2 = null;

// constructor

	public TransformationRecord8()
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

	public FinalState get_s1()
		{
		return _s1;
		}
		
	public void set_s1(FinalState _in_s1)
		{
		_s1 = _in_s1;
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
		    // Ignores the interpreter and always returns true.
		    return true;
	    }
// remove conditions from solver
	public void removeSolverConstraints (Interpreter interpreter)
	    {
	    return;
	    }
	    
	}

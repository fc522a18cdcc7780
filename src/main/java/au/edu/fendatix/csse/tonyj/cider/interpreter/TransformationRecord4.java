package au.edu.fendatix.csse.tonyj.cider.interpreter;

// class Transformation rule 4: TransformationRecord4
class TransformationRecord4 implements TransformationRecord
	{
	
// instance variables

	private InputString _i = null;

// constructor

	public TransformationRecord4()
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
// add conditions to solver
	public boolean addSolverConstraints (Interpreter interpreter)
	    {
	    // This rule posts no solver constraints. It always reports success and leaves the
	    // interpreter untouched.
	    return true;
	    }
// remove conditions from solver
	public void removeSolverConstraints (Interpreter interpreter)
	    {
	    return;
	    }

	}

package au.edu.fendatix.csse.tonyj.cider.interpreter;

// transformation rules interface

interface TransformationRule
	{
	/**
	 * Both methods return true when at least one application succeeded.
	 */
	public boolean normalApply();                 // apply the first match that can be applied
	public boolean parallelApply();               // collect all matches first, then apply each of them
	}

package au.edu.fendatix.csse.tonyj.cider.interpreter;

/**
 * A rule applied in two steps: evaluate produces a record, and apply consumes it.
 */
interface BasicTransformationRule extends TransformationRule
{
	/**
	 * Evaluates the rule and returns a transformation record.
	 * 
	 * @return the transformation record for this rule
	 */
	TransformationRecord evaluate();
	
	/**
	 * Applies this rule, using the specified transformation record.
	 * 
	 * @return true if the rule has been applied
	 */
	boolean apply(TransformationRecord record);
}

/*
 * Orders production nodes by level first and uses the record id only to break ties.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.util.Comparator;

class ProductionNodeComparator implements Comparator {
	public int compare(Object arg1, Object arg2) throws ClassCastException {
		ProductionNode one = (ProductionNode) arg1;
		ProductionNode two = (ProductionNode) arg2;
		int result = 0;
		if (one.getRecord().getIDNumber() < two.getRecord().getIDNumber())
			result = -1;
		else if (one.getRecord().getIDNumber() > two.getRecord().getIDNumber())
			result = 1;
		// Twice the level difference always outweighs the id sign; for example, levels 2 and 1
		// with ids 5 and 9 give 2 - 1 = 1.
		return ((one.getLevel() - two.getLevel()) * 2) + result;
	}

}

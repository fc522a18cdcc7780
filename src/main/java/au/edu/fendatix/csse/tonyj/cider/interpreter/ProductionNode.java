/*
 * Ties a ProductionRecord to its level in the forest. The constructor sets the record's
 * back-reference, and input and output nodes are read through the record.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.util.Set;

class ProductionNode {
	private ProductionRecord record;
	private int level;

	/**
	 * level is one above the highest input level, as computed by ParseForest.addProduction.
	 */
	public ProductionNode(ProductionRecord record, int level) {
		this.record = record;
		this.level = level;
		this.record.setProductionNode(this);
	}

	public ProductionRecord getRecord() {
		return record;
	}

	public Set getInputSymbolNodes() {
		return record.getInputSymbolNodes();
	}

	public Set getOutputSymbolNodes() {
		return record.getOutputSymbolNodes();
	}

	public int getLevel() {
		return level;
	}
	
	public void finalize() throws Throwable {
		Log.getLogger().finest("Production Node finalized");
	}
}

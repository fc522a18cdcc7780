/*
 * Base type for production records, each stamped with an id from a class-wide counter taken under
 * a lock; ProductionNodeComparator uses the id to break ties. ParseForest calls the
 * solver-constraint methods when adding or removing a production, reinitializeInputSymbols on
 * removal, and the symbol hooks for every production in the forest.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.io.PrintStream;
import java.util.Set;

abstract class ProductionRecord {
	/**
	 * Stays null until a ProductionNode is built for this record, and removeProduction reads it.
	 */
	private ProductionNode node = null;

	// Each production record is allocated a unique id number in sequence,
	// giving a relative age ordering between them.
	private int id_number;
	private static int ids = 1;

	public ProductionRecord() {
		synchronized (ProductionRecord.class) {
			id_number = ids++;
		}
	}

	int getIDNumber() {
		return id_number;
	}

	public void setProductionNode(ProductionNode node) {
		this.node = node;
	}

	public ProductionNode getProductionNode() {
		return node;
	}

	public abstract boolean reevaluateProduction(ParseForest parseForest);

	public abstract boolean updateSymbolAttributes(Interpreter interpreter);

	public abstract boolean isUpToDate();

	public abstract void fullRecheck();

	public abstract void print(PrintStream stream);

	public abstract Set getInputSymbolNodes();

	public abstract Set getReferableExistentialSymbolNodes();

	public abstract Set getOutputSymbolNodes();

	public abstract Set getOutputSymbols();

	public abstract void symbolAdded(GrammarSymbol symbol);

	public abstract void symbolRemoved(GrammarSymbol symbol);

	public abstract void symbolModified(GrammarSymbol symbol, int attribute);

	/**
	 * When this returns false, ParseForest calls removeSolverConstraints to undo any partial
	 * additions.
	 */
	public abstract boolean addSolverConstraints(Interpreter interpreter);

	public abstract void removeSolverConstraints(Interpreter interpreter);
	
	public abstract void reinitializeInputSymbols(Interpreter interpreter);
}

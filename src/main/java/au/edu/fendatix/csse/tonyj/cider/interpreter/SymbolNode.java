/*
 * Parse-forest node that wraps one grammar symbol. It links the symbol to the production that
 * produced it and, once setParent is called, to the production that uses it. It also tracks the
 * set of dependent productions.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.util.HashSet;
import java.util.Set;

class SymbolNode {

	private ProductionNode parent;
	private ProductionNode child;
	private Set dependents;
	private GrammarSymbol symbol;
	private int level;
	private transient Interpreter interpreter;

	/**
	 * The interpreter is assigned before registerSymbol runs, because symbol registration reaches
	 * the solver through this node's getInterpreter.
	 */
	public SymbolNode(GrammarSymbol gs, ProductionNode child, int l, Interpreter interpreter) {
		this.interpreter = interpreter;
		symbol = gs;
		this.child = child;
		parent = null;
		// This is a HashSet, so adding the same production twice keeps one entry; getDependents
		// returns this live set.
		dependents = new HashSet();
		level = l;

		symbol.registerSymbol(this);
	}

	public GrammarSymbol getSymbol() {
		return symbol;
	}

		
	public void setParent(ProductionNode production){
		parent=production;
	}


	public ProductionNode producedBy(){
		return child;
	}

	public ProductionNode usedBy(){
		return parent;
	}
	
	public void addDependency(ProductionNode production) {
		dependents.add(production);
	}

	public void removeDependency(ProductionNode production) {
		dependents.remove(production);
	}


	public Set getDependents() {
		return dependents;
	}
	public int getLevel() {
		return level;
	}
	public void setInterpreter(Interpreter interpreter) {
		this.interpreter = interpreter;
	}

	public Interpreter getInterpreter() {
		return interpreter;
	}

	public void finalize() throws Throwable {
		Log.getLogger().finest("Symbol Node finalized");
	}


}

/*
 * Keeps the state of an incremental parse as a forest of symbol nodes. Terminals enter through
 * addTerminalSymbol at level 0. Each accepted production enters through addProduction as a
 * ProductionNode one level above its highest input: its inputs turn from roots into reduced nodes
 * and its outputs become new roots. update() folds the "new" partitions into the "old" ones, so
 * the new sets and the added/removed class sets only describe changes since the last update().
 * Removal cascades through dependents and parents, and every add or remove records an undo action
 * and notifies the interpreter and each production record.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class ParseForest {
	/**
	 * Nine parallel node sets: new* hold nodes added since the last update(), old* hold earlier
	 * ones; Root nodes are not yet consumed by any production, Reduced nodes are; all* are the
	 * unions, with allSymbolNodes holding every node in the forest.
	 */
	private SymbolNodeSets newRootSymbolNodes, oldRootSymbolNodes,
			allRootSymbolNodes, newReducedSymbolNodes, oldReducedSymbolNodes,
			allReducedSymbolNodes, allNewSymbolNodes, allOldSymbolNodes,
			allSymbolNodes;
	/**
	 * The added/removed sets hold the Class of each symbol rather than the symbol itself, so they
	 * tell which symbol types changed; productionNodes is ordered by level, then record id.
	 */
	private Set symbolsAddedSinceUpdate, symbolsRemovedSinceUpdate, productionNodes;
	/**
	 * Maps each ConstraintVariable of a symbol in the forest to the GrammarSymbol that owns it, so
	 * getSymbol can resolve a variable back to its symbol.
	 */
	private Map constraintVariables;
	private transient Interpreter interpreter;

	/**
	 * setsClass must be a SymbolNodeSets type with a public no-argument constructor, since it is
	 * instantiated reflectively nine times; any failure is logged and handed to Error.die.
	 */
	public ParseForest(Interpreter interpreter, Class setsClass) {
		this.interpreter = interpreter;
		try {
			newRootSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
			oldRootSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
			allRootSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
			newReducedSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
			oldReducedSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
			allReducedSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
			allNewSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
			allOldSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
			allSymbolNodes = (SymbolNodeSets) setsClass.newInstance();
		} catch (Exception ex) {
			Log.getLogger().severe("Could not create SymbolNodeSets objects");
			Error.die("Could not create SymbolNodeSets objects");
		}
		// Because the TreeSet judges equality by the comparator, two nodes with the same level and
		// record id count as one, and removal finds a node by those two values.
		productionNodes = new TreeSet(new ProductionNodeComparator());
		constraintVariables = new HashMap();
		symbolsAddedSinceUpdate = new HashSet();
		symbolsRemovedSinceUpdate = new HashSet();
	}

	/**
	 * Only allSymbolNodes is told about the new interpreter; the other eight sets are left as they
	 * are.
	 */
	public void setInterpreter(Interpreter interpreter) {
		this.interpreter = interpreter;
		allSymbolNodes.setInterpreter(this.interpreter);
	}
	
	public Interpreter getInterpreter() {
		return interpreter;
	}
	
	public Set getAllSymbols()
	{
		return allSymbolNodes.getSymbols();
	}

	/**
	 * New nodes are added to the old sets before the new sets are cleared, so no node drops out of
	 * the forest during the move.
	 */
	public void update() {
		oldRootSymbolNodes.addAll(newRootSymbolNodes);
		oldReducedSymbolNodes.addAll(newReducedSymbolNodes);
		allOldSymbolNodes.addAll(allNewSymbolNodes);
		newRootSymbolNodes.clear();
		newReducedSymbolNodes.clear();
		allNewSymbolNodes.clear();
		symbolsAddedSinceUpdate.clear();
		symbolsRemovedSinceUpdate.clear();
	}

	public Set getSymbolsAddedSinceUpdate() {
		return symbolsAddedSinceUpdate;
	}

	public Set getSymbolsRemovedSinceUpdate() {
		return symbolsRemovedSinceUpdate;
	}

	public SymbolNodeSets getNewRootSymbolNodes() {
		return newRootSymbolNodes;
	}

	public SymbolNodeSets getOldRootSymbolNodes() {
		return oldRootSymbolNodes;
	}

	public SymbolNodeSets getAllRootSymbolNodes() {
		return allRootSymbolNodes;
	}

	public SymbolNodeSets getNewReducedSymbolNodes() {
		return newReducedSymbolNodes;
	}

	public SymbolNodeSets getOldReducedSymbolNodes() {
		return oldReducedSymbolNodes;
	}

	public SymbolNodeSets getAllReducedSymbolNodes() {
		return allReducedSymbolNodes;
	}

	public SymbolNodeSets getAllNewSymbolNodes() {
		return allNewSymbolNodes;
	}

	public SymbolNodeSets getAllOldSymbolNodes() {
		return allOldSymbolNodes;
	}

	public SymbolNodeSets getAllSymbolNodes() {
		return allSymbolNodes;
	}

	public Set getProductionNodes() {
		return productionNodes;
	}

	/**
	 * Resets every set and the variable map at once, without firing events or recording undo
	 * actions.
	 */
	public void clear() {
		newRootSymbolNodes.clear();
		oldRootSymbolNodes.clear();
		allRootSymbolNodes.clear();
		newReducedSymbolNodes.clear();
		oldReducedSymbolNodes.clear();
		allReducedSymbolNodes.clear();
		allNewSymbolNodes.clear();
		allOldSymbolNodes.clear();
		allSymbolNodes.clear();
		symbolsAddedSinceUpdate.clear();
		symbolsRemovedSinceUpdate.clear();
		productionNodes.clear();
		constraintVariables.clear();
	}

	/**
	 * Returns null for a variable that no symbol in the forest has registered.
	 */
	public GrammarSymbol getSymbol(ConstraintVariable var) {
		return (GrammarSymbol) constraintVariables.get(var);
	}

	public boolean addProduction(ProductionRecord record) {
		// Output variables are mapped before the solver constraints are added, and unmapped again
		// if the solver rejects them.
		Set outputSymbols = record.getOutputSymbols();
		for (Iterator iter = outputSymbols.iterator(); iter.hasNext();) {
			GrammarSymbol symbol = (GrammarSymbol) iter.next();
			for (Iterator iterator = symbol.getConstraintVariables().iterator(); iterator.hasNext();)
				constraintVariables.put(iterator.next(), symbol);
		}
		// On rejection, any solver constraints that were partly added are removed, and the method
		// returns false with no nodes created and no undo action recorded.
		if (!record.addSolverConstraints(interpreter)) {
			record.removeSolverConstraints(interpreter);
			for (Iterator iter = record.getOutputSymbols().iterator(); iter.hasNext();) {
				GrammarSymbol symbol = (GrammarSymbol) iter.next();
				for (Iterator iterator = symbol.getConstraintVariables().iterator(); iterator.hasNext();)
					constraintVariables.remove(iterator.next());
			}
			return false;
		}

		// The new level is one above the highest input level; for example, inputs at levels 0 and
		// 2 give level 3, and a production with no inputs gets level 1.
		int max = 0;
		Set inputSymbols = record.getInputSymbolNodes();
		for (Iterator iter = inputSymbols.iterator(); iter.hasNext();) {
			SymbolNode symbol = (SymbolNode) iter.next();
			if (symbol.getLevel() > max) {
				max = symbol.getLevel();
			}
		}
		// The ProductionNode constructor stores itself in the record, and removeProduction later
		// finds the node through that link.
		ProductionNode node = new ProductionNode(record, max + 1);
		outputSymbols = record.getOutputSymbols();
		for (Iterator iter = outputSymbols.iterator(); iter.hasNext();) {
			GrammarSymbol symbol = (GrammarSymbol) iter.next();
			SymbolNode symNode = new SymbolNode(symbol, node, max + 1, interpreter);
			newRootSymbolNodes.add(symNode);
			allNewSymbolNodes.add(symNode);
			allRootSymbolNodes.add(symNode);
			allSymbolNodes.add(symNode);
			symbolsAddedSinceUpdate.add(symbol.getClass());
		}

		// Referable existential nodes are not consumed; they only record this node as a dependent,
		// so removing one of them later removes this production as well.
		Set nodes = record.getReferableExistentialSymbolNodes();
		for (Iterator iter = nodes.iterator(); iter.hasNext();)
			((SymbolNode) iter.next()).addDependency(node);

		// Each input moves from its root set to the matching reduced set; the new/old choice
		// depends on whether it is still in newRootSymbolNodes.
		for (Iterator iter = inputSymbols.iterator(); iter.hasNext();) {
			SymbolNode symbol = (SymbolNode) iter.next();
			symbol.setParent(node);
			if (newRootSymbolNodes.contains(symbol)) {
				newRootSymbolNodes.remove(symbol);
				newReducedSymbolNodes.add(symbol);
			} else {
				oldRootSymbolNodes.remove(symbol);
				oldReducedSymbolNodes.add(symbol);
			}
			allRootSymbolNodes.remove(symbol);
			allReducedSymbolNodes.add(symbol);
		}

		// Notifications run after all sets are updated, and before the node joins productionNodes,
		// so this record does not receive symbolAdded for its own outputs.
		for (Iterator iter = outputSymbols.iterator(); iter.hasNext();) {
			GrammarSymbol symbol = (GrammarSymbol) iter.next();
			Log.getLogger().info("Non terminal symbol added to parse forest: " + symbol.toString());
			interpreter.launchSymbolAddedEvent(symbol);
			symbolAdded(symbol);
		}

		productionNodes.add(node);

		interpreter.addUndoAction(new UndoAddProduction(this, record));

		return true;
	}

	/**
	 * Returns false without changes if the symbol is already registered; terminals sit at level 0
	 * with no producing node.
	 */
	public boolean addTerminalSymbol(GrammarSymbol symbol) {
		if (symbol.isRegistered())
			return false;
		SymbolNode node = new SymbolNode(symbol, null, 0, interpreter);
		for (Iterator iterator = symbol.getConstraintVariables().iterator(); iterator.hasNext();)
			constraintVariables.put(iterator.next(), symbol);
		newRootSymbolNodes.add(node);
		allNewSymbolNodes.add(node);
		allRootSymbolNodes.add(node);
		allSymbolNodes.add(node);
		symbolsAddedSinceUpdate.add(symbol.getClass());

		Log.getLogger().info("Terminal symbol added to parse forest: " + symbol.toString());
		interpreter.launchSymbolAddedEvent(symbol);
		symbolAdded(symbol);

		interpreter.addUndoAction(new UndoAddTerminalSymbol(this, symbol));

		return true;
	}

	public void removeProduction(ProductionRecord record) {
		// The node leaves productionNodes first, so the symbolRemoved callbacks fired during the
		// cascade below no longer reach this record.
		ProductionNode node = record.getProductionNode();
		productionNodes.remove(node);

		record.removeSolverConstraints(interpreter);
		record.reinitializeInputSymbols(interpreter);
	
		Set outputSymbols = node.getOutputSymbolNodes();
		for (Iterator iter = outputSymbols.iterator(); iter.hasNext();) {
			SymbolNode symNode = (SymbolNode) iter.next();
			// Each recursive removal calls removeDependency on this node, so the dependents set
			// shrinks until the loop ends.
			while (!symNode.getDependents().isEmpty())
				removeProduction(((ProductionNode) symNode.getDependents().iterator().next()).getRecord());
			// Removing the parent production returns this node to the root sets, so the code below
			// can take it out of the forest as a root.
			if (symNode.usedBy() != null) {
				removeProduction(symNode.usedBy().getRecord());
				symNode.setParent(null);
				if (newRootSymbolNodes.contains(symNode)) {
					newReducedSymbolNodes.remove(symNode);
					newRootSymbolNodes.add(symNode);
				} else {
					oldReducedSymbolNodes.remove(symNode);
					oldRootSymbolNodes.add(symNode);
				}
				allReducedSymbolNodes.remove(symNode);
				allRootSymbolNodes.add(symNode);
			}

			// The output node leaves whichever partition it is in, new or old.
			if (newRootSymbolNodes.contains(symNode)) {
				newRootSymbolNodes.remove(symNode);
				allNewSymbolNodes.remove(symNode);
			} else {
				oldRootSymbolNodes.remove(symNode);
				allOldSymbolNodes.remove(symNode);
			}
			allRootSymbolNodes.remove(symNode);
			allSymbolNodes.remove(symNode);
			symbolsRemovedSinceUpdate.add(symNode.getSymbol().getClass());
			
			Log.getLogger().info("Non terminal symbol removed from parse forest: " + symNode.getSymbol().toString());
			interpreter.launchSymbolRemovedEvent(symNode.getSymbol());
			symbolRemoved(symNode.getSymbol());
			// Deregistering and unmapping come after symbolRemoved, which still reads the symbol's
			// constraint variables to find the constraints to drop.
			symNode.getSymbol().deregisterSymbol();
			for (Iterator iterator = symNode.getSymbol().getConstraintVariables().iterator(); iterator.hasNext();)
				constraintVariables.remove(iterator.next());
		}

		Set nodes = record.getReferableExistentialSymbolNodes();
		for (Iterator iter = nodes.iterator(); iter.hasNext();)
			((SymbolNode) iter.next()).removeDependency(node);
	
		// Inputs are no longer consumed, so each goes back from reduced to root in its own new or
		// old partition.
		Set inputSymbols = node.getInputSymbolNodes();
		for (Iterator iter = inputSymbols.iterator(); iter.hasNext();) {
			SymbolNode symbol = (SymbolNode) iter.next();
			symbol.setParent(null);
			if (newReducedSymbolNodes.contains(symbol)) {
				newReducedSymbolNodes.remove(symbol);
				newRootSymbolNodes.add(symbol);
			} else {
				oldReducedSymbolNodes.remove(symbol);
				oldRootSymbolNodes.add(symbol);
			}
			allReducedSymbolNodes.remove(symbol);
			allRootSymbolNodes.add(symbol);
		}
		
		interpreter.addUndoAction(new UndoRemoveProduction(this, record));
	}

	/**
	 * Returns false if the symbol is unregistered or its node belongs to another interpreter;
	 * otherwise dependents and any parent production are removed before the terminal itself.
	 */
	public boolean removeTerminalSymbol(GrammarSymbol symbol) {
		if ((!symbol.isRegistered()) || (symbol.getSymbolNode().getInterpreter() != interpreter)) return false;

		while (!symbol.getSymbolNode().getDependents().isEmpty())
			removeProduction(((ProductionNode) symbol.getSymbolNode().getDependents().iterator().next()).getRecord());
		if (symbol.getSymbolNode().usedBy() != null)
			removeProduction(symbol.getSymbolNode().usedBy().getRecord());

		if (newRootSymbolNodes.contains(symbol.getSymbolNode())) {
			newRootSymbolNodes.remove(symbol.getSymbolNode());
			allNewSymbolNodes.remove(symbol.getSymbolNode());
		} else {
			oldRootSymbolNodes.remove(symbol.getSymbolNode());
			allOldSymbolNodes.remove(symbol.getSymbolNode());
		}
		allRootSymbolNodes.remove(symbol.getSymbolNode());
		allSymbolNodes.remove(symbol.getSymbolNode());
		symbolsRemovedSinceUpdate.add(symbol.getClass());
		
		Log.getLogger().info("Terminal symbol removed from parse forest: " + symbol.toString());
		interpreter.launchSymbolRemovedEvent(symbol);
		symbolRemoved(symbol);
		symbol.deregisterSymbol();
		
		interpreter.addUndoAction(new UndoRemoveTerminalSymbol(this, symbol));
		
		for (Iterator iterator = symbol.getConstraintVariables().iterator(); iterator.hasNext();)
			constraintVariables.remove(iterator.next());
		return true;
	}

	/**
	 * A terminal is removed directly; for a non-terminal, each leaf of its subtree is removed, and
	 * the cascade up through parent productions removes the non-terminal too.
	 */
	public boolean removeSubTree(GrammarSymbol symbol)
	{
		if ((!symbol.isRegistered()) || (symbol.getSymbolNode().getInterpreter() != interpreter)) return false;

		if (symbol.isTerminal())
			return removeTerminalSymbol(symbol);
		else
		{
			// The children are copied first, because removing the first child removes the
			// producing production while this loop is still running.
			Set children = new HashSet();
			for (Iterator iterator = symbol.getSymbolNode().producedBy().getInputSymbolNodes().iterator(); iterator.hasNext();)
				children.add(((SymbolNode) iterator.next()).getSymbol());
			for (Iterator iter = children.iterator(); iter.hasNext();)
				removeSubTree((GrammarSymbol) iter.next());
			return true;
		}
	}
	
	/**
	 * Depth-first search through producing productions; returns true if symbol equals subTree or
	 * any symbol below it, and false once a terminal that does not match is reached.
	 */
	public boolean inSubTree(GrammarSymbol symbol, GrammarSymbol subTree)
	{
		if (!symbol.equals(subTree))
		{
			if (subTree.isTerminal())
				return false;
			for (Iterator iterator = subTree.getSymbolNode().producedBy().getInputSymbolNodes().iterator(); iterator.hasNext();)
				if (inSubTree(symbol, ((SymbolNode) iterator.next()).getSymbol()))
					return true;
			return false;
		}
		else
			return true;
	}

	public void print(PrintStream stream) {
		stream.println("*** Parse Forest State ***");
		stream.println("");
		stream.println("Root Symbols");
		stream.println("------------");
		allRootSymbolNodes.print(stream);
		stream.println("");
		stream.println("Reduced Symbols");
		stream.println("---------------");
		allReducedSymbolNodes.print(stream);
		stream.println("");
		stream.println("Productions");
		stream.println("-----------");
		Set productions = getProductionNodes();
		for (Iterator iter = productions.iterator(); iter.hasNext();) {
			ProductionNode production = (ProductionNode) iter.next();
			production.getRecord().print(stream);
			stream.println("-----------");
		}
	}

	/**
	 * Forwards the addition to every production record currently in the forest.
	 */
	public void symbolAdded(GrammarSymbol symbol) {
		for (Iterator iter = productionNodes.iterator(); iter.hasNext();)
			((ProductionNode) iter.next()).getRecord().symbolAdded(symbol);
	}

	public void symbolRemoved(GrammarSymbol symbol) {
		// Constraints are collected first and removed afterwards, so the interpreter's constraint
		// collection is not changed while it is being iterated; a constraint counts as redundant
		// as soon as it shares one variable with the symbol.
		Set redundantConstraints = new HashSet();
		constraints: for (Iterator iterator = interpreter.getConstraints().iterator(); iterator.hasNext();) {
			Constraint constraint = (Constraint) iterator.next();
			for (Iterator iter = symbol.getConstraintVariables().iterator(); iter.hasNext();)
				if (constraint.getConstraintVariables().contains(iter.next())) { 
					redundantConstraints.add(constraint);
					continue constraints;
				}
		}
		for (Iterator iterator = redundantConstraints.iterator(); iterator.hasNext();)
			interpreter.removeConstraint((Constraint) iterator.next());
		
		for (Iterator iter = productionNodes.iterator(); iter.hasNext();)
			((ProductionNode) iter.next()).getRecord().symbolRemoved(symbol);		
	}
	
	/**
	 * Records the attribute's data as an undo action, then lets every production record react to
	 * the change.
	 */
	public void symbolModified(GrammarSymbol symbol, int attribute, Object data)
	{
		interpreter.addUndoAction(new UndoAttributeModification(symbol, attribute, data));
		for (Iterator iter = productionNodes.iterator(); iter.hasNext();)
			((ProductionNode) iter.next()).getRecord().symbolModified(symbol, attribute);
	}
}

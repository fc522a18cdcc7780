/*
 * Contract for a set of symbol nodes that supports add, remove, membership, merging another such
 * set, printing and binding to an interpreter.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.io.PrintStream;
import java.util.Set;

interface SymbolNodeSets {
	public void clear();
	public void add(SymbolNode symbolNode);
	public void addAll(SymbolNodeSets symbolNodeSets);
	public void remove(SymbolNode symbolNode);
	public void print(PrintStream printStream);
	public boolean contains(SymbolNode symbolNode);
	public void setInterpreter(Interpreter interpreter);
	public Set getSymbols();

}

package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariableEvent;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariableListener;
import au.edu.fendatix.csse.tonyj.cider.layout.ForceDirectedGraph;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JComponent;

/**
 * <p>This class is a central interface to the CIDER common parse forest
 *  environment. This is the <code>abstract</code> interface class for
 *  the interpreters of specific attribute grammars; subclasses provide
 *  the production rules and transformations.</p>
 *
 * <p>A parse forest object encompasses the following structures:
 * <ul> <li> The parse forest (refer to the documentation of the class
 *       ParseForest for details).
 * <li>	An incremental constraint solver.
 * <li> The evaluation of the production rules of the grammar.
 * </ul>
 * The methods in this class allow the parse forest object to be accessed
 * 		and manipulated, and ensure that the introduction of new grammar
 * 		symbols into the forest causes the evaluation of the production
 * 		rules.</p>
 *
 */
public abstract class Interpreter implements ConstraintVariableListener {
	////////////////////////////////////////////////////////////////////
	/////////////////// Data Structures Fields /////////////////////////
	////////////////////////////////////////////////////////////////////
	/** The parse forest structure to store the symbols and productions. */
	protected ParseForest forest;
	/** The incremental constraint solver. */
	protected ConstraintSolver solver;
	protected Class solverClass;
	/** Mode selector, determining if the forest is checked and the
		production rules evaluated automatically after modifications. */
	protected boolean autoForestChecking;
	/** Flag that expresses whether checking of the forest is in
		progress. */
	protected boolean forestBeingChecked;
	/** Mode selector, determining if automatic solving of the constraints is
		enabled. If this flag is <code>false</code>, then resolve() and
		solve() do nothing. */
	private boolean autoConstraintSolving;
	/** The set of constraints successfully added to the solver through
	    this interpreter. */
	private Set constraints = new HashSet();
	/** Register of the listeners that want to be notified when modifications
		to the symbol collection occur. */
	private Set listeners = new HashSet();
	// the following fields are for Force Directed Layout
	private JComponent jComponent;
	private ForceDirectedGraph forceDirectedGraph;
	////////////////////////////////////////////////////////////////////
	/////////////////// Fields for Undo Operations /////////////////////
	////////////////////////////////////////////////////////////////////
	/** Flag indicator. If undo is in operation, undoEnabled is false.
		Recording of actions performed is off during undo.
	*/
	private boolean undoEnabled;
	/** List that holds the "undo" records as they are added. */
	private LinkedList undoList;
	//////////////////////////////////////////////////////////////////
	///////////////////////// Fields used statically /////////////////
	//////////////////////////////////////////////////////////////////
	/** Version string. */
	public static final String VERSION = "0.3.0";
	//
	/**
	 * Base constructor.
	 */
	Interpreter(){
		// Defaults: automatic forest checking and constraint solving are on, and undo recording is
		// off until enableUndo is called.
		autoForestChecking = true;
		forestBeingChecked = false;
		autoConstraintSolving = true;
		undoEnabled = false;
		undoList = new LinkedList();
		
		// The layout is registered as a listener here, so it receives every symbol added, removed
		// or modified event from the start. The three numbers are the spring's desired distance,
		// the particle repulsion constant and the spring constant, in
		// setForceDirectedLayoutParameters order.
		forceDirectedGraph = new ForceDirectedGraph();
		forceDirectedGraph.setParameters(25.0, 400.0, 0.5);
		addGrammarSymbolListener(forceDirectedGraph);
	}
	
	/**
	 * Requests force directed graph layout on the diagram within ParseForest.
	 */
	public synchronized void applyForceDirectedLayout(int sleep){
	if (forceDirectedGraph != null) { // this test should be unnecessary
		Log.getLogger().info("Force Directed Layout called");
	    forceDirectedGraph.applyVisualLayout(this, sleep);
	}
	}
	
	/**
	 * <p>Sets the jComponent field of the interpreter to the given JComponent
	 * object.</p>
	 * @param comp JComponent	
	 * 	 */
	public synchronized void setJComponent(JComponent comp){
		jComponent = comp;
	}
	
	/**
	 * <p>Gets the jComponent field of the interpreter.  
	 * @return Returns the jComponent field.	
	 * 	 */
	public synchronized JComponent getJComponent(){
		return jComponent;
	}
	
	/**
	 * <p>Sets the force directed parameter values. See ForceDirectedGraph class
	 * in the layout directory.  
	 * @param springDesiredDistance 	  first parameter (default = 25.0)
	 * @param particleRepulsionConstant 	  second parameter (default =  400.0)
	 * @param springConstant   third parameter (default = 0.5) 
	 *	 */
	public synchronized void setForceDirectedLayoutParameters(double springDesiredDistance,
								   double particleRepulsionConstant,
								   double springConstant){
	if (forceDirectedGraph != null) { // this test should be unnecessary	
	forceDirectedGraph.setParameters(springDesiredDistance, particleRepulsionConstant, springConstant);
	}
	}
	
	/** Adjust the level of logging for the log.
     *  @param level The output logging level.
     */	
	 public static void setLoggingLevel(Level level){
	 	Log.getLogger().setLevel(level);
	 }
		

	/**
	 * This method causes all the production rules of the grammar
	 * (implemented in a subclass) to be applied.
	 */
	public abstract void evaluateProductionRules();
	/**
	 * This method causes a transformation to be applied to the parse
	 * forest. The first argument is an integer signifying the identity
	 * number assigned to the transformation. The second argument is a
	 * flag and the third argument is a Map that guides the matching
	 * of the transformation.
	 *
	 * @param transformationId int identifier for the transformation.
	 * @param allowSubstitution boolean flag
	 * @param partialMatch Map a collection of guiding mappings.
	 * @return boolean false <=> transformation failed to execute
	 * for some reason.
	 * @throws IllegalArgumentException
	 */
	public abstract boolean applyTransformationWithMapping(
			int transformationId, boolean allowSubstitution,
			Map partialMatch) throws IllegalArgumentException;

	/**
	 * This method causes a transformation to be applied to the parse
	 * forest. The argument is an integer signifying the identity number
	 * assigned to the transformation.
	 *
	 * @param transformationId int identifier for the transformation.
	 * @return boolean false <=> transformation failed to execute
	 * for some reason.
	 * @throws IllegalArgumentException
	 */
	public abstract boolean applyTransformation(
		int transformationId
		) throws IllegalArgumentException;

	/**
	 * This method applies a transformation to the parse forest in
	 * parallel mode. The argument is an integer signifying the identity
	 * number assigned to the transformation.
	 * 
	 * @param transformationId int identifier for the transformation.
	 * @return boolean false <=> transformation failed to execute
	 * for some reason.
	 * @throws IllegalArgumentException
	 */
	public abstract boolean applyTransformationInParallel(
		int transformationId
		) throws IllegalArgumentException;

	/**
	 * Get all of the symbols currently within the forest.
	 *
	 * @return Set all symbols in the forest.
	 */
	public synchronized Set getAllSymbols(){
		return(forest.getAllSymbols());
	}

	/**
	 * Add a terminal grammarSymbol to the parse forest. On completion,
	 *  this method returns a boolean describing whether the insertion into
	 *  the parse forest was successful.
	 *
	 * @param grammarSymbol GrammarSymbol the grammarSymbol to be added
	 *  as a terminal.
	 * @return boolean false <=> the specified grammarSymbol is not a
	 *  terminal symbol or could not be added to the forest.
	 */
	public synchronized boolean addTerminalSymbol(GrammarSymbol grammarSymbol){
		// Non-terminals are rejected before the forest is touched.
		if(!grammarSymbol.isTerminal()){
			return false;
		}
		else if(!forest.addTerminalSymbol(grammarSymbol)){
			return false;
		}
		else{
			// Checking and rule evaluation run only after a successful insertion, and only in
			// automatic mode.
			if(autoForestChecking){
				checkForest();
				evaluateProductionRules(); 
			}
			return true;
		}
	}

	/**
	 * Remove a terminal grammarSymbol from the parse forest. On completion,
	 *  this method returns a boolean describing whether the removal from
	 *  the parse forest was successful.
	 *
	 * @param grammarSymbol GrammarSymbol the grammarSymbol to be removed
	 *  as a terminal.
	 * @return boolean false <=> the specified grammarSymbol is not a
	 *  terminal symbol or could not be removed from the forest.
	 */
	public synchronized boolean removeTerminalSymbol(GrammarSymbol grammarSymbol){
		if(!grammarSymbol.isTerminal()){
			return false;
		}
		// Checking is switched off during removal. Deregistration resolves the solver, which can
		// call variableModified and then symbolModified, and without this each such call would
		// check the forest in mid-removal. The saved mode is restored first so that one check runs
		// afterwards.
		boolean save_auto_forest_checking = autoForestChecking;
		autoForestChecking = false;
		boolean result = (forest.removeTerminalSymbol(grammarSymbol));
		autoForestChecking = save_auto_forest_checking;
		if(!result){
			return false;
		}
		else{
			if(autoForestChecking){
				checkForest();
				evaluateProductionRules(); 
			}
			return true;
		}
	}

	/**
	 * Remove a grammar symbol subtree from the forest.
	 *
	 * @param grammarSymbol GrammarSymbol the root of the subtree.
	 * @return boolean true <=> the subtree was successfully removed
	 * from the forest.
	 */
	public synchronized boolean removeSubTree(GrammarSymbol grammarSymbol){
		// This uses the same suppression as removeTerminalSymbol, so a single check follows the
		// whole subtree removal.
		boolean save_auto_forest_checking = autoForestChecking;
		autoForestChecking = false;
		boolean result = (forest.removeSubTree(grammarSymbol));
		autoForestChecking = save_auto_forest_checking;
		if(!result){
			return false;
		}
		else{
			if(autoForestChecking){
				checkForest();
				evaluateProductionRules(); 
			}
			return true;
		}
	}

	/**
	 * <p>Get the constraint solver.</p>
	 *
	 * @return ConstraintSolver the constraint solver instance in use.
	 */
	synchronized ConstraintSolver getConstraintSolver(){
		return solver;
	}

	/**
	 * <p>Add a constraint (directly) into the constraint solver.</p>
	 *
	 * @param newConstraint Constraint the constraint to be added.
	 * @return boolean <code>false</code> if there is no solver or the
	 * 		solver did not accept the constraint.
	 */
	synchronized boolean addConstraint(Constraint newConstraint){
		if(solver == null){
			return false;
		}
		else if(!solver.addConstraint(newConstraint)){
			return false;
		}
		else{
			// A constraint is recorded only after the solver accepts it. removeConstraint refuses
			// anything not in this set.
			constraints.add(newConstraint);
			// The undo record is added only on success, and is kept only while undo is enabled.
			addUndoAction(new UndoAddConstraint(forest, newConstraint));
			return true;
		}
	}

	/**
	 * Remove a constraint from the constraint solver.
	 *
	 * @param newConstraint Constraint the constraint to be removed.
	 * @return boolean false <=> solver could not remove the constraint
	 */
	synchronized boolean removeConstraint(Constraint newConstraint){
		if(solver == null){
			return false;
		}
		else if(!constraints.contains(newConstraint)){
			return false;
		}
		else if(!solver.removeConstraint(newConstraint)){
			return false;
		}
		else{
			constraints.remove(newConstraint);
			addUndoAction(new UndoRemoveConstraint(forest, newConstraint));
			return true;
		}
	}

	/**
	 * Get the constraints in the constraint solver.
	 *
	 * @return Set constraints added through this interpreter.
	 */
	Set getConstraints(){
		return constraints;
	}

	/**
	 * <p>Resolves the constraint solver if automatic constraint solving
	 *  is on, then checks the forest and evaluates the production rules
	 *  if automatic forest checking is on.</p>
	 *
	 */
	public synchronized void resolve(){
		if(solver == null){
			return;
		}
		if(autoConstraintSolving){
			// solver.resolve reports each changed variable through variableModified, which calls
			// symbolModified. With checking off, those reports update the forest without checking
			// it, and a single check runs once solving finishes.
			boolean save_auto_forest_checking = autoForestChecking;
			autoForestChecking = false;
			solver.resolve();
			autoForestChecking = save_auto_forest_checking;
			if(autoForestChecking){
				checkForest();
				evaluateProductionRules(); 
			}
		}
	}

	/**
	 * <p>Solves the constraint solver if automatic constraint solving
	 *  is on, then checks the forest and evaluates the production rules
	 *  if automatic forest checking is on.</p>
	 *
	 */
	public synchronized void solve(){
		if(solver == null){
			return;
		}
		if(autoConstraintSolving){
			// This is the same suppression as in resolve, around a full solve.
			boolean save_auto_forest_checking = autoForestChecking;
			autoForestChecking = false;
			solver.solve();
			autoForestChecking = save_auto_forest_checking;
			if(autoForestChecking){
				checkForest();
				evaluateProductionRules(); 
			}
		}
	}

	/**
	 * Generate a printout of the Parse Forest.
	 *
	 * @param stream PrintStream
	 * @see ParseForest
	 */
	public synchronized void printForest(PrintStream stream){
		forest.print(stream);
		if(isUpToDate()){
			stream.println("Parse Forest is up to date");
		}
		else{
			stream.println("Parse Forest is NOT up to date");
		}
	}

	/**
	 * Identifies as to whether the ParseForest is up to date.
	 *
	 * @return boolean <code>true</code> if and only if each production
	 * record in the ParseForest is up to date.
	 */
	public synchronized boolean isUpToDate(){
		// A forest with no production nodes counts as up to date.
		Iterator it = forest.getProductionNodes().iterator();
		while(it.hasNext()){
			ProductionRecord record = ((ProductionNode) it.next()).getRecord();
			if(!record.isUpToDate()){
				return false;
			}
		}
		return true; // all production records up to date
	}

	/**
	 * Add a listener to the interpreter to be notified when modifications
	 *  to the symbol collection take place.
	 *
	 * @param listener GrammarSymbolListener
	 */
	public synchronized void addGrammarSymbolListener(GrammarSymbolListener listener){
		listeners.add(listener);
	}

	/**
	 * Remove a listener to the interpreter from being notified of
	 *  modifications to the symbol collection.
	 *
	 * @param listener GrammarSymbolListener
	 */
	public synchronized void removeGrammarSymbolListener(GrammarSymbolListener listener){
		listeners.remove(listener);
	}

	/* Mode selector, returning whether the forest is checked and the
		production rules evaluated automatically.
		@return boolean true <=> auto forest checking on.
	*/
	public synchronized boolean isAutoForestCheckingOn(){
		return(autoForestChecking);
	}

	/**
	 * Mode selector, setting whether the forest is checked and the
	 *  production rules evaluated automatically.
	 *
	 * @param mode boolean set the new mode to the following value.
	 */
	public synchronized void setAutoForestChecking(boolean mode){
		autoForestChecking = mode;
	}

	/**
	 * Mode selector, returning the state of the constraint solving
	 *  facility.
	 * 
	 * @return boolean true <=> auto constraint solving on.
	 */
	public synchronized boolean isAutoConstraintSolvingOn(){
		return(autoConstraintSolving);
	}

	/**
	 * Mode selector, setting the state of the constraint solving facility.
	 *  If this value is <code>false</code>, resolve() and solve() do
	 *  nothing.
	 *
	 * @param mode boolean set the new mode to the following value.
	 */
	public synchronized void setAutoConstraintSolving(boolean mode){
		autoConstraintSolving = mode;
	}

	/**
	 * Fires an event for all the listeners registered with the interpreter
	 *  to inform them that a symbol has been added to the collection of
	 *  symbols stored in the forest.
	 *
	 * @param grammarSymbol GrammarSymbol the added symbol.
	 */
	protected void launchSymbolAddedEvent(GrammarSymbol grammarSymbol){
		GrammarSymbolEvent grammarEvent = new GrammarSymbolEvent(this,
			grammarSymbol, GrammarSymbolEvent.SYMBOL_ADDED);
		// Listeners sit in a HashSet, so notification order is unspecified, and a listener that
		// adds or removes listeners during the callback makes the iterator throw
		// ConcurrentModificationException.
		Iterator it = listeners.iterator();
		while(it.hasNext()){
			GrammarSymbolListener listener = (GrammarSymbolListener) it.next();
			listener.symbolAdded(grammarEvent);
		}
	}

	/**
	 * Fires an event for all the listeners registered with the interpreter
	 *  to inform them that a symbol has been removed from the collection
	 *  of symbols stored in the forest.
	 *
	 * @param grammarSymbol GrammarSymbol the removed symbol.
	 */
	protected void launchSymbolRemovedEvent(GrammarSymbol grammarSymbol){
		GrammarSymbolEvent grammarEvent = new GrammarSymbolEvent(
			this, grammarSymbol,
			GrammarSymbolEvent.SYMBOL_REMOVED);
		Iterator it = listeners.iterator();
		while(it.hasNext()){
			GrammarSymbolListener listener =
				(GrammarSymbolListener) it.next();
			listener.symbolRemoved(grammarEvent);
		}
	}

	/**
	 * Fires an event for all the listeners registered with the interpreter
	 *  to inform them that a symbol has been modified.
	 *
	 * @param grammarSymbol GrammarSymbol the modified symbol.
	 */
	protected void launchSymbolModifiedEvent(GrammarSymbol grammarSymbol){
		GrammarSymbolEvent grammarEvent = new GrammarSymbolEvent(
			this, grammarSymbol, GrammarSymbolEvent.SYMBOL_MODIFIED);

		Iterator it = listeners.iterator();
		while(it.hasNext()){
			GrammarSymbolListener listener = (GrammarSymbolListener) it.next();
			listener.symbolModified(grammarEvent);
		}
	}

	/**
	 * Checks the parse forest. The symbol attributes of all production
	 *  records are updated repeatedly until no record reports a change.
	 *  Then the productions are reevaluated; the first production that
	 *  no longer holds is removed from the forest and the whole check
	 *  starts again. The check ends when all productions hold.
	 *
	 * @see ParseForest
	 */
	public synchronized void checkForest(){
		// Attribute updates below can reach symbolModified and then checkForest again. This flag
		// turns such nested calls into no-ops so that only the outermost check runs.
		if(forestBeingChecked){
			return; // a recursive call from within checkForest must
			// be terminated.
		}
		else{
			forestBeingChecked = true;
		}
		boolean all_records_updated_successfully;
		// Iterate until all productions hold.
		do{
			all_records_updated_successfully = true; // until proven otherwise
			// First: update the symbol attributes of all records until no
			// record reports a change.
			boolean some_symbol_was_modified;
			// This loops until a full pass changes nothing. There is no iteration limit, so it
			// ends only if the records' attribute updates settle.
			do{
				some_symbol_was_modified = false; // until proven otherwise
				Iterator prodNodes = forest.getProductionNodes().iterator();
				while(prodNodes.hasNext()){
					ProductionNode prodNode = (ProductionNode) prodNodes.next();
					ProductionRecord record = prodNode.getRecord();
					if(record.updateSymbolAttributes(this)){
						some_symbol_was_modified = true;
					}
				}
			}
			while(some_symbol_was_modified);
			// Then: reevaluate the productions; remove the first one that
			// fails and start again, since the forest has changed.
			Iterator prodNodes = forest.getProductionNodes().iterator();
			while(prodNodes.hasNext()){
				ProductionNode prodNode = (ProductionNode) prodNodes.next();
				ProductionRecord record = prodNode.getRecord();
				if(!record.reevaluateProduction(forest)){
					forest.removeProduction(record);
					all_records_updated_successfully = false;
					break;
				}
			}
		}
		while(!all_records_updated_successfully);  
		// The flag is cleared only when the loop exits normally.
		forestBeingChecked = false;
	}

	/**
	 * Every record is forced through a full recheck, then the forest is checked and the rules are
	 * evaluated. This happens whatever the autoForestChecking mode.
	 */
	public synchronized void reevaluateForest(){
		Iterator prodNodes = forest.getProductionNodes().iterator();
		while(prodNodes.hasNext()){
			ProductionNode prodNode = (ProductionNode) prodNodes.next();
			ProductionRecord record = prodNode.getRecord();
			record.fullRecheck();
		}
		checkForest();
		evaluateProductionRules(); 
	}

	/**
	 * <p>Reflect an attribute modification onto the forest, notify the
	 *  listeners and, if automatic forest checking is on, check the
	 *  forest and evaluate the production rules.</p>
	 *
	 * @param symbol GrammarSymbol modified symbol
	 * @param attributeIdentifier int index of modified attribute
	 * @param oldValue Object previous value
	 */
	void symbolModified(GrammarSymbol symbol, int attributeIdentifier, Object oldValue){
		// The forest is updated before listeners are told, so a listener sees the new state.
		forest.symbolModified(symbol, attributeIdentifier, oldValue);
		launchSymbolModifiedEvent(symbol);
		if(autoForestChecking){
			checkForest();
			evaluateProductionRules(); 
		}
	}

	/**
	 * Called when the solver has modified a constraint variable. The
	 *  modification is reflected onto the symbol in the forest that owns
	 *  the variable.
	 *
	 * @param event ConstraintVariableEvent the constraint variable modification event.
	 */
	public synchronized void variableModified(ConstraintVariableEvent event){
		ConstraintVariable cv = event.getConstraintVariable();
		GrammarSymbol symbol = forest.getSymbol(cv);
		// The solver can report variables that are not held by any symbol in the forest.
		if(symbol == null){
			return; // the variable belongs to no symbol in the forest
		}
		int attributeIdentifier = symbol.getAttributeIdentifier(cv);
		Log.getLogger().info("Symbol modified by constraint solver (attribute: " + symbol.getAttributeName(attributeIdentifier) + "): " + symbol.toString());
		// The event's old value is passed on, so an undo record can restore the value the solver
		// replaced.
		symbolModified(symbol, attributeIdentifier, event.getOldValue());
	}

	///////////////////////////////////////////////////////////////
	/////////////////// Undo Functionality ///////////////////////
	//////////////////////////////////////////////////////////////
	/**
	 * Actions (and constraints) add to the Undo List by calling <code>
	 * addUndoAction()</code>. The record is kept only if undo is enabled.
	 *
	 * @param record UndoRecord
	 */
	void addUndoAction(UndoRecord record){
		// Records are dropped while undo is disabled. This includes the duration of undoActions,
		// so undoing records nothing new.
		if(undoEnabled){
			undoList.addLast(record);
		}
	}

	/**
	* Returns whether "undo" is enabled.
	* @return boolean
	* */
	public synchronized boolean isUndoEnabled(){
		return undoEnabled;
	}

	/**
	* Enables the Undo record keeping.
	*/
	public synchronized void enableUndo(){
		undoEnabled = true;
	}

	/**
	* Disables the Undo record keeping and discards the recorded actions.
	*/
	public synchronized void disableUndo(){
		undoEnabled = false;
		// Clearing the list makes any index obtained earlier from getUndoIndex meaningless.
		undoList.clear();
	}

	/**
	 * Get the index in the recording list.
	 *
	 * @return int index in recording list.
	 */
	public synchronized int getUndoIndex(){
		// The index is the current record count. Passing it later to undoActions rolls back
		// everything recorded after this call.
		return(undoList.size());
	}

	/**
	 * Undo actions back to the specified index. Undo is disabled
	 * temporarily to avoid recording the undo activities.
	 *
	 * @param index int index to return to.
	 * @return boolean false <=> undo disabled or index negative.
	 */
	public synchronized boolean undoActions(int index){
		// An index at or above the list size undoes nothing and still returns true. For example,
		// with 5 records and index 3, the last two records are undone, newest first.
		if(!undoEnabled || (index < 0)){
			return false; // undo not allowed.
		}
		else{
			// undo is allowed.  Temporarily disable undo, to suppress
			// recording of undo activities during undo.
			boolean save_auto_forest_checking = autoForestChecking;
			boolean save_auto_constraint_solving = autoConstraintSolving;
			// All three modes are switched off so that the undo steps trigger no forest checks,
			// solves or new undo records.
			autoForestChecking = false;
			autoConstraintSolving = false;
			undoEnabled = false; // set to disabled temporarily 
			// during undo activity
			Log.getLogger().fine("About to commence undo actions");
			while(undoList.size() > index){
				UndoRecord record = (UndoRecord) undoList.removeLast();
				record.undo();
			}
			Log.getLogger().fine("About to resolve after undo actions");
			if(solver != null){
				// The solver is called directly because autoConstraintSolving is off at this
				// point, so this.resolve() would do nothing. One resolve covers all the undone
				// records.
				solver.resolve();
			}
			Log.getLogger().fine("Completed undo actions");
			// Reset Status
			autoForestChecking = save_auto_forest_checking;
			autoConstraintSolving = save_auto_constraint_solving;
			// Undo is known to have been enabled on entry, so setting it back to true restores its
			// prior state.
			undoEnabled = true;
			return true;
		}
	}

}

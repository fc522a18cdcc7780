package au.edu.fendatix.csse.tonyj.cider.constraints;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Defines a class which holds a number of constraints and variables, and solves
 * them using some form of constraint solving algorithm.  Listeners are notified
 * when the value of a ConstraintVariable is modified.
 */
public abstract class ConstraintSolver {

    /**
     * Created on the first addConstraintVariableListener; null means no listener has ever been
     * added.
     */
    private List listeners;

    /**
     * Adds a ConstraintVariable to the system - these variables
     * may be identified using the getConstraintVariables method of the Constraint
     * to be added.
     * @param cv The ConstraintVariable to be added for reconciliation.
     */
    public abstract void addVariable(ConstraintVariable cv);
    
    
    /**
     * This method allows ConstraintVariables that are no longer associated with 
     * the Constraint system to be removed.
     * @param cv The variable to be removed
     * @return True if it was successfully removed
     */
    public abstract boolean removeVariable(ConstraintVariable cv);

    /**
     * Adds a Constraint object to the system for reconciliation.
     * @param sc The Constraint object to be added for reconciliation.
     * @return True if the Constraint was added successfully
     */
    public abstract boolean addConstraint(Constraint sc);
    
    /**
     * Removes a Constraint from the system - this should be called when
     * the represented Constraint is removed from the subsystem being represented 
     * by this ConstraintSolver.
     * @param sc The Constraint to be removed from the system.
     * @return True is the Constraint was removed
     */
     public abstract boolean removeConstraint(Constraint sc);

    /**
     * The addEditVariable method is used to add a previously added ConstraintVariable
     * as an edit variable to be used in the system.
     * @param cv The ConstraintVariable that is to be used as the edit variable.
     */   
    public abstract void addEditVariable(ConstraintVariable cv);
    
    /**
     * This method returns a set of all Constraints currently in the system
     * No guarantees are made as to the order of the Constraints
     * @return The set of all Constraints
     */
    public abstract Set getConstraints();

    /**
     * This method returns a set of all ConstraintVariables currently in the system.
     * No guarantees are made as to the order of the ConstraintVariables
     * @return The set of all ConstraintVariables
     */
    public abstract Set getConstraintVariables();

    /**
     * Performs the solving algorithm on all of the Constraints 
     * contained by this ConstraintSolver.
     */
    public abstract void solve();

    /**
     * Once a system of equations has been solved, this method is called to resolve
     * the system after the edit variables have been modified.
     */
    public abstract void resolve();

    /**
     * Adds a ConstraintVariableListener to this ConstraintSolver.  This listener
     * will be notified of ConstraintVariable value modifications.  No guarantees are
     * made about the order in which listeners are notified.
     */
    public synchronized void addConstraintVariableListener(ConstraintVariableListener listener) {
        if (listeners == null) {
            listeners = new LinkedList();
        }
        // A LinkedList allows duplicates, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Removes a ConstraintVariableListener from this ConstraintSolver.
     */
    public synchronized void removeConstraintVariableListener(ConstraintVariableListener listener) {
        if (listeners != null) {
            // Removes only the first matching entry, so a listener added twice must be removed
            // twice.
            listeners.remove(listener);
        }
    }

    /**
     * Notifies all listeners that the value of a ConstraintVariable has been
     * modified.
     */
    public void launchVariableModifiedEvent(ConstraintVariable cv, Double oldval) {
        // With no listeners added yet, no event object is created.
        if (listeners == null) {
            return;
        }
        // A single event instance is shared by every listener in this notification.
        ConstraintVariableEvent cve = new ConstraintVariableEvent(this, cv, ConstraintVariableEvent.VARIABLE_MODIFIED, oldval);

        Iterator iter;
        // Listeners run in the order they were added, on the caller's thread, from a copy of the
        // list, so one may add or remove listeners meanwhile. An exception from one stops the rest
        // from being notified.
        synchronized (this) {
            iter = new LinkedList(listeners).iterator();
        }
        while (iter.hasNext()) {
            ConstraintVariableListener cvl = (ConstraintVariableListener) iter.next();
            cvl.variableModified(cve);
        }
    }
}

/*
 * Receives the ConstraintVariableEvent that ConstraintSolver.launchVariableModifiedEvent builds,
 * carrying the variable and its previous value.
 */
package au.edu.fendatix.csse.tonyj.cider.constraints;

import java.util.EventListener;

/**
 * Listens for modifications of ConstraintVariables.
 */


public interface ConstraintVariableListener extends EventListener {

  public void variableModified(ConstraintVariableEvent cve);
  
}

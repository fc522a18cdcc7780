package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Set;

/**
 * Grammar symbol with no attributes and no constraint variables. It is built as a non-terminal.
 */
public class StartArc extends GrammarSymbol {








  public StartArc(){
	super(false);
  }

/*package*/ boolean registerSymbol(SymbolNode symbolNode){

	return super.registerSymbol(symbolNode);
  }

/*package*/ boolean deregisterSymbol(){
	return super.deregisterSymbol();
  }

/*package*/ void restoreAttributeValue(int attributeIdentifier, Object attributeValue){
	// When registered, every attribute identifier falls through and nothing is restored. When
	// unregistered, only a warning is logged.
	if(this.isRegistered()){
		//StartArc has no attributes to restore
      switch(attributeIdentifier){
			default:
        break;
      }
    }
	else
	  Log.getLogger().warning("Attempt to restore an attribute value on an unregistered StartArc symbol");
  }

public String getName(){
	return "StartArc";
  }

public String toString(){
	return "Symbol "+this.getIDNumber()+": "+"StartArc "+"[]";
  }

/*package*/ int getAttributeIdentifier(ConstraintVariable constraintVariable){
	// -1 because no constraint variable belongs to this symbol.
	return -1;
  }

/*package*/ String getAttributeName(int attributeIdentifier){
	switch(attributeIdentifier){
		default:
	  return "INVALID_ATTRIBUTE_IDENTIFIER";
    }
  }

/*package*/ Set getConstraintVariables(){
	return new HashSet();
  }
}

/*
 * Holds three plain attributes, an int, a double and a String, set by the constructor and changed
 * only through their setters. None of them is tied to a constraint variable, so the constraint
 * hooks report nothing: an empty set, identifier 0, an empty name, and a restore that does
 * nothing. toString renders the symbol's ID number followed by all three values.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Set;

// This class is intended purely as an example of what
//  a GrammarSymbol subclass could look like.

public class ExampleSymbol extends GrammarSymbol {

    private int _attribute1;
    private double _attribute2;
    private String _attribute3;
    
    public ExampleSymbol (int initialAttribute1,
    					double initialAttribute2,
    					String initialAttribute3) {
    	super(true);
    	this._attribute1 = initialAttribute1;
    	this._attribute2 = initialAttribute2;
    	this._attribute3 = initialAttribute3;
    }
    
    public int get_attribute1() {
    	return _attribute1;
    }

    public double get_attribute2() {
    	return _attribute2;
    }

    public String get_attribute3() {
    	return _attribute3;
    }

    public void set_attribute1(int _newAttribute1) {
    	_attribute1 = _newAttribute1;
    }

    public void set_attribute2(double _newAttribute2) {
    	_attribute2 = _newAttribute2;
    }

    public void set_attribute3(String _newAttribute3) {
    	_attribute3 = _newAttribute3;
    }

   public String getName() {
      return "ExampleSymbol";
   }

   /**
    * For ID 5 and attributes 1, 2.5 and "x", this gives Symbol 5: ExampleSymbol [attribute1 = "1",
    * attribute2 = "2.5", attribute3 = "x"].
    */
   public String toString() {
      return new StringBuffer()
            .append("Symbol ")
            .append( getIDNumber() )
            .append(": ExampleSymbol [attribute1 = \"")
            .append( get_attribute1() )
            .append("\", ")
            .append("attribute2 = \"")
            .append( get_attribute2() )
            .append("\", ")
            .append("attribute3 = \"")
            .append( get_attribute3() )
            .append("\"]")
            .toString();
   }

    /**
     * A new set is returned on each call, so a caller that adds to it changes nothing held by the
     * symbol.
     */
    Set getConstraintVariables() {
        return new HashSet();   // Empty
    }

   void restoreAttributeValue(int theConstraintVariableIdentifier, Object value) {
       // No constraint variables to restore
   }

   /**
    * Returns 0 for any variable, including null, because the parameter is never read.
    */
   int getAttributeIdentifier(ConstraintVariable cv) {
       return 0;
   }

   String getAttributeName(int identifier) {
       return "";
   }
}

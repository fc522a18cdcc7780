/*
 * Grammar symbol holding a from state, a to state and a transition string. Each field keeps a copy
 * of its constructor value so the reinitialize methods can put it back. The setters store the new
 * value and, only when the symbol is registered, log the change and pass the attribute id and the
 * old value to the interpreter's symbolModified. restoreAttributeValue, which
 * UndoAttributeModification calls, writes a value back by id without notifying the interpreter.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Set;

public class Transition extends GrammarSymbol
{
   private State _from;
   private State _to;
   private String _transition;
   /**
    * These hold the constructor values. The reinitialize_ methods pass them back through the
    * setters, so on a registered symbol a reset is logged and reported like any other change.
    */
   private State _initial_from;
   private State _initial_to;
   private String _initial_transition;
   /**
    * Ids passed to symbolModified, restoreAttributeValue and getAttributeName. All three methods
    * must agree on these numbers for an undone change to reach the right field.
    */
   static final int _att_from_ = 32;
   static final int _att_to_ = 33;
   static final int _att_transition_ = 34;

   public Transition(State from, State to, String transition)
   {
      super(false);
      this._from = from;
      this._initial_from = from;
      this._to = to;
      this._initial_to = to;
      this._transition = transition;
      this._initial_transition = transition;
   }

   boolean registerSymbol(SymbolNode node)
   { return super.registerSymbol(node); }

   boolean deregisterSymbol()
   { return super.deregisterSymbol(); }

   void reinitialize_from()
   { this.set_from(this._initial_from); }

   void reinitialize_to()
   { this.set_to(this._initial_to); }

   void reinitialize_transition()
   { this.set_transition(this._initial_transition); }

   public State get_from()
   { return this._from; }

   public State get_to()
   { return this._to; }

   public String get_transition()
   { return this._transition; }

   public void set_from(State from)
   {
      State old = this._from;
      this._from = from;

      if (isRegistered())
      {
         Log.getLogger().info(
            "Symbol modified (attribute: from): " + this.toString()
         );
         getSymbolNode().getInterpreter().symbolModified(this, _att_from_, old);
      }
   }

   public void set_to(State to)
   {
      State old = this._to;
      this._to = to;

      if (isRegistered())
      {
         Log.getLogger().info(
            "Symbol modified (attribute: to): " + this.toString()
         );
         getSymbolNode().getInterpreter().symbolModified(this, _att_to_, old);
      }
   }

   void set_transition(String transition)
   {
      String old = this._transition;
      this._transition = transition;

      if (isRegistered())
      {
         Log.getLogger().info(
            "Symbol modified (attribute: transition): " + this.toString()
         );
         getSymbolNode().getInterpreter().symbolModified(this, _att_transition_, old);
      }
   }

   void restoreAttributeValue(int id, Object value)
   {
      // Restoring is refused on an unregistered symbol: a warning is logged and no field is
      // touched.
      if (! isRegistered())
      {
         Log.getLogger().warning(
            "Attempt to restore an attribute value on an unregistered Transition symbol"
         );
         return;
      }
      
      // Unlike the setters, this branch chain writes the field directly and never calls
      // symbolModified, so a restore is not reported as a fresh change. An id outside the three
      // constants is silently ignored. A value of the wrong type throws ClassCastException.
      if (id == _att_from_)
      {
         this._from = (State)value;
         Log.getLogger().info(
            "Symbol modified (restoring attribute: from): " + this.toString()
         );
      }
      else if (id == _att_to_)
      {
         this._to = (State)value;
         Log.getLogger().info(
            "Symbol modified (restoring attribute: to): " + this.toString()
         );
      }
      else if (id == _att_transition_)
      {
         this._transition = (String)value;
         Log.getLogger().info(
            "Symbol modified (restoring attribute: transition): " + this.toString()
         );
      }
   }

   public String getName()
   { return "Transition"; }

   public String toString()
   {
      return
         "Symbol " + this.getIDNumber() + ": Transition [" +
            "from = \"" + this.get_from() + "\", " +
            "to = \"" + this.get_to() + "\", " +
            "transition = \"" + this.get_transition() + "\"]";
   }

   /**
    * No attribute of this symbol is tied to a constraint variable, so every variable maps to -1.
    */
   int getAttributeIdentifier(ConstraintVariable var)
   {
      return -1;
   }

   /**
    * Any unknown id, including -1, yields a fixed placeholder string rather than an exception.
    */
   String getAttributeName(int id)
   {
      switch (id)
      {
         case _att_from_: return "from";
         case _att_to_: return "to";
         case _att_transition_: return "transition";
      }
      return "INVALID_ATTRIBUTE_IDENTIFIER";
   }

   /**
    * Transition has no constraint variables, so each call returns a fresh empty set.
    */
   Set getConstraintVariables()
   { return new HashSet(); }
}

/*
 * Represents a final state as a non-terminal symbol with a radius, a centre and a label, and
 * relies on State for storage and constraint handling. It adds its type name, a printable form and
 * the mapping between its constraint variables and attribute identifiers. Registration and
 * restoring are passed on to State, and restoring is refused while the symbol is unregistered.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;

import java.util.HashSet;
import java.util.Set;

public class FinalState extends State
{
  public FinalState(
		  double init_radius,
		  double init_mid_x,
		  double init_mid_y,
		  String init_label)
  {
    // The false marks this symbol as non-terminal.
    super(false, init_radius, init_mid_x, init_mid_y, init_label);
  }
  
  boolean registerSymbol(SymbolNode sn)
  {
    return super.registerSymbol(sn);
  }
  
  boolean deregisterSymbol()
  {
    return super.deregisterSymbol();
  }
  
  /**
   * On an unregistered symbol it logs a warning and changes nothing; otherwise State applies the
   * value.
   */
  void restoreAttributeValue(int attr_num, Object attr_value)
  {
    if (!isRegistered())
    {
      Log.getLogger().warning("Attempt to restore an attribute value on an unregistered FinalState symbol");
      return;
    }

    super.restoreAttributeValue(attr_num, attr_value);
  }

  public String getName()
  {
    return "FinalState";
  }
  
  /**
   * Yields text such as Symbol 7: FinalState [radius = "10.0", mid_x = "5.0", mid_y = "8.0", label
   * = "q1"], with each value taken from its getter.
   */
  public String toString()
  {
    StringBuffer buff;
    buff = new StringBuffer();

    // identification number
    buff.append("Symbol ");
    buff.append(getIDNumber());

    // type
    buff.append(": ");
    buff.append("FinalState");

    // attributes
    buff.append(" [");
    buff.append("radius = ");
    buff.append("\"");
    buff.append(get_radius());
    buff.append("\"");
    buff.append(", ");
    buff.append("mid_x = ");
    buff.append("\"");
    buff.append(get_mid_x());
    buff.append("\"");
    buff.append(", ");
    buff.append("mid_y = ");
    buff.append("\"");
    buff.append(get_mid_y());
    buff.append("\"");
    buff.append(", ");
    buff.append("label = ");
    buff.append("\"");
    buff.append(get_label());
    buff.append("\"");
    buff.append("]");

    return buff.toString();
  }
  
  /**
   * Matches by reference and returns -1 when cv is none of this symbol's variables. Label has no
   * constraint variable, so _att_label_ is never returned here.
   */
  int getAttributeIdentifier(ConstraintVariable cv)
  {
    int att_num = -1;

    if (cv == getConstraintVariable_radius())
    {
      att_num = _att_radius_;
    }
    else if (cv == getConstraintVariable_mid_x())
    {
      att_num = _att_mid_x_;
    }
    else if (cv == getConstraintVariable_mid_y())
    {
      att_num = _att_mid_y_;
    }
    
    return att_num;
  }

  /**
   * An unknown identifier returns the marker string instead of throwing. Label is named here even
   * though getAttributeIdentifier never returns its identifier.
   */
  String getAttributeName(int att)
  {
    String att_name = "INVALID_ATTRIBUTE_IDENTIFIER";

    switch (att)
    {
      case _att_radius_:
        att_name = "radius";
        break;
      case _att_mid_x_:
        att_name = "mid_x";
        break;
      case _att_mid_y_:
        att_name = "mid_y";
        break;
      case _att_label_:
        att_name = "label";
        break;
      default:
        break;
    }  

    return att_name;
  }
  
  /**
   * Builds a new set of the three numeric variables on each call; label is left out because it has
   * no constraint variable.
   */
  Set getConstraintVariables()
  {
    Set cv_set = new HashSet();
    cv_set.add(getConstraintVariable_radius());

    cv_set.add(getConstraintVariable_mid_x());

    cv_set.add(getConstraintVariable_mid_y());

    return cv_set;
  }
}

package au.edu.fendatix.csse.tonyj.cider.layout;

import java.util.Vector;

/**
 * A node of the force-directed layout: a rectangle centred on (getX, getY) that the accumulated
 * force v moves, if it is modifiable. connectedTo holds the nodes joined to it by springs.
 */
abstract class LayoutNode
{
   Vector connectedTo = new Vector(); //<LayoutNode>
   ForceVector v = new ForceVector();
   private boolean modifiable;

   LayoutNode(boolean modifiable)
   { this.modifiable = modifiable; }

   boolean isModifiable()
   { return modifiable; }

   abstract double getX();
   abstract double getY();
   abstract double getWidth();
   abstract double getHeight();

   // Move the node by its force vector.
   abstract void adjustPosition();
}

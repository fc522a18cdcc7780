/*
 * Runs a force-directed layout over a list of layout nodes. Each adjustNodes round first clears
 * every node's force vector. It then adds a repulsion for every pair of nodes and a spring force
 * for each connected pair. The round stops if the largest force on a modifiable node is under the
 * cut-off. Otherwise all forces are scaled down to the cap, and adjustPosition is called on each
 * modifiable node. Connections are stored in both nodes' connectedTo lists.
 */
package au.edu.fendatix.csse.tonyj.cider.layout;

import java.util.Iterator;
import java.util.Vector;

class ForceDirectedSystem
{
   private Vector nodes; //<LayoutNode>
   /**
    * Defaults used until setParameters replaces them: spring rest gap, repulsion strength and
    * spring stiffness.
    */
   private double springDesiredDistance = 25.0;
   private double particleRepulsionConstant = 400.0;
   private double springConstant = 0.50;
   private static final double MINIMUM_CUTOFF_FORCE = 2;
   private static final double MAXIMUM_FORCE = 1.5;

   ForceDirectedSystem()
   { nodes = new Vector(); }

   void setParameters(
      double sdd, double prc, double sc)
   {
      springDesiredDistance = sdd;
      particleRepulsionConstant = prc;
      springConstant = sc;
   }

   // Add the LayoutNode to the Vector of nodes.
   void addNode(LayoutNode node)
   {
      // Adding a node already present does nothing. A newly added node starts with an empty
      // connection list, so any links it held before are dropped.
      if (! nodes.contains(node))
      {
         node.connectedTo.clear();
         nodes.add(node);
      }
   }

   // Remove the node from the Vector of nodes.
   void removeNode(LayoutNode node)
   { nodes.remove(node); }

   // Add a connection between 2 LayoutNodes.
   void addConnection(LayoutNode node1, LayoutNode node2)
   {
      // Self-links, nulls and nodes not in the system are ignored. Each side lists the other at
      // most once, so adding the same pair twice keeps a single link.
      if (node1 == node2)
         return;

      if ((! nodes.contains(node1)) || (! nodes.contains(node2)))
         return;

      if (! node1.connectedTo.contains(node2))
         node1.connectedTo.add(node2);

      if (! node2.connectedTo.contains(node1))
         node2.connectedTo.add(node1);
   }

   // Remove the connection between 2 LayoutNodes.
   void removeConnection(LayoutNode node1, LayoutNode node2)
   {
      // Null ends are ignored. Removing a link that does not exist changes nothing.
      if ((node1 == null) || (node2 == null))
         return;

      node1.connectedTo.remove(node2);
      node2.connectedTo.remove(node1);
   }

   // Remove all nodes.
   void clear()
   { nodes.clear(); }

   // Return the Vector of nodes.
   Vector getNodes()
   { return nodes; }

   // Adjust each node depending on attractive and repulsive forces.
   // Return false if all forces are less than minimum cut-off force.
   boolean adjustNodes()
   {
      // Forces must be reset first, because the pair calculations only ever add to each node's
      // vector.
      forceReset();
      calculateNodePairForces();

      double maximumForce = calculateMaximumForce();
      if (maximumForce < MINIMUM_CUTOFF_FORCE)
         return false;

      // The cut-off (2) is above the cap (1.5), so every round that reaches this line is scaled.
      // For example, a largest force of 6 gives factor 0.25 and becomes exactly 1.5. Scaling
      // applies to every node's vector, not only to modifiable ones.
      if (maximumForce > MAXIMUM_FORCE)
         forceScale(MAXIMUM_FORCE / maximumForce);

      for (Iterator li = nodes.iterator(); li.hasNext(); )
      {
         LayoutNode ln = (LayoutNode)li.next();
         if (ln.isModifiable())
            ln.adjustPosition();
      }

      return true;
   }

   private double calculateMaximumForce()
   {
      double maximumForce = 0.0;

      for (Iterator li = nodes.iterator(); li.hasNext(); )
      {
         LayoutNode ln = (LayoutNode)li.next();
         if (! ln.isModifiable())
            continue;

         ForceVector v = ln.v;
         double force = Math.sqrt(v.dx * v.dx + v.dy * v.dy);
         if (force > maximumForce)
            maximumForce = force;
      }

      return maximumForce;
   }

   private void forceScale(double scaleFactor)
   {
      for (Iterator li = nodes.iterator(); li.hasNext(); )
         ((LayoutNode)li.next()).v.scale(scaleFactor);
   }

   private void forceReset()
   {
      for (Iterator li = nodes.iterator(); li.hasNext(); )
         ((LayoutNode)li.next()).v.reset();
   }

   private void calculateNodePairForces()
   {
      // Each unordered pair is visited once because j starts at i+1. Every force is applied
      // equally and oppositely to both nodes.
      for (int i=0; i<nodes.size(); i++)
      {
         LayoutNode n1 = (LayoutNode)nodes.elementAt(i);
         for (int j=i+1; j<nodes.size(); j++)
         {
            LayoutNode n2 = (LayoutNode)nodes.elementAt(j);

            // deltaX and deltaY run from n1 to n2. The gaps below treat getX and getY as box
            // centres. For example, centres 100 apart in x with widths 30 and 50 give d = 100 - 40
            // = 60. Any overlap on an axis clamps that gap to 0.
            double deltaX = n2.getX() - n1.getX();
            double deltaY = n2.getY() - n1.getY();

            // Get distance between rectangular areas.
            double d = Math.abs(deltaX) - 0.5 * (n2.getWidth() + n1.getWidth());
            double e = Math.abs(deltaY) - 0.5 * (n2.getHeight() + n1.getHeight());
            if (d < 0) d = 0;
            if (e < 0) e = 0;
            double distance = Math.sqrt(d * d + e * e);
            // The gap is floored at 0.1 so touching or overlapping boxes get a large but finite
            // force and the divisions below never hit zero. With the default constant this gives
            // 400 / 0.01 = 40000.
            if (distance <= 0.1)
               distance = 0.1;
            // When the centres coincide, deltaX becomes 0.1, so nodes on the same spot still push
            // apart along x.
            if (deltaX == 0 && deltaY == 0)
               deltaX = 0.1;
            setParticleRepulsionForce(n1, n2, distance, deltaX, deltaY);
            // Springs act only between connected pairs. Because links are stored on both sides,
            // checking n1's list is enough.
            if (n1.connectedTo.contains(n2))
               setSpringAttractionForce(n1, n2, distance, deltaX, deltaY);
         }
      }
   }

   private void setParticleRepulsionForce(
      LayoutNode node1, LayoutNode node2, double distance, double deltaX, double deltaY)
   {
      // Repulsion falls with the square of the gap; with the default 400 and a gap of 20, the
      // magnitude is 400 / 400 = 1. node2 is pushed along the n1-to-n2 direction and node1 the
      // opposite way.
      double forceMagnitude = particleRepulsionConstant / (distance * distance);
      ForceVector rpForceVector = new ForceVector(
         forceMagnitude * deltaX / distance,
         forceMagnitude * deltaY / distance
      );
      node2.v.add(rpForceVector);
      rpForceVector.negate();
      node1.v.add(rpForceVector);
   }

   private void setSpringAttractionForce(
      LayoutNode node1, LayoutNode node2, double distance, double deltaX, double deltaY)
   {
      // When the gap exceeds the desired distance, the magnitude is positive and the two nodes are
      // pulled together. Below that distance it turns negative and they push apart. With the
      // defaults, a gap of 45 gives 0.5 × (45 − 25) = 10.
      double forceMagnitude = springConstant * (distance - springDesiredDistance);
      ForceVector saForceVector = new ForceVector(
         forceMagnitude * deltaX / distance,
         forceMagnitude * deltaY / distance
      );
      node1.v.add(saForceVector);
      saForceVector.negate();
      node2.v.add(saForceVector);
   }
}

/*
 * Mirrors grammar symbols into a ForceDirectedSystem and runs its layout. Each added graph node
 * becomes one layout node. Each added edge becomes a layout node of its own, connected to the
 * layout nodes of its two end nodes. Removing a symbol takes these back out. A layout run calls
 * adjustNodes until nothing moves or the round limit is reached. When the interpreter has a Swing
 * component, the run also resolves constraints and repaints after every round.
 */
package au.edu.fendatix.csse.tonyj.cider.layout;

import au.edu.fendatix.csse.tonyj.cider.interpreter.GrammarSymbol;
import au.edu.fendatix.csse.tonyj.cider.interpreter.GrammarSymbolEvent;
import au.edu.fendatix.csse.tonyj.cider.interpreter.GrammarSymbolListener;
import au.edu.fendatix.csse.tonyj.cider.interpreter.Interpreter;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

public class ForceDirectedGraph implements GrammarSymbolListener
{
   private ForceDirectedSystem layoutSystem;
   private int count;
   private static final int MAX_COUNT = 200;

   public ForceDirectedGraph()
   { layoutSystem = new ForceDirectedSystem(); }

   public void setParameters(
      double springDesiredDistance, double particleRepulsionConstant, double springConstant)
   {
      layoutSystem.setParameters(
         springDesiredDistance, particleRepulsionConstant, springConstant
      );
   }

   public void clear()
   { layoutSystem.clear(); }

   public void applyNonVisualLayout()
   {
      // adjustNodes is tested before the count, so up to 201 rounds can run. The 201st call still
      // moves nodes; then count < 200 fails and the loop ends.
      count = 0;
      while (layoutSystem.adjustNodes() && (count < MAX_COUNT)) count++;
   }

   public void applyVisualLayout(Interpreter i, int sleep)
   {
      JComponent component = i.getJComponent();
      if (component == null)
      {
         applyNonVisualLayout();
         return;
      }

      count = 0;
      boolean moved = true;
      long nextTime = System.currentTimeMillis() + sleep;

      // The caller's auto-solving setting is saved here because each round switches it off and on;
      // it is restored after the loop.
      boolean autoConstraintSolving = i.isAutoConstraintSolvingOn();

      while ((count < MAX_COUNT))
      {
         // Solving is off while nodes move and back on before resolve. This way resolve runs once
         // per round, over all of that round's moves.
         i.setAutoConstraintSolving(false);
         moved = layoutSystem.adjustNodes();
         i.setAutoConstraintSolving(true);
         i.resolve();

         component.paintImmediately(0, 0, component.getWidth(), component.getHeight());

         if (! moved) break;
         count++;
         // Each target is sleep ms after the previous one, but never in the past. For example,
         // with sleep 50 and previous target T, a round ending at T+20 waits until T+50. A round
         // ending at T+80 gets target T+80 and does not wait.
         nextTime = Math.max( System.currentTimeMillis(), nextTime + sleep );
         while (System.currentTimeMillis() < nextTime)
            Thread.yield();
      }

      i.setAutoConstraintSolving(autoConstraintSolving);
   }

   public void symbolAdded(GrammarSymbolEvent evt)
   {
      GrammarSymbol symbol = evt.getGrammarSymbol();

      if (symbol instanceof GraphNodeInt)
      {
         GraphNodeInt n = (GraphNodeInt)symbol;
         layoutSystem.addNode(
            new GNLayoutNode(n, true)
         );
      }
      else if (symbol instanceof GraphEdgeInt)
      {
         GraphEdgeInt e = (GraphEdgeInt)symbol;
         layoutSystem.addNode(
            new GELayoutNode(e, true)
         );
         // The edge's layout node must be added first, because addConnection ignores nodes not yet
         // in the system. An end node with no layout node yields null, which addConnection ignores
         // in the same way.
         layoutSystem.addConnection(
            getLayoutNode(layoutSystem, e.get_node1()),
            getLayoutNode(layoutSystem, e)
         );
         layoutSystem.addConnection(
            getLayoutNode(layoutSystem, e),
            getLayoutNode(layoutSystem, e.get_node2())
         );
      }
   }

   public void symbolRemoved(GrammarSymbolEvent evt)
   {
      GrammarSymbol symbol = evt.getGrammarSymbol();

      if (symbol instanceof GraphNodeInt)
      {
         GraphNodeInt n = (GraphNodeInt)symbol;
         // Connections that edge layout nodes hold to this node stay in their lists. They produce
         // no force, because forces are computed only between nodes still in the system.
         LayoutNode ltn = getLayoutNode(layoutSystem, n);
         layoutSystem.removeNode(ltn);
      }
      else if (symbol instanceof GraphEdgeInt)
      {
         GraphEdgeInt e = (GraphEdgeInt)symbol;
         // removeConnection skips null ends, so the edge's layout node is still removed even if an
         // end node has no layout node.
         layoutSystem.removeConnection(
            getLayoutNode(layoutSystem, e.get_node1()),
            getLayoutNode(layoutSystem, e)
         );
         layoutSystem.removeConnection(
            getLayoutNode(layoutSystem, e),
            getLayoutNode(layoutSystem, e.get_node2())
         );
         layoutSystem.removeNode(
            getLayoutNode(layoutSystem, e)
         );
      }
   }

   /**
    * Modifications are ignored; the layout structure changes only on add and remove.
    */
   public void symbolModified(GrammarSymbolEvent evt)
   {
   }

   /**
    * Linear search by identity over every layout node; returns null when no node wraps the given
    * symbol.
    */
   private LayoutNode getLayoutNode(ForceDirectedSystem system, GraphNodeInt node)
   {
      Vector v = system.getNodes();
      for (Iterator ti = v.iterator(); ti.hasNext(); )
      {
         LayoutNode ltn = (LayoutNode)ti.next();
         if ((ltn instanceof GNLayoutNode) &&
             (((GNLayoutNode)ltn).getGraphNodeInt() == node))
            return ltn;
      }
      return null;
   }

   private LayoutNode getLayoutNode(ForceDirectedSystem system, GraphEdgeInt edge)
   {
      Vector v = system.getNodes();
      for (Iterator ti = v.iterator(); ti.hasNext(); )
      {
         LayoutNode ltn = (LayoutNode)ti.next();
         if ((ltn instanceof GELayoutNode) &&
             (((GELayoutNode)ltn).getGraphEdgeInt() == edge))
            return ltn;
      }
      return null;
   }
}

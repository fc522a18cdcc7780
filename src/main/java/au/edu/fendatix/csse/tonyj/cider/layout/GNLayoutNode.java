/*
 * Adapts a graph node to the force layout: its centre and size are read live from the node, so
 * layout sees every change at once.
 */
package au.edu.fendatix.csse.tonyj.cider.layout;

/**
 * Layout node for a graph node, with the node's own size.
 */
class GNLayoutNode extends LayoutNode
{
   private GraphNodeInt node;

   GNLayoutNode(GraphNodeInt node, boolean modifiable)
   {
      super(modifiable);
      this.node = node;
   }

   GraphNodeInt getGraphNodeInt()
   { return node; }

   double getX()
   { return node.get_mid_x(); }

   double getY()
   { return node.get_mid_y(); }

   double getWidth()
   { return node.get_width(); }

   double getHeight()
   { return node.get_height(); }

   void adjustPosition()
   {
      // Shifts the node's centre by the accumulated force v.
      node.set_mid_x(node.get_mid_x() + v.dx);
      node.set_mid_y(node.get_mid_y() + v.dy);
   }
}

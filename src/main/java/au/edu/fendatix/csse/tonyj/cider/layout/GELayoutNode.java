package au.edu.fendatix.csse.tonyj.cider.layout;

/**
 * Layout node for the midpoint of a graph edge: a point, with no width or height.
 */
class GELayoutNode extends LayoutNode
{
   private GraphEdgeInt edge;

   GELayoutNode(GraphEdgeInt edge, boolean modifiable)
   {
      super(modifiable);
      this.edge = edge;
   }

   GraphEdgeInt getGraphEdgeInt()
   { return edge; }

   double getX()
   { return edge.get_mid_x(); }

   double getY()
   { return edge.get_mid_y(); }

   double getWidth()
   { return 0.0; }

   double getHeight()
   { return 0.0; }

   void adjustPosition()
   {
      edge.set_mid_x(edge.get_mid_x() + v.dx);
      edge.set_mid_y(edge.get_mid_y() + v.dy);
   }
}

/*
 * Edge view the layout needs: its two end nodes and a movable midpoint position.
 */
package au.edu.fendatix.csse.tonyj.cider.layout;

public interface GraphEdgeInt
{
   public GraphNodeInt get_node1();
   public GraphNodeInt get_node2();
   public double get_mid_x();  
   public double get_mid_y();
   public void set_mid_x(double mid_x);
   public void set_mid_y(double mid_y);
}

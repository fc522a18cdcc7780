/*
 * Node view the layout needs: a movable mid position plus a read-only width and height.
 */
package au.edu.fendatix.csse.tonyj.cider.layout;

public interface GraphNodeInt
{
   public double get_mid_x();
   public double get_mid_y(); 
   public double get_width();
   public double get_height();
   public void set_mid_x(double mid_x);
   public void set_mid_y(double mid_y);
}

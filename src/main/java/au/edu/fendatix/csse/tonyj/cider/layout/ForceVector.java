/*
 * Mutable 2-D force accumulator whose fields the layout code reads and writes directly. Every
 * operation changes the vector in place: add sums the components, scale multiplies both, and
 * negate flips both.
 */
package au.edu.fendatix.csse.tonyj.cider.layout;

import java.io.Serializable;

class ForceVector implements Serializable
{
   double dx, dy;

   ForceVector()
   {
      this.dx = 0.0;
      this.dy = 0.0;
   }

   ForceVector(double dx, double dy)
   {
      this.dx = dx;
      this.dy = dy;
   }

   void add(ForceVector v)
   {
      dx += v.dx;
      dy += v.dy;
   }

   void reset()
   {
      dx = 0.0;
      dy = 0.0;
   }

   void set(double dx, double dy)
   {
      this.dx = dx;
      this.dy = dy;
   }

   void negate()
   {
      dx = - dx;
      dy = - dy;
   }

   void scale(double scaleFactor)
   {
      dx *= scaleFactor;
      dy *= scaleFactor;
   }
}

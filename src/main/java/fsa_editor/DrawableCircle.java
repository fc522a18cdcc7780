package fsa_editor;

import au.edu.fendatix.csse.tonyj.cider.interpreter.Circle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * A Circle that the canvas draws as its outline.
 */
public class DrawableCircle extends Circle implements Movable {

    /** How near the outline, in pixels, a point is taken to be on the circle. */
    static final double PICK_DISTANCE = 4.0;

    public DrawableCircle(double radius, double mid_x, double mid_y, boolean active) {
        super(radius, mid_x, mid_y, active);
    }

    public void draw(Graphics2D g2d) {
        g2d.setColor(Color.BLACK);
        g2d.draw(new Ellipse2D.Double(get_mid_x() - get_radius(), get_mid_y() - get_radius(), 2 * get_radius(), 2 * get_radius()));
    }

    public boolean contains(double x, double y) {
        return Math.abs(Math.hypot(x - get_mid_x(), y - get_mid_y()) - get_radius()) <= PICK_DISTANCE;
    }
}

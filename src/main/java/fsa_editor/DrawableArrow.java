package fsa_editor;

import au.edu.fendatix.csse.tonyj.cider.interpreter.Arrow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An Arrow that the canvas draws as the circular arc from start through mid to end (a straight
 * line when the three are in line, a loop when start and end meet), cut short by the start and
 * end radius, with a head at the end.
 */
public class DrawableArrow extends Arrow implements Movable {

    private static final int STEPS = 64;
    private static final double HEAD_LENGTH = 10.0;
    private static final double HEAD_ANGLE = Math.toRadians(25.0);

    public DrawableArrow(double startX, double startY, double midX, double midY, double endX, double endY,
                         double startRadius, double endRadius, boolean active) {
        super(startX, startY, midX, midY, endX, endY, startRadius, endRadius, active);
    }

    /**
     * Points along the arc, those within the start radius of its start or the end radius of its
     * end left out.
     */
    private List<Point2D> curve() {
        double ax = get_start_x(), ay = get_start_y(), bx = get_mid_x(), by = get_mid_y(), cx = get_end_x(), cy = get_end_y();
        double ux, uy, sweep;
        double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
        if (Point2D.distance(ax, ay, cx, cy) < 1e-9) {
            // A loop: the circle whose diameter runs from the start to the mid point.
            ux = (ax + bx) / 2;
            uy = (ay + by) / 2;
            sweep = 2 * Math.PI;
        } else if (Math.abs(d) < 1e-9) {
            ux = Double.NaN;
            uy = Double.NaN;
            sweep = 0.0;
        } else {
            double a2 = ax * ax + ay * ay, b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
            ux = (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d;
            uy = (a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d;
            double toEnd = turn(Math.atan2(cy - uy, cx - ux) - Math.atan2(ay - uy, ax - ux));
            double toMid = turn(Math.atan2(by - uy, bx - ux) - Math.atan2(ay - uy, ax - ux));
            sweep = toMid < toEnd ? toEnd : toEnd - 2 * Math.PI;
        }
        double radius = Math.hypot(ax - ux, ay - uy);
        double start = Math.atan2(ay - uy, ax - ux);
        List<Point2D> points = new ArrayList<>();
        for (int i = 0; i <= STEPS; i++) {
            double t = (double) i / STEPS;
            Point2D p = Double.isNaN(ux)
                ? new Point2D.Double(ax + t * (cx - ax), ay + t * (cy - ay))
                : new Point2D.Double(ux + radius * Math.cos(start + t * sweep), uy + radius * Math.sin(start + t * sweep));
            if (p.distance(ax, ay) >= get_start_radius() && p.distance(cx, cy) >= get_end_radius()) {
                points.add(p);
            }
        }
        return points;
    }

    /** The angle brought into [0, 2 pi). */
    private static double turn(double angle) {
        return (angle % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI);
    }

    public void draw(Graphics2D g2d) {
        List<Point2D> points = curve();
        if (points.size() < 2) {
            return;
        }
        Path2D.Double path = new Path2D.Double();
        path.moveTo(points.get(0).getX(), points.get(0).getY());
        for (Point2D p : points) {
            path.lineTo(p.getX(), p.getY());
        }
        Point2D tip = points.get(points.size() - 1);
        Point2D before = points.get(points.size() - 2);
        double back = Math.atan2(before.getY() - tip.getY(), before.getX() - tip.getX());
        for (double side : new double[] { -HEAD_ANGLE, HEAD_ANGLE }) {
            path.moveTo(tip.getX(), tip.getY());
            path.lineTo(tip.getX() + HEAD_LENGTH * Math.cos(back + side), tip.getY() + HEAD_LENGTH * Math.sin(back + side));
        }
        g2d.setColor(Color.BLACK);
        g2d.draw(path);
    }

    public boolean contains(double x, double y) {
        List<Point2D> points = curve();
        for (int i = 1; i < points.size(); i++) {
            if (Line2D.ptSegDist(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points.get(i).getY(), x, y)
                    <= DrawableCircle.PICK_DISTANCE) {
                return true;
            }
        }
        return false;
    }
}

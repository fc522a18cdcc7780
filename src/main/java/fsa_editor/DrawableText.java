/*
 * Draws a text label centred on its mid point and tests hits against the label's box, with one
 * shared font and its metrics sized the same way for both.
 */
package fsa_editor;

import au.edu.fendatix.csse.tonyj.cider.interpreter.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A Text that the canvas draws: its label, centred on (mid_x, mid_y).
 */
public class DrawableText extends Text implements Movable {

    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    /**
     * Metrics come from a one-pixel offscreen image at class load, so text can be measured before
     * any canvas exists.
     */
    private static final FontMetrics METRICS =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(FONT);

    public DrawableText(String label, double mid_x, double mid_y, boolean tag, boolean active) {
        super(label, mid_x, mid_y, tag, active);
    }

    public void draw(Graphics2D g2d) {
        g2d.setColor(Color.BLACK);
        g2d.setFont(FONT);
        // Half of ascent minus descent below the centre puts the baseline so the glyphs look
        // centred: with ascent 12 and descent 3, y is mid_y + 4.5.
        g2d.drawString(get_label(),
            (float) (get_mid_x() - METRICS.stringWidth(get_label()) / 2.0),
            (float) (get_mid_y() + (METRICS.getAscent() - METRICS.getDescent()) / 2.0));
    }

    public boolean contains(double x, double y) {
        // The hit box is the label's width by the font's line height, centred on the mid point.
        return Math.abs(x - get_mid_x()) <= METRICS.stringWidth(get_label()) / 2.0
            && Math.abs(y - get_mid_y()) <= METRICS.getHeight() / 2.0;
    }
}

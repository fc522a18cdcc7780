package au.edu.fendatix.csse.tonyj.cider.canvas;

import java.awt.Graphics2D;

/**
 * Implemented to provide DrawableToken functionality to an object.  These interfaces describe
 * the interface between a DrawableToken and the TokenCanvas object that will be used to draw
 * the token.
 */

public interface DrawableToken {
    
    /**
     * Draw the DrawableToken in terms of simpler graphical objects.
     * @param g2d The Java2D Graphics object that should be used to paint the TokenCanvas.
     */ 
    public void draw(Graphics2D g2d);
    
    /**
     * Determines whether the specified point is contained within this DrawableToken.  A point is deemed to
     * be contained with a token if it is within the threshold imposed upon that token.
     * @param x The x coordinate of the point to be tested.
     * @param y The y coordinate of the point to be tested.
     * @return   true if the point is contained within this token, false otherwise.
     */
    public boolean contains(double x, double y);
}

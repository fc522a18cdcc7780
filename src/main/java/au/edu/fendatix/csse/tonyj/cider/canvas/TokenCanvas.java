package au.edu.fendatix.csse.tonyj.cider.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The TokenCanvas is a JPanel that draws all DrawableToken objects added to it
 * in its paintComponent(Graphics g) method.  Ordering of the DrawableToken objects
 * is preserved; the token at position 0 is the top token and is drawn last.
 */
public class TokenCanvas extends JPanel {

    // The colour of the canvas
    private Color backgroundColour = Color.WHITE;
    
    // The tokens, the top token first
    private List stack;

    /**
     * Constructor to simply intialise the size of the Canvas using the specified
     * Dimensions parameter.
     * @param size Dimension object specifying the desired size of this TokenCanvas.
     */
    public TokenCanvas(Dimension size) {
        super();
        setPreferredSize(size);
        setOpaque(true);
        // Index 0 is the top token and is drawn last; new tokens are appended at the bottom.
        stack = new Vector();
    }

    /**
     * Constructs a token canvas with the specified width and height,
     * in pixels. This is delegated to the other constructor by
     * calling it as follows: this(new Dimension(width, height)).
     */
    public TokenCanvas(int width, int height) {
        this(new Dimension(width, height));
    }

    /**
     * Set the background colour of this TokenCanvas to be equal to the
     * colour provided. 
     * @param c The colour to set the background to
     */
    public void setBackground(Color c) {
        // Only this field changes. The colour takes effect through the fill in paintComponent.
        backgroundColour = c;
    }

    /**
     * Returns the background colour of this TokenCanvas.
     * @return The background colour 
     */
    public Color getBackground() {
        return backgroundColour;
    }

    /**
     * Draws the tokens in the list of all DrawableTokens.
     * @param g Graphics object used to do the painting.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(backgroundColour);
        // The fill covers the whole component, so it hides anything the superclass painted.
        g.fillRect(0, 0, getWidth(), getHeight());

        // If the list shrinks during painting, Vector.get throws and the remaining tokens are
        // skipped for this repaint.
        try {
            // Paint the canvas with all its tokens, bottom first.
            for (int i=stack.size()-1 ; i>=0 ; i--) {
                DrawableToken t = (DrawableToken) stack.get(i);
                t.draw((Graphics2D) g);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
    }

    /**
     * Add a DrawableToken to the TokenCanvas.
     * @param token The token to add
     * @return Whether or not the token was added
     */
    public boolean add(DrawableToken token) {
        if (token == null) {
            return false;
        }

        // Duplicates are refused, as judged by equals, so a token occupies one place in the stack.
        if (stack.contains(token)) {
            return false;
        }

        stack.add(token);
        return true;
    }
    
    /**
     * Move the token to the top of the stack
     * @param token The token to move
     * @return true if it worked, false otherwise
     */
    public boolean moveToTop(DrawableToken token) {
        return move(0, token);
    }
    
    /**
     * Move the token to the bottom of the stack
     * @param token The token to move
     * @return true if it worked, false otherwise
     */
    public boolean moveToBottom(DrawableToken token) {
        // size()-1 is taken before the removal. For 3 tokens that is index 2, and after the
        // removal leaves 2 tokens, add(2) appends at the end.
        return move(stack.size() -1, token);
    }
    
    /**
     * Moves a token to a position in the stack
     * @param index The new index of the token
     * @param token The token to move
     * @return True if it worked
     */
    public boolean move(int index, DrawableToken token) {
        if (!stack.contains(token)) return false;
        try {
            stack.remove(token);
            // An index past the end makes Vector throw. The token has already been removed, so it
            // is appended at the bottom rather than lost.
            stack.add(index, token);
        } catch (ArrayIndexOutOfBoundsException e) {
            stack.add(token);
        }
        return true;
    }

    /**
     * Remove a DrawableToken from the TokenCanvas.
     * @param dToken The token to remove
     * @return  Whether or not the token was removed
     */
    public boolean remove(DrawableToken dToken) {
        // Returns false when the token is absent; the stack is then unchanged.
        return stack.remove(dToken);
    }

    /**
     * Clears all tokens from this Canvas.
     */
    public void clear() {
        stack.clear();
    }

    /**
     * Returns teh number of tokens in this canvas
     * @return Number of tokens
     */
    public int getNumTokens() {
        return stack.size();
    }

    /**
     * Return the token at the TOP (position 0) in the list.  The TOP represents
     * the current, frontmost, token.
     * @return The token at the top, else null if there are no tokens
     */
    public DrawableToken getTopToken() {
        return getToken(0);
    }

    /**
     * Return the token at the BOTTOM (position stack.size() - 1) in the list.  
     * The BOTTOM represents the current, backmost, token.
     * @return The token at the bottom, else null if there are no tokens
     */
    public DrawableToken getBottomToken() {
        // An empty stack gives index -1, which getToken turns into null.
        return getToken(stack.size() - 1);
    }

    /**
     * Return the token at position i in the list, i = 0 stands for the current top token.
     * @param i The index of the requested token
     * @return The token, else null if there is no token at that position
     */
    public DrawableToken getToken(int i) {
        try {
            // Any index outside the stack, including negative ones, yields null instead of an
            // exception.
            return (DrawableToken) stack.get(i);
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
        return null;
    }
    
    /**
     * Returns the index of the requested token or -1 if it was not found
     * @param token The requested token
     * @return The index
     */
    public int indexOf(DrawableToken token) {
        return stack.indexOf(token);
    }

    /**
     * Returns the tokens that are containing a point
     * @param x The x co-ordinate
     * @param y The y co-ordinate
     * @return The list of tokens
     */
    public List getTokensContaining(double x, double y) {
        List hits = new Vector();

        try {
            // Hits come back in stack order, so the topmost token containing the point comes
            // first.
            for (int i=0; i<stack.size(); i++) {
                DrawableToken token = (DrawableToken) stack.get(i);
                if (token.contains(x, y)) {
                    hits.add(token);
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
        return hits;
    }
}

package fsa_editor;

import au.edu.fendatix.csse.tonyj.cider.canvas.DrawableToken;

/**
 * A drawn token that the editor drags by its mid point. The grammar symbols that the drawn tokens
 * extend hold these members already.
 */
interface Movable extends DrawableToken {

    double get_mid_x();

    double get_mid_y();

    void set_mid_x(double mid_x);

    void set_mid_y(double mid_y);
}

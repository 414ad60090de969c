/*
 * Describes something with a size, a duration and a visibility flag that can draw itself onto a
 * Canvas.
 */
package app.imageload;

import android.graphics.Canvas;

public interface Layer {
    int getWidth();

    int getHeight();

    long getDuration();

    boolean isVisible();

    void draw(Canvas canvas);
}

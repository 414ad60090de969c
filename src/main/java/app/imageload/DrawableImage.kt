/*
 * Adapts a Drawable to the Image interface. Width and height come from DrawableSizes, drawing is
 * delegated to the drawable, and equality and hashing depend only on the drawable.
 */
package app.imageload

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import drawables.DrawableSizes

class DrawableImage(

    val drawable: Drawable,
) : Image {

    override fun getWidth(): Int = DrawableSizes.width(drawable)

    override fun getHeight(): Int = DrawableSizes.height(drawable)

    override fun getDuration(): Long {
        val drawable = drawable
        // Counts four bytes per pixel, so 100x50 gives 20000. A negative product, such as width -1
        // times height 50, is reported as 0.
        val result = DrawableSizes.height(drawable) * 4L * DrawableSizes.width(drawable)
        return if (result < 0) 0 else result
    }

    override fun isVisible(): Boolean = false

    override fun draw(canvas: Canvas) = drawable.draw(canvas)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is DrawableImage && drawable == other.drawable
    }

    /**
     * Mixes in a constant false hash, matching the fixed shareable=false shown by toString.
     */
    override fun hashCode(): Int = drawable.hashCode() * 31 + false.hashCode()

    override fun toString(): String = "DrawableImage(drawable=$drawable, shareable=false)"
}

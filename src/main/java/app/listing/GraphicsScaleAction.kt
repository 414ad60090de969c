/*
 * Drives image zoom from a shared scale and offset: variant 0 copies them into a graphics layer,
 * any other variant toggles between 1 and 2.5.
 */
package app.listing

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Zoom callbacks: variant 0 applies scale and pan to a graphics layer, any other variant toggles the zoom.
 */
class GraphicsScaleAction(
    val scale: MutableFloatState,
    val offset: MutableState<Offset>,
    val variant: Int,
) : (Any?) -> Unit {

    /**
     * The argument is read only by variant 0, which expects a GraphicsLayerScope.
     */
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                val scope = value as GraphicsLayerScope
                scope.scaleX = scale.floatValue
                scope.scaleY = scale.floatValue
                scope.translationX = offset.value.x
                scope.translationY = offset.value.y
            }
            else -> {
                // A zoomed scale resets to 1 and recentres; a scale of 1 or less jumps to 2.5 and
                // keeps the offset.
                if (scale.floatValue > 1.0f) {
                    scale.floatValue = 1.0f
                    offset.value = Offset.Zero
                } else {
                    scale.floatValue = 2.5f
                }
            }
        }
    }
}

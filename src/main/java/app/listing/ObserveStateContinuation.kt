/*
 * On a double tap, sets scale back to 1 and offset back to zero, undoing zoom and pan.
 */
package app.listing

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Waits for double taps and updates both states on each one.
suspend fun PointerInputScope.handleDoubleTap(
    scale: MutableFloatState,
    offset: MutableState<Offset>,
) {
    // detectTapGestures keeps listening until the pointer input scope is cancelled.
    detectTapGestures(
        onDoubleTap = {
            scale.floatValue = 1f
            offset.value = Offset.Zero
        },
    )
}

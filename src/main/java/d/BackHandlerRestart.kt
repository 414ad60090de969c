/*
 * Holds the arguments of one BackHandler call so the composer can replay it later; the changed value
 * passed in is ignored in favour of the captured changedFlags.
 */
package d

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

// Restart lambda: re-invokes the composable with the captured arguments and the forced-changed bit set.
class BackHandlerRestart(
    @JvmField val changedFlags: Int,
    @JvmField val defaultFlags: Int,
    @JvmField val onBack: Function0<Unit>,
    @JvmField val enabled: Boolean,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // At run time a composable lambda takes the composer and the changed flags after its own
        // parameters.
        @Suppress("UNCHECKED_CAST")
        (backHandler as (Boolean, () -> Unit, Composer, Int) -> Unit)(enabled, onBack, composer, changedFlags or 1)
    }

    private companion object {
        val backHandler: @Composable (Boolean, () -> Unit) -> Unit =
            { enabled, onBack -> BackHandler(enabled, onBack) }
    }
}

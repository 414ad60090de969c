/*
 * Runs action for every kind; the kinds differ only in how the argument is checked and in what is
 * returned.
 */
package app.listing

import androidx.compose.foundation.text.KeyboardActionScope

/**
 * Forwards keyboard action and boolean callbacks to [action].
 *
 * [actionKind] selects how the argument is read: 0 to 2 take a keyboard action scope,
 * 3 and 4 take a boolean, any other kind returns the result of [action].
 */
class KeyboardActionHandler(
    val actionKind: Int,
    val action: () -> Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (actionKind) {
            0,
            1,
            2 -> {
                // The casts only check the type, so a mismatched value throws ClassCastException
                // and action never runs.
                value as KeyboardActionScope
                action()
            }
            3,
            4 -> {
                value as Boolean
                action()
            }
            else -> return action()
        }
        // Kinds 0 to 4 drop action's result and return Unit.
        return Unit
    }

}

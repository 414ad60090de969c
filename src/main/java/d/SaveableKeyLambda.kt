/*
 * One Lambda subclass acts as three zero-argument functions; the companion holds one shared
 * instance per selector value.
 */
package d

import java.util.UUID
import kotlin.jvm.internal.Lambda

// Shared lambda body, selected by [selector]: 0 yields a fresh random key, the others yield null.
class SaveableKeyLambda(arity: Int, @JvmField val selector: Int) : Lambda<Any?>(arity), Function0<Any?> {

    override fun invoke(): Any? =
        when (selector) {
            0 -> UUID.randomUUID().toString()
            // Selector 1 and every other value both return null, so nullKey and nullValue behave the same.
            1 -> null
            else -> null
        }

    companion object {
        @JvmField
        val randomKey = SaveableKeyLambda(0, 0)

        @JvmField
        val nullKey = SaveableKeyLambda(0, 1)

        @JvmField
        val nullValue = SaveableKeyLambda(0, 2)
    }
}

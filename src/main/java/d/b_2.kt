/*
 * One Lambda subclass acts as three zero-argument functions; the companion holds one shared
 * instance per selector value.
 */
package d

import java.util.UUID
import kotlin.jvm.internal.Lambda

// Shared lambda body, selected by [selector]: 0 yields a fresh random key, the others yield null.
class b_2(arity: Int, @JvmField val selector: Int) : Lambda<Any?>(arity), Function0<Any?> {

    override fun invoke(): Any? =
        when (selector) {
            0 -> UUID.randomUUID().toString()
            // Selector 1 and every other value both return null, so c and d behave the same.
            1 -> null
            else -> null
        }

    companion object {
        @JvmField
        val randomKey = b_2(0, 0)

        @JvmField
        val c = b_2(0, 1)

        @JvmField
        val d = b_2(0, 2)
    }
}

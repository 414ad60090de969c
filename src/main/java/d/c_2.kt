/*
 * Holds the arguments of one b2.a_2.a call so the composer can replay it later; the changed value
 * passed in is ignored in favour of the captured c.
 */
package d

import kotlin.jvm.internal.Lambda

// Restart lambda: re-invokes the composable with the captured arguments and the forced-changed bit set.
class c_2(
    @JvmField val c: Int,
    @JvmField val d: Int,
    @JvmField val b: Function0<Unit>,
    @JvmField val a: Boolean,
) : Lambda<Unit>(2), Function2<M.p_2, Int, Unit> {

    override fun invoke(composer: M.p_2, changed: Int) {
        b2.a_2.a(a, b, composer, c or 1, d)
    }
}

/*
 * Builds the initial state holder for one profile field of Me, chosen by kind: name, formatted
 * phone, email, agency flag, or company name for any other kind.
 */
package app.listing

import app.state.EmptyComposerSlot
import com.galmeno.yorognini.Me

/** Creates the state holder for one field of [Me]; [kind] selects the field. */
class ListingFieldSupplier : () -> Any? {
    val kind: Int
    val me: Me

    constructor(me: Me, kind: Int) {
        this.me = me
        this.kind = kind
    }
    override fun invoke(): Any? {
        val me = this.me
        val state = when (this.kind) {
            0 -> M.d_2.L(me.displayName, EmptyComposerSlot.instance)
            1 -> {
                val pattern = PhoneNumbers.pattern
                M.d_2.L(PhoneNumbers.format(me.phone), EmptyComposerSlot.instance)
            }
            2 -> M.d_2.L(me.email, EmptyComposerSlot.instance)
            // Only an accountType exactly equal to "agency" yields true; any other value yields
            // false.
            3 -> M.d_2.L(me.accountType == "agency", EmptyComposerSlot.instance)
            else -> M.d_2.L(me.companyName, EmptyComposerSlot.instance)
        }
        return state
    }
}

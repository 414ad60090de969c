/*
 * Builds the initial state holder for one profile field of Me, chosen by kind: name, parsed
 * phone, WhatsApp flag, agency flag, or agency name for any other kind.
 */
package app.listing

import androidx.compose.runtime.mutableStateOf
import com.galmeno.yorognini.Me

/** Creates the state holder for one field of [Me]; [kind] selects the field. */
class ProfileFieldStates : () -> Any? {
    val kind: Int
    val me: Me

    constructor(me: Me, kind: Int) {
        this.me = me
        this.kind = kind
    }
    override fun invoke(): Any? {
        return when (this.kind) {
            0 -> mutableStateOf(me.displayName)
            1 -> mutableStateOf(PhoneInput.parse(me.phone))
            2 -> mutableStateOf(me.whatsapp)
            // Only an accountType exactly equal to "agency" yields true; any other value yields
            // false.
            3 -> mutableStateOf(me.accountType == "agency")
            else -> mutableStateOf(me.agencyName)
        }
    }
}

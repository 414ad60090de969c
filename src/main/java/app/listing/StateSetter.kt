/*
 * Single setter whose kind decides how an incoming value is cast and trimmed before it is stored
 * in state. String kinds either pass through unchanged, are cut to a maximum length, or are first
 * reduced to their digits. The other kinds store Booleans, Ints, PhoneInput values or nullable
 * strings as they arrive. An unknown kind falls through to a nullable string.
 */
package app.listing

import androidx.compose.runtime.MutableState

class StateSetter(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {
    private fun digits(s: String): String = s.filter { it.isDigit() }

    override fun invoke(value: Any?) {
        when (kind) {
            // take keeps at most the first n characters, so an 85-character entry under kind 0
            // stores only its first 80.
            0 -> state.value = (value as String).take(80)
            1 -> state.value = value as PhoneInput
            2 -> state.value = value as Boolean
            3 -> state.value = (value as String).take(60)
            4 -> state.value = value as String
            5 -> state.value = value as String
            // Non-digits are removed before the cap, so "12-34 56 78" becomes "12345678" and then
            // "123456".
            6 -> state.value = digits(value as String).take(6)
            7 -> state.value = value as String
            8 -> state.value = value as Boolean
            9 -> state.value = value as String?
            10 -> state.value = value as String?
            11 -> state.value = value as String
            12 -> state.value = (value as String).take(90)
            13 -> state.value = digits(value as String).take(12)
            14 -> state.value = value as String
            15 -> state.value = value as Boolean
            16 -> state.value = value as Int
            17 -> state.value = value as Int
            18 -> state.value = value as String
            19 -> state.value = value as Boolean
            20 -> state.value = (value as String).take(3000)
            21 -> state.value = value as Boolean
            22 -> state.value = value as String?
            23 -> state.value = (value as String).take(80)
            24 -> state.value = (value as String).take(120)
            25 -> state.value = value as PhoneInput
            26 -> state.value = value as Boolean
            27 -> state.value = value as String?
            28 -> state.value = value as String?
            else -> state.value = value as String?
        }
    }
}

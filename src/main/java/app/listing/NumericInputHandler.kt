/*
 * Trims raw text according to mode before passing it on to the wrapped callback.
 */
package app.listing

class NumericInputHandler(
    private val callback: Function1<String, Unit>,
    private val mode: Int
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        when (mode) {
            0 -> {
                // Keep only digits, limit to max length of 7
                val digits = StringBuilder()
                // For example "12a-34" becomes "1234", and anything beyond seven digits is cut to
                // the first seven.
                for (ch in value) if (ch.isDigit()) digits.append(ch)
                callback(digits.toString().take(7))
            }
            else -> {
                // Limit to 128 chars
                callback(value.take(128))
            }
        }
    }
}

/*
 * Holds the text and action for a confirmation prompt.
 */
package app.listing

data class Confirm(
    val question: String,
    val button: String,
    val destructive: Boolean,
    val action: () -> Unit
)

/*
 * Groups a price's formatted text with its micros value and offer token.
 */
package app.listing

data class SubscriptionPrice(val formatted: String, val micros: Long, val offerToken: String)

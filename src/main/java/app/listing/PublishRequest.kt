/*
 * Back-stack marker asking to publish one listing, identified by its id.
 */
package app.listing

data class PublishRequest(val listingId: String) : Marker {
    override fun toString(): String = "Publish(listingId=$listingId)"
}

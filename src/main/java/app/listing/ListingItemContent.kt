/*
 * Supplies the per-item composable for a lazy list of listings. It looks up the listing by
 * position, derives its favourite flag from the view model, and sends card taps and favourite
 * toggles back to the view model for that same listing.
 */
package app.listing

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Listing

/**
 * Item content of a lazy list of listings: shows a [ListingCard] for the listing at
 * the given index, marked as favorite when its ref is in the view model's favorites.
 *
 * [variant] 0 leaves the card's modifier default; any other value pads the card
 * horizontally by 16dp.
 */
internal class ListingItemContent(
    private val listings: List<Listing>,
    private val viewModel: SearchViewModel,
    private val variant: Int,
) {

    /**
     * lazyItemScope is not used, and index must lie within listings, or the lookup below throws.
     */
    @Composable
    fun renderListing(
        lazyItemScope: Any,
        index: Int,
    ) {
        // The click lambdas capture this listing object, so each callback acts on this item even
        // if the list's order later changes.
        val listing = listings[index]
        // Both branches pass the same callbacks and favourite test. The favourite test is a
        // membership check of listing.ref in favoriteIds, evaluated every time this item is
        // composed.
        when (variant) {
            0 -> ListingCard(
                listing = listing,
                onClick = { viewModel.openListing(listing.ref) },
                isFavorited = listing.ref in viewModel.favoriteIds,
                onFavoriteClick = { viewModel.toggleFavorite(listing.ref) },
            )
            else -> ListingCard(
                listing = listing,
                onClick = { viewModel.openListing(listing.ref) },
                modifier = Modifier.padding(horizontal = 16.dp),
                isFavorited = listing.ref in viewModel.favoriteIds,
                onFavoriteClick = { viewModel.toggleFavorite(listing.ref) },
            )
        }
    }
}

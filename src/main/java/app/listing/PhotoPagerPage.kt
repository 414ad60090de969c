/*
 * Draws one page of a listing's photo pager. Its only output besides drawing is the tapped page
 * index, written into the shared expandedIndex state, which recomposes whatever reads it. The
 * photo list is checked on every call, so the same pager can switch between placeholder and photos
 * as the listing changes.
 */
package app.listing

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Photo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galmeno.yorognini.Listing

/**
 * Content of one page of a listing's photo pager. Two branches depending on
 * `listing.photos.isEmpty()`:
 *
 *  - **empty branch**: a centered 64dp placeholder icon.
 *
 *  - **filled branch**: the photo of the page, with a content description giving its
 *    position, and a click that stores the page index in [expandedIndex].
 */
internal class PhotoPagerPage(
    private val listing: Listing,
    private val expandedIndex: MutableState<Int?>,
) {

    /**
     * pagerScope is not used. pageIdx is zero-based, so page 0 of three photos is labelled "Photo
     * 1 sur 3".
     */
    @Composable
    fun renderPage(
        pagerScope: PagerScope,
        pageIdx: Int,
    ) {
        // With no photos, every page shows the same placeholder whatever pageIdx is, and nothing
        // on the page reacts to taps.
        if (listing.photos.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The null description marks the icon as decorative for accessibility services,
                // and the tint follows the theme's onSurfaceVariant colour.
                Icon(
                    imageVector = Icons.Filled.Photo,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        } else {
            // getOrNull gives a null model for an index past the last photo instead of throwing. A
            // tap stores the zero-based page index, not the URL, and Crop fills the page at the
            // image's aspect ratio, cutting off the overflow.
            AsyncImage(
                model = listing.photos.getOrNull(pageIdx)?.url,
                contentDescription = "Photo ${pageIdx + 1} sur ${listing.photos.size}, touchez pour l'agrandir",
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { expandedIndex.value = pageIdx },
                contentScale = ContentScale.Crop,
            )
        }
    }
}

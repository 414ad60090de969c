/*
 * Supplies the content for one page of a listing's photo pager, with the layout chosen by kind.
 * Kind 0 shows a centered placeholder icon when the listing has no photos, and the page's preview
 * image otherwise. Any other kind shows the full photo (AsyncImage) with a numbered label.
 * In both kinds the pager's page index picks the photo.
 */
package app.listing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galmeno.yorognini.Listing

/**
 * Page content for a listing's photo pager: a preview pager (kind 0) that
 * shows a placeholder icon when there are no photos, and a full photo pager
 * (any other kind).
 */
class PhotoPagerContent(
    @JvmField val listing: Listing,
    @JvmField val kind: Int,
) {

    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        when (kind) {
            0 -> {
                val photos = listing.photos
                // An empty photo list takes this branch for every page index, since page is not
                // read here.
                if (photos.isEmpty()) {
                    // Centered 48 dp placeholder icon filling the page.
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Photo, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                } else {
                    // A page past the last photo gives a null photo and so a null preview URL.
                    val photo = photos.getOrNull(page)
                    val previewUrl = if (photo != null) photo.thumb else null
                    // Only the first page carries the listing title as description.
                    val description = if (page == 0) listing.title else null
                    AsyncImage(previewUrl, description, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
            }
            else -> {
                // Photos are indexed directly, so page must lie in 0 until photos.size; the label
                // counts from one, so page 2 of a listing titled Loft reads "Loft · photo 3".
                AsyncImage(listing.photos[page].url, listing.title + " \u00b7 photo " + (page + 1), Modifier.fillMaxSize())
            }
        }
    }
}

/*
 * Renders one lazy-list row by kind: kind 0 shows the item at the index as a hidden advertiser
 * inside an action button, and any other kind shows it as a listing with its status. Items must
 * match the kind, or the cast throws; both branches share the hidden-advertiser state.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galmeno.yorognini.HiddenAdvertiser
import com.galmeno.yorognini.Listing

class AlertListContent(
    val kind: Int,
    val items: List<Any>,
    val viewModel: SearchViewModel,
    val state: MutableState<HiddenAdvertiser?>,
    val callback: Any,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
    ) {
        when (this.kind) {
            0 -> ActionButton(
                content = HiddenAdvertiserContent(
                    this.callback,
                    this.viewModel,
                    this.items[index] as HiddenAdvertiser,
                    this.state,
                ),
            )

            else -> {
                // Remembered so the row keeps one setter instance across recompositions instead of
                // allocating a new one each time.
                val onOpenAccount = remember { StateSetter(this.state, 0) }
                showListingStatus(
                    viewModel = this.viewModel,
                    listing = this.items[index] as Listing,
                    onOpenAccount = onOpenAccount,
                    onOpenFeatured = this.callback as (Listing) -> Unit,
                )
            }
        }
    }
}

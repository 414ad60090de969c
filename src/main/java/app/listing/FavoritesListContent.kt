/*
 * Builds the lazy-list rows for favourite listings and provides a setter that clears the selection.
 * Both classes hold the view model. The list reads its rows from shared state.
 */
package app.listing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Listing

internal class FavoritesListContent(
    private val viewModel: SearchViewModel,
    private val favoritesState: MutableState<List<Listing>?>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        if (!viewModel.hasCurrentUser()) {
            lazyListScope.item { }
        }

        // favoritesState must already hold a list when this runs. A null value throws here.
        val favorites = favoritesState.value!!
        // Each row is keyed by ref, so refs must be unique within the list.
        lazyListScope.itemsIndexed(
            items = favorites,
            key = { _, listing -> listing.ref },
        ) { index, _ ->
            ListingItemContent(
                listings = favorites,
                viewModel = viewModel,
                variant = 0,
            ).renderListing(this, index)
        }

        if (!viewModel.hasCurrentUser()) {
            lazyListScope.item {
                GuestFavoritesNote(viewModel = viewModel)
            }
        }
    }
}

internal class SelectionUpdate<T>(
    private val viewModel: SearchViewModel,
    private val state: MutableState<T>,
) : Function1<T, Unit> {

    override fun invoke(value: T) {
        // The value is stored before the selection is cleared, so every change resets the
        // selection.
        state.value = value
        viewModel.selectedSection.value = null
    }
}

/** Guests' note under their listings: kept on this phone, with a way to sign in. */
@Composable
private fun GuestFavoritesNote(viewModel: SearchViewModel) {
    Column(Modifier.padding(16.dp)) {
        Text(
            "Gardés sur ce téléphone. Connectez-vous pour les retrouver sur tous vos appareils.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        TextButton(onClick = { viewModel.pushScreen(SignInRequest(null)) }) { Text("Se connecter") }
    }
}

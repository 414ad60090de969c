/*
 * Shows the advertisers the user has hidden, with a spinner while loading, an empty-state message
 * when there are none, and a list otherwise. Data is fetched once from the view model into local
 * state, and each row's toggle calls the view model and then drops that row from the local list
 * instead of fetching again. Any view-model error message is shown below the content.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

// ====================================================================================
// View logic:
// ====================================================================================

@Composable
fun HiddenAdvertisersScreen(vm: SearchViewModel) {
    val scope = rememberCoroutineScope()

    // null while the hidden advertisers are still loading
    val hidden = remember { mutableStateOf<List<UbiQuery>?>(null) }

    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition; on failure getOrNull yields null, so the
        // state is left untouched.
        vm.fetchHiddenAdvertisers().getOrNull()?.let { hidden.value = it }
    }

    // The same list state is passed to TopBar, so its canScrollBackward reflects how far the list
    // is scrolled.
    val listState = rememberLazyListState()
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            "Annonceurs masqués",
            listState.canScrollBackward,
            onBack = { vm.hideHiddenAdvertisersScreen() },
        )
        when {
            hidden.value == null -> CircularProgressIndicator(
                modifier = Modifier.padding(32.dp).align(Alignment.CenterHorizontally),
            )
            // Only reached when the value is non-null, because the first branch takes the null
            // case.
            hidden.value!!.isEmpty() -> InfoRow(
                title = "Aucun annonceur masqué",
                body  = "Sur une annonce, « Masquer les annonces de cet annonceur » " +
                    "retire toutes ses annonces de vos recherches et favoris.",
            )
            else -> LazyColumn(
                state                = listState,
                contentPadding       = PaddingValues(16.dp),
                verticalArrangement  = Arrangement.spacedBy(8.dp),
            ) {
                items(hidden.value!!) { advertiser ->
                    AdvertiserItemRow(
                        advertiser = advertiser,
                        onToggle   = {
                            scope.launch {
                                vm.toggleAdvertiserHidden(advertiser)
                                // Runs after the toggle call returns, since both are in the same
                                // coroutine; e.g. [A, B] with A toggled becomes [B], and orEmpty
                                // turns a null state into an empty list.
                                hidden.value = hidden.value.orEmpty().filterNot { a -> a == advertiser }
                            }
                        },
                    )
                }
            }
        }
        // Placed after the when, so it shows under the spinner, the message and the list alike.
        vm.errorMessage.OptionalText(modifier = Modifier.padding(horizontal = 16.dp))
    }
}

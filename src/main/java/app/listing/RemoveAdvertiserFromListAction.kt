/*
 * Unhides an advertiser through `runSafely` and, only on a non-null result, removes it from the
 * displayed hidden-advertiser list.
 * The search then runs again, with the advertiser's listings.
 */
package app.listing

import com.galmeno.yorognini.HiddenAdvertiser
import kotlinx.coroutines.CoroutineScope

internal class RemoveAdvertiserFromListAction(
    private val viewModel: SearchViewModel,
    private val advertiser: HiddenAdvertiser,
    private val hiddenAdvertisersState: androidx.compose.runtime.MutableState<List<HiddenAdvertiser>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.runSafely(UnhideAdvertiserAction(viewModel, advertiser))
        if (result != null) {
            // Builds a new list rather than mutating the old one, so the assignment changes the
            // state and recomposes its readers; a null list stays null.
            hiddenAdvertisersState.value = hiddenAdvertisersState.value
                ?.filterNot { item -> item.id == advertiser.id }
                ?.toCollection(ArrayList())
            // Searches again, so the advertiser's listings are back in the results.
            viewModel.applyFilters(viewModel.getSearchFilters(), true)
        }
    }
}

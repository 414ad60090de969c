/*
 * Scrolls the form so that the field of the first pending error comes into view; SubmitListingAction
 * launches it when the form cannot be submitted yet.
 */
package app.listing

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
class BringIntoViewTask(
    private val requester: BringIntoViewRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        requester.bringIntoView()
    }
}

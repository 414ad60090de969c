/*
 * A suspend action that asks the view model's repository to unhide one advertiser by id;
 * `RemoveAdvertiserFromListAction` runs it.
 */
package app.listing

import com.galmeno.yorognini.HiddenAdvertiser

internal class UnhideAdvertiserAction(
    private val viewModel: SearchViewModel,
    private val advertiser: HiddenAdvertiser
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.repository.unhideAdvertiser(advertiser.id)
    }
}

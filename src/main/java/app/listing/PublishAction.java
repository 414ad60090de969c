/*
 * Click action that builds a PublishListingTask from the needsTerms flag, view model, listingId,
 * subscriptionCovers flag and four states, then launches it on the scope. A new lambda is
 * created on every invoke. The states passed are the caller's own holders, not copies, so the
 * lambda reads and writes what the screen shows.
 */
package app.listing;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PublishAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final boolean needsTerms;
    public final SearchViewModel viewModel;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final String listingId;
    public final boolean subscriptionCovers;
    public final MutableState selectedPlan;
    public final MutableState publishResult;

    public PublishAction(CoroutineScope scope, boolean needsTerms, SearchViewModel viewModel, MutableState loadingState, MutableState errorState, String listingId, boolean subscriptionCovers, MutableState selectedPlan, MutableState publishResult) {
        this.scope = scope;
        this.needsTerms = needsTerms;
        this.viewModel = viewModel;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.listingId = listingId;
        this.subscriptionCovers = subscriptionCovers;
        this.selectedPlan = selectedPlan;
        this.publishResult = publishResult;
    }

    @Override
    public final Unit invoke() {
        PublishListingTask request = new PublishListingTask(this.needsTerms, this.viewModel, this.loadingState, this.errorState, this.listingId, this.subscriptionCovers, this.selectedPlan, this.publishResult);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, request);
        return Unit.INSTANCE;
    }
}

/*
 * Click action that builds a PublishListingTask from the enabled flag, view model, query,
 * expanded flag and four states, then launches it on the scope. A new lambda is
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
    public final CoroutineScope $scope;
    public final boolean $enabled;
    public final SearchViewModel $viewModel;
    public final MutableState $queryState;
    public final MutableState $sortState;
    public final String $query;
    public final boolean $expanded;
    public final MutableState $pageState;
    public final MutableState $resultState;

    public PublishAction(CoroutineScope coroutineScope, boolean enabled, SearchViewModel homeViewModel, MutableState queryState, MutableState sortState, String query, boolean expanded, MutableState pageState, MutableState resultState) {
        this.$scope = coroutineScope;
        this.$enabled = enabled;
        this.$viewModel = homeViewModel;
        this.$queryState = queryState;
        this.$sortState = sortState;
        this.$query = query;
        this.$expanded = expanded;
        this.$pageState = pageState;
        this.$resultState = resultState;
    }

    @Override
    public final Unit invoke() {
        PublishListingTask request = new PublishListingTask(this.$enabled, this.$viewModel, this.$queryState, this.$sortState, this.$query, this.$expanded, this.$pageState, this.$resultState);
        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, request);
        return Unit.INSTANCE;
    }
}

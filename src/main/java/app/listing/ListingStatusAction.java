/*
 * Turns a kind number into a task for the listing and passes it to onAction without running it.
 * Kind 0 builds PinListingCoroutine (feature), 1 ShowListingTask (back online), 2
 * DeleteListingTask (delete), 3 CloseListingTask (rented or sold: close), and any other kind
 * HideListingTask (hide). Each task gets viewModel and listingId and is a suspend function
 * for onAction to run. ListingStatusConfirmAction and FeaturePromoteAction create it with the kind
 * that matches their prompt.
 */
package app.listing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ListingStatusAction implements Function0<Unit> {
    public final int kind;
    public final Function1 onAction;
    public final SearchViewModel viewModel;
    public final String listingId;

    public ListingStatusAction(Function1 onAction, SearchViewModel viewModel, String listingId, int kind) {
        this.kind = kind;
        this.onAction = onAction;
        this.viewModel = viewModel;
        this.listingId = listingId;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.onAction.invoke(new PinListingCoroutine(this.viewModel, this.listingId));
                break;
            case 1:
                this.onAction.invoke(new ShowListingTask(this.viewModel, this.listingId));
                break;
            case 2:
                this.onAction.invoke(new DeleteListingTask(this.viewModel, this.listingId));
                break;
            case 3:
                this.onAction.invoke(new CloseListingTask(this.viewModel, this.listingId));
                break;
            default:
                this.onAction.invoke(new HideListingTask(this.viewModel, this.listingId));
                break;
        }
        return Unit.INSTANCE;
    }
}

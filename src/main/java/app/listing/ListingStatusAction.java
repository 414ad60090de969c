/*
 * Turns a kind number into a task for the listing and passes it to onAction without running it.
 * Kind 0 builds PinListingCoroutine, 1 RefreshSearchAlerts, 2 ResetSearchTask, 3
 * LoadStateCoroutine, and any other kind DelayedLoadContinuation. Each task gets viewModel,
 * listingId and null. ListingStatusConfirmAction and FeaturePromoteAction create it with the kind
 * that matches their prompt.
 */
package app.listing;

public final class ListingStatusAction implements I4.a_2 {
    public final int kind;
    public final I4.c_2 onAction;
    public final SearchViewModel viewModel;
    public final String listingId;

    public ListingStatusAction(I4.c_2 function1, SearchViewModel homeViewModel, String str, int i) {
        this.kind = i;
        this.onAction = function1;
        this.viewModel = homeViewModel;
        this.listingId = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.onAction.invoke(new PinListingCoroutine(this.viewModel, this.listingId, null));
                break;
            case 1:
                this.onAction.invoke(new RefreshSearchAlerts(this.viewModel, this.listingId, null));
                break;
            case 2:
                this.onAction.invoke(new ResetSearchTask(this.viewModel, this.listingId, null));
                break;
            case 3:
                this.onAction.invoke(new LoadStateCoroutine(this.viewModel, this.listingId, null));
                break;
            default:
                this.onAction.invoke(new DelayedLoadContinuation(this.viewModel, this.listingId, null));
                break;
        }
        return u4.z_2.a;
    }
}

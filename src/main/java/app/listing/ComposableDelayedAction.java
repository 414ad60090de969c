/*
 * Replays ComposeFormsKt.showSubscriptionPrompt with the view model and a long id when invoked
 * with a composer. Every kind makes the same call with M.d_2.X(49), so the stored kind does not
 * change the output.
 */
package app.listing;

public final class ComposableDelayedAction implements I4.e_2 {
    public final int kind;
    public final SearchViewModel viewModel;
    public final long listingId;

    public ComposableDelayedAction(SearchViewModel homeViewModel, long j, int i, int i2) {
        this.kind = i2;
        this.viewModel = homeViewModel;
        this.listingId = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        M.p_2 composer = (M.p_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int iX = M.d_2.X(49);
                ComposeFormsKt.showSubscriptionPrompt(this.viewModel, this.listingId, composer, iX);
                break;
            default:
                int iX2 = M.d_2.X(49);
                ComposeFormsKt.showSubscriptionPrompt(this.viewModel, this.listingId, composer, iX2);
                break;
        }
        return u4.z_2.a;
    }
}

/*
 * Replays a composable call that needs the view model and a string key. Kinds 0 and 1 call
 * ComposeFormsKt.Content, and any other kind calls ComposeFormsKt.PublishListingScreen. Each call gets
 * changed with bit 0 set, passed through M.d_2.X. The Integer argument is unboxed but does not
 * influence the call.
 */
package app.listing;

public final class ComposableEventHandler implements I4.e_2 {
    public final int kind;
    public final SearchViewModel viewModel;
    /**
     * key is passed unchanged as the second argument of both calls.
     */
    public final String key;
    public final int changed;

    public ComposableEventHandler(SearchViewModel homeViewModel, String str, int i, int i2) {
        this.kind = i2;
        this.viewModel = homeViewModel;
        this.key = str;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        M.p_2 composer = (M.p_2) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int iX = M.d_2.X(this.changed | 1);
                ComposeFormsKt.ListingFormScreen(this.viewModel, this.key, composer, iX);
                break;
            case 1:
                int iX2 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.ListingFormScreen(this.viewModel, this.key, composer, iX2);
                break;
            default:
                int iX3 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.PublishListingScreen(this.viewModel, this.key, composer, iX3);
                break;
        }
        return u4.z_2.a;
    }
}

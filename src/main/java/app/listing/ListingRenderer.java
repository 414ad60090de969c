/*
 * Replays one of three composables chosen by mode: 0 calls AvailableUpdateContent for a view model and
 * route, 1 calls ListingCard for a listing, position and back callback, and any other value calls
 * SubscriptionStatus. The first constructor leaves mode to the caller, and the second always sets
 * 1.
 */
package app.listing;

import com.galmeno.yorognini.Listing;

public final class ListingRenderer implements I4.e_2 {

    public final int mode;

    public final Object subject;

    public final Object argument;

    public final int value;

    public ListingRenderer(SearchViewModel viewModel, Object argument, int value, int mode) {
        this.mode = mode;
        this.subject = viewModel;
        this.argument = argument;
        this.value = value;
    }

    /**
     * Here value holds the card position rather than flags, which is why mode 1 passes M.d_2.X(1)
     * instead of deriving flags from value.
     */
    public ListingRenderer(Listing listing, int value, I4.a_2 onBack, int changed) {
        this.mode = 1;
        this.subject = listing;
        this.value = value;
        this.argument = onBack;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        M.p_2 composer = (M.p_2) composerArg;
        Integer num = (Integer) changedArg;
        switch (mode) {
            case 0:
                num.intValue();
                // Modes 0 and 2 treat value as change flags and set bit 1 before M.d_2.X, so value
                // 2 becomes 3.
                int flags = M.d_2.X(this.value | 1);
                ComposeFormsKt.AvailableUpdateContent((SearchViewModel) this.subject, (AvailableUpdate) this.argument, composer, flags);
                return u4.z_2.a;
            case 1:
                num.getClass();
                int flags2 = M.d_2.X(1);
                Listing listing = (Listing) this.subject;
                int position = this.value;
                I4.a_2 onBack = (I4.a_2) this.argument;
                ComposeFormsKt.ListingCard(listing, position, onBack, composer, flags2);
                return u4.z_2.a;
            default:
                num.getClass();
                int flags3 = M.d_2.X(this.value | 1);
                PricingUi.SubscriptionStatus((SearchViewModel) this.subject, (Y.q_2) this.argument, composer, flags3);
                return u4.z_2.a;
        }
    }
}

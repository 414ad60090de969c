/*
 * Builds the confirmation for putting a listing on featured display or extending it, then hands it
 * to onAction as a Confirm. The Confirm's action is ListingStatusAction kind 0, which dispatches a
 * PinListingCoroutine for listingId. The featured flag picks wording that says the seven days are
 * included in the subscription. listing.featured picks extend versus start, for both the text and
 * the button label.
 */
package app.listing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.galmeno.yorognini.Listing;

public final class FeaturePromoteAction implements Function0<Unit> {
    public final Function1 onAction;
    public final boolean featured;
    public final Listing listing;
    public final String listingTitle;
    public final Function1 dispatcher;
    public final SearchViewModel viewModel;
    public final String listingId;

    public FeaturePromoteAction(Function1 function1, boolean z, Listing listing, String str, Function1 function12, SearchViewModel homeViewModel, String str2) {
        this.onAction = function1;
        this.featured = z;
        this.listing = listing;
        this.listingTitle = str;
        this.dispatcher = function12;
        this.viewModel = homeViewModel;
        this.listingId = str2;
    }

    @Override
    public final Unit invoke() {
        String j;
        boolean z = this.listing.getFeatured();
        // There are four cases. With the flag and listing.featured both true, the text offers an
        // included extension; with the flag alone, an included start. Otherwise the title goes
        // between a prefix and " ?", and listing.featured chooses the extend or start prefix.
        if (this.featured && z) {
            j = "Prolonger la une de 7 jours ? C'est inclus dans votre abonnement.";
        } else if (this.featured) {
            j = "Mettre cette annonce à la une pendant 7 jours ? C'est inclus dans votre abonnement.";
        } else if (z) {
            j = "Prolonger la une de 7 jours pour " + this.listingTitle + " ?";
        } else {
            j = "Mettre cette annonce à la une pendant 7 jours pour " + this.listingTitle + " ?";
        }
        String str = j;
        String str2 = z ? "Prolonger la une" : "Mettre à la une";
        String str3 = this.listingId;
        Function1 function1 = this.dispatcher;
        this.onAction.invoke(new Confirm(str, str2, false, new ListingStatusAction(function1, this.viewModel, str3, 0)));
        return Unit.INSTANCE;
    }
}

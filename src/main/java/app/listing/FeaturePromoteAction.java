/*
 * Builds the confirmation for putting a listing on featured display or extending it, then hands it
 * to onAction as a Confirm. The Confirm's action is ListingStatusAction kind 0, which dispatches a
 * PinListingCoroutine for listingId. The included flag picks wording that says the seven days are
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
    public final boolean included;
    public final Listing listing;
    public final String costLabel;
    public final Function1 dispatcher;
    public final SearchViewModel viewModel;
    public final String listingId;

    public FeaturePromoteAction(Function1 onAction, boolean included, Listing listing, String costLabel, Function1 dispatcher, SearchViewModel viewModel, String listingId) {
        this.onAction = onAction;
        this.included = included;
        this.listing = listing;
        this.costLabel = costLabel;
        this.dispatcher = dispatcher;
        this.viewModel = viewModel;
        this.listingId = listingId;
    }

    @Override
    public final Unit invoke() {
        String question;
        boolean alreadyFeatured = this.listing.getFeatured();
        // There are four cases. With the flag and listing.featured both true, the text offers an
        // included extension; with the flag alone, an included start. Otherwise the cost goes
        // between a prefix and " ?", and listing.featured chooses the extend or start prefix.
        if (this.included && alreadyFeatured) {
            question = "Prolonger la une de 7 jours ? C'est inclus dans votre abonnement.";
        } else if (this.included) {
            question = "Mettre cette annonce à la une pendant 7 jours ? C'est inclus dans votre abonnement.";
        } else if (alreadyFeatured) {
            question = "Prolonger la une de 7 jours pour " + this.costLabel + " ?";
        } else {
            question = "Mettre cette annonce à la une pendant 7 jours pour " + this.costLabel + " ?";
        }
        String confirmLabel = alreadyFeatured ? "Prolonger la une" : "Mettre à la une";
        this.onAction.invoke(new Confirm(question, confirmLabel, false, new ListingStatusAction(this.dispatcher, this.viewModel, this.listingId, 0)));
        return Unit.INSTANCE;
    }
}

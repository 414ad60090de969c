/*
 * Asks for confirmation before a listing status change. invoke picks one of four prompts by kind
 * and wraps it in a Confirm with a button label and a flag, then hands that Confirm to onAction.
 * Nothing changes on the listing here. The Confirm carries a ListingStatusAction that, when run,
 * gives dispatcher a task for the same view model and listing id. Kind 0 maps to
 * ListingStatusAction kind 1, kind 1 to 4, kind 2 to 3, and any other kind to 2.
 */
package app.listing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ListingStatusConfirmAction implements Function0<Unit> {
    public final int kind;
    public final Function1 onAction;
    public final Function1 dispatcher;
    public final SearchViewModel viewModel;
    public final String listingId;

    /**
     * onAction and dispatcher stay separate: onAction receives the Confirm now, and dispatcher
     * receives the task only when the confirmed action runs.
     */
    public ListingStatusConfirmAction(Function1 function1, Function1 function12, SearchViewModel homeViewModel, String str, int i) {
        this.kind = i;
        this.onAction = function1;
        this.dispatcher = function12;
        this.viewModel = homeViewModel;
        this.listingId = str;
    }

    @Override
    public final Unit invoke() {
        // Kind 2 (removal once rented or sold) and the default (permanent deletion with photos)
        // pass true as the Confirm's third argument; the reversible hide and republish prompts
        // pass false.
        switch (this.kind) {
            case 0:
                String str = this.listingId;
                Function1 function1 = this.dispatcher;
                SearchViewModel homeViewModel = this.viewModel;
                this.onAction.invoke(new Confirm("Remettre cette annonce en ligne ? Elle redevient visible dans les recherches.", "Remettre en ligne", false, new ListingStatusAction(function1, homeViewModel, str, 1)));
                break;
            case 1:
                String str2 = this.listingId;
                Function1 function12 = this.dispatcher;
                SearchViewModel homeViewModel2 = this.viewModel;
                this.onAction.invoke(new Confirm("Masquer cette annonce ? Elle n'apparaît plus dans les recherches ; son temps continue de courir.", "Masquer", false, new ListingStatusAction(function12, homeViewModel2, str2, 4)));
                break;
            case 2:
                String str3 = this.listingId;
                Function1 function13 = this.dispatcher;
                SearchViewModel homeViewModel3 = this.viewModel;
                this.onAction.invoke(new Confirm("Le bien est loué ou vendu ? L'annonce sera retirée du site.", "Loué / vendu", true, new ListingStatusAction(function13, homeViewModel3, str3, 3)));
                break;
            default:
                String str4 = this.listingId;
                Function1 function14 = this.dispatcher;
                SearchViewModel homeViewModel4 = this.viewModel;
                this.onAction.invoke(new Confirm("Supprimer définitivement cette annonce et ses photos ? C'est irréversible.", "Supprimer", true, new ListingStatusAction(function14, homeViewModel4, str4, 2)));
                break;
        }
        return Unit.INSTANCE;
    }
}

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
    public ListingStatusConfirmAction(Function1 onAction, Function1 dispatcher, SearchViewModel viewModel, String listingId, int kind) {
        this.kind = kind;
        this.onAction = onAction;
        this.dispatcher = dispatcher;
        this.viewModel = viewModel;
        this.listingId = listingId;
    }

    @Override
    public final Unit invoke() {
        // Kind 2 (removal once rented or sold) and the default (permanent deletion with photos)
        // pass true as the Confirm's third argument; the reversible hide and republish prompts
        // pass false.
        switch (this.kind) {
            case 0:
                this.onAction.invoke(new Confirm("Remettre cette annonce en ligne ? Elle redevient visible dans les recherches.", "Remettre en ligne", false, new ListingStatusAction(this.dispatcher, this.viewModel, this.listingId, 1)));
                break;
            case 1:
                this.onAction.invoke(new Confirm("Masquer cette annonce ? Elle n'apparaît plus dans les recherches ; son temps continue de courir.", "Masquer", false, new ListingStatusAction(this.dispatcher, this.viewModel, this.listingId, 4)));
                break;
            case 2:
                this.onAction.invoke(new Confirm("Le bien est loué ou vendu ? L'annonce sera retirée du site.", "Loué / vendu", true, new ListingStatusAction(this.dispatcher, this.viewModel, this.listingId, 3)));
                break;
            default:
                this.onAction.invoke(new Confirm("Supprimer définitivement cette annonce et ses photos ? C'est irréversible.", "Supprimer", true, new ListingStatusAction(this.dispatcher, this.viewModel, this.listingId, 2)));
                break;
        }
        return Unit.INSTANCE;
    }
}

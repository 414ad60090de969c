/*
 * Three-mode action over two untyped slots. Kind 0 applies f$1 as a SearchAlert through the
 * SearchViewModel in f$0. Kind 1 stores the alert in the state held in f$0. Any other kind passes
 * the place of the PlaceSuggestion in f$0 to selectPlace along with the state in f$1.
 */
package app.listing;

import com.galmeno.yorognini.SearchAlert;

import app.api.Place;
import app.api.PlaceSuggestion;

public final class AlertAction implements I4.a_2 {
    public final int $switching_field;
    public final Object f$0;
    public final Object f$1;

    public AlertAction(int kind, Object first, Object second) {
        this.$switching_field = kind;
        this.f$0 = first;
        this.f$1 = second;
    }

    /**
     * Fixes kind 1 and stores alertState in f$0 and alert in f$1, the reverse of the parameter
     * order.
     */
    public AlertAction(SearchAlert alert, M.b0_2 alertState) {
        this.$switching_field = 1;
        this.f$1 = alert;
        this.f$0 = alertState;
    }

    @Override
    public final Object invoke() {
        switch (this.$switching_field) {
            case 0:
                ((SearchViewModel) this.f$0).applyAlert((SearchAlert) this.f$1);
                return u4.z_2.a;
            case 1:
                ((M.b0_2) this.f$0).setValue((SearchAlert) this.f$1);
                return u4.z_2.a;
            default: {
                // In this mode the suggestion sits in f$0 and the state in f$1, so each slot holds
                // a different type than in kind 1. A mismatch fails at the casts.
                Place place = ((PlaceSuggestion) this.f$0).place;
                ComposeFormsKt.selectPlace((M.b0_2) this.f$1, place);
                return u4.z_2.a;
            }
        }
    }
}

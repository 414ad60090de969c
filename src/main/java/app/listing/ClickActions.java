/*
 * Collects several click handlers in one no-argument callback, chosen by mode. The three Object
 * fields change meaning per mode and are cast back inside invoke. Modes 0 to 2 clear or set holder
 * values and call the receiver, modes 3 and 4 act on search filters, mode 5 copies a contact's
 * phone and shows a toast, and any other mode launches a notifications refresh.
 */
package app.listing;

import app.api.Place;
import app.search.PlaceSearchUtils;
import com.galmeno.yorognini.Contact;
import com.galmeno.yorognini.SearchFilters;
import java.util.List;

public final class ClickActions implements I4.a_2 {

    public final int mode;

    public final Object receiver;

    public final Object target;

    public final Object holder;

    public ClickActions(Object receiver, Object target, M.b0_2 holder, int mode) {
        this.mode = mode;
        this.receiver = receiver;
        this.target = target;
        this.holder = holder;
    }

    /**
     * Fills the same fields as the other constructor, but takes holder and target in the opposite
     * argument order. Both constructors leave mode to the caller.
     */
    public ClickActions(Object receiver, Object holder, Object target, int mode) {
        this.mode = mode;
        this.receiver = receiver;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        u4.z_2 unit = u4.z_2.a;
        switch (this.mode) {
            case 0:
                ((M.b0_2) this.holder).setValue("");
                ((M.b0_2) this.target).setValue("");
                ((I4.c_2) this.receiver).invoke(Boolean.FALSE);
                break;
            // Modes 1 and 2 pass target to the receiver and then set holder to false. Mode 1 casts
            // target to String first.
            case 1:
                ((I4.c_2) this.receiver).invoke((String) this.target);
                List list = SelectionDialogs.choices;
                ((M.b0_2) this.holder).setValue(Boolean.FALSE);
                break;
            case 2:
                ((I4.c_2) this.receiver).invoke(this.target);
                List list2 = SelectionDialogs.choices;
                ((M.b0_2) this.holder).setValue(Boolean.FALSE);
                break;
            case 3:
                List list3 = SearchFilterScreen.sortOptions;
                ((M.b0_2) this.holder).setValue("");
                SearchFilters searchFilters = (SearchFilters) this.receiver;
                // The filters are rewritten only when a query exists. A null query leaves the view
                // model untouched, although holder has already been cleared.
                if (searchFilters.query != null) {
                    // Mask 3071 keeps every field except the query, which is cleared.
                    SearchFilters searchFiltersCopy = SearchFilters.copy$default(searchFilters, null, null, null, null, null, null, null, null, null, false, null, null, 3071);
                    ((SearchViewModel) this.target).updateSearchFilters(searchFiltersCopy);
                }
                break;
            case 4:
                // Passes the places derived from the filters through v4.m_2.i0, stores the result
                // in holder, then sets target to true through setBooleanState.
                Place place = (Place) v4.m_2.i0(PlaceSearchUtils.toPlaces((SearchFilters) this.receiver));
                List list4 = SearchFilterScreen.sortOptions;
                ((M.b0_2) this.holder).setValue(place);
                SearchFilterScreen.setBooleanState((M.b0_2) this.target, true);
                break;
            case 5:
                F0.f_2 phoneText = new F0.f_2(6, ((Contact) this.holder).phone, null);
                ((x0.g_2) (x0.d0_2) this.receiver).a(phoneText);
                ((SearchViewModel) this.target).setToast("Numéro copié.");
                break;
            default:
                RefreshNotificationsContinuation refresh = new RefreshNotificationsContinuation((SearchViewModel) this.holder, (W.r_2) this.target, null);
                T4.G.v((Y4.c_2) this.receiver, null, refresh, 3);
                break;
        }
        return unit;
    }
}

/*
 * Two-argument callback with two modes, fixed by which constructor is used. Kind 0 renders
 * CounterRow from text, value, range and onChange. Kind 1 renders PointsPurchaseContent from the
 * manager, map, text and value. Slots f$2 and f$3 hold different types in each mode, and invoke
 * casts them to match its kind. Only the first argument is used, as the composer. The changed
 * parameter is not kept: the branches pass M.d_2.X(7) and M.d_2.X(9).
 */
package app.listing;

import java.util.LinkedHashMap;

public final class FilterEventHandler implements I4.e_2 {
    public final int $switching_field;
    public final Object f$2;
    public final Object f$3;
    public final String f$0;
    public final int f$1;

    /**
     * Builds kind 1, with the manager in f$2 and the map in f$3.
     */
    public FilterEventHandler(PointsBillingManager manager, LinkedHashMap map, String text, int value, int changed) {
        this.$switching_field = 1;
        this.f$2 = manager;
        this.f$3 = map;
        this.f$0 = text;
        this.f$1 = value;
    }

    /**
     * Builds kind 0, with the range in f$2 and onChange in f$3.
     */
    public FilterEventHandler(String text, int value, N4.h_2 range, I4.c_2 onChange, int changed) {
        this.$switching_field = 0;
        this.f$0 = text;
        this.f$1 = value;
        this.f$2 = range;
        this.f$3 = onChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$switching_field) {
            case 0: {
                M.p_2 composer = (M.p_2) obj;
                int changedFlags = M.d_2.X(7);
                ComposeFormsKt.CounterRow(this.f$0, this.f$1, (N4.h_2) this.f$2, (I4.c_2) this.f$3, composer, changedFlags);
                return u4.z_2.a;
            }
            default: {
                M.p_2 composer = (M.p_2) obj;
                int changedFlags = M.d_2.X(9);
                ComposeFormsKt.PointsPurchaseContent((PointsBillingManager) this.f$2, (LinkedHashMap) this.f$3, this.f$0, this.f$1, composer, changedFlags);
                return u4.z_2.a;
            }
        }
    }
}

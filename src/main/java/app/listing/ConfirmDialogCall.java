/*
 * Packs the arguments for one of two composable calls and replays them when invoked with a
 * composer. Kind 0 calls SearchFilterComponentsKt.FilterSuggestions, and any other kind calls
 * PricingUi.PlanButton. The fields are shared Object slots, so each constructor fixes both kind
 * and the type stored in each slot.
 */
package app.listing;

import com.galmeno.yorognini.Subscription;

import java.util.List;

public final class ConfirmDialogCall implements I4.e_2 {
    public final int kind;
    public final Object labels;
    public final u4.e_2 onDismiss;
    public final Object subscription;
    public final Object text;
    public final String title;
    public final boolean enabled;

    public ConfirmDialogCall(String str, List list, I4.c_2 function1, Y.q_2 modifier, boolean z, U.a_2 composableLambda, int i) {
        this.kind = 0;
        this.title = str;
        this.labels = list;
        this.text = function1;
        this.subscription = modifier;
        this.enabled = z;
        this.onDismiss = composableLambda;
    }

    public ConfirmDialogCall(String str, String str2, String str3, boolean z, Subscription subscription, I4.a_2 function0, int i) {
        this.kind = 1;
        this.title = str;
        this.labels = str2;
        this.text = str3;
        this.enabled = z;
        this.subscription = subscription;
        this.onDismiss = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts hold only while each kind's slots keep the types its constructor stored. For
        // example, labels is a List for kind 0 but a String for kind 1, and a mismatch throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                M.p_2 composer = (M.p_2) obj;
                ((Integer) obj2).getClass();
                // Both branches pass the result of M.d_2.X(1), a fixed input, rather than anything
                // derived from the stored fields.
                int iX = M.d_2.X(1);
                SearchFilterComponentsKt.FilterSuggestions(this.title, (List) this.labels, (I4.c_2) this.text, (Y.q_2) this.subscription, this.enabled, (U.a_2) this.onDismiss, composer, iX);
                break;
            default:
                M.p_2 composer2 = (M.p_2) obj;
                ((Integer) obj2).getClass();
                PricingUi.PlanButton(this.title, (String) this.labels, (String) this.text, this.enabled, (Subscription) this.subscription, (I4.a_2) this.onDismiss, composer2, M.d_2.X(1));
                break;
        }
        return u4.z_2.a;
    }
}

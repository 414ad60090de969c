/*
 * Holds the arguments for one CostsNotice call and replays them whenever it is invoked with a
 * composer, so the notice is drawn again with identical inputs.
 */
package app.listing;

import com.galmeno.yorognini.Costs;

public final class SectionRenderer implements I4.e_2 {

    public final Costs costs;

    public final boolean enabled;

    public final Y.n_2 modifier;

    public final int changed;

    public SectionRenderer(Costs costs, boolean enabled, Y.n_2 modifier, int changed) {
        this.costs = costs;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        M.p_2 composer = (M.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Sets the lowest bit of the stored changed flags before passing them through M.d_2.X. For
        // example, changed 4 goes in as 5.
        int flags = M.d_2.X(this.changed | 1);
        boolean enabled = this.enabled;
        Y.n_2 modifier = this.modifier;
        ComposeFormsKt.CostsNotice(this.costs, enabled, modifier, composer, flags);
        return u4.z_2.a;
    }
}

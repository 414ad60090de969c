/*
 * Replays one of two composable calls using arguments stored at construction. Each constructor
 * fixes mode and packs different types into the shared content, primary and secondary fields, and
 * invoke casts them back by mode. Mode 0 calls OptionRow with three strings held in title, primary
 * and secondary. Mode 1 calls ActionButton with the no-argument callbacks held in primary and
 * secondary.
 */
package app.listing;

public final class DialogRenderer implements I4.e_2 {

    // 0 renders an option row, 1 an action button.
    public final int mode;

    public final String title;

    public final boolean selected;

    public final Object content;

    public final Object primary;

    public final Object secondary;

    public final int changed;

    public final int defaultFlags;

    /**
     * In the mode 1 constructor, primary and secondary are callbacks, and secondary is later
     * handed on as onDismiss.
     */
    public DialogRenderer(String title, boolean selected, U.a_2 content, I4.a_2 primary, I4.a_2 secondary, int changed, int defaultFlags) {
        this.mode = 1;
        this.title = title;
        this.selected = selected;
        this.content = content;
        this.primary = primary;
        this.secondary = secondary;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    /**
     * In the mode 0 constructor, primary and secondary hold the description and a second string,
     * both passed on to OptionRow.
     */
    public DialogRenderer(l0.e_2 content, String title, String primary, String secondary, boolean selected, int changed, int defaultFlags) {
        this.mode = 0;
        this.content = content;
        this.title = title;
        this.primary = primary;
        this.secondary = secondary;
        this.selected = selected;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                M.p_2 composer = (M.p_2) composerArg;
                ((Integer) changedArg).getClass();
                // Sets bit 1 on changed before M.d_2.X, so changed 0 becomes 1. defaultFlags is
                // passed on untouched as the last argument.
                int flags = M.d_2.X(this.changed | 1);
                l0.e_2 painter = (l0.e_2) this.content;
                String title = this.title;
                String description = (String) this.primary;
                boolean selected = this.selected;
                int defaults = this.defaultFlags;
                ComposeFormsKt.OptionRow(painter, title, description, (String) this.secondary, selected, composer, flags, defaults);
                return u4.z_2.a;
            default:
                M.p_2 composer2 = (M.p_2) composerArg;
                ((Integer) changedArg).getClass();
                int flags2 = M.d_2.X(this.changed | 1);
                I4.a_2 onDismiss = (I4.a_2) this.secondary;
                int defaults2 = this.defaultFlags;
                ComposeFormsKt.ToggleChip(this.title, this.selected, (U.a_2) this.content, (I4.a_2) this.primary, onDismiss, composer2, flags2, defaults2);
                return u4.z_2.a;
        }
    }
}

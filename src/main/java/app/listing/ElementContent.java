/*
 * Stores the arguments of one listing composable call and replays them when invoked with a
 * composer. Kind 0 calls ListingComposablesKt.InfoRow and any other kind calls
 * ListingComposablesKt.LabeledSection. The untyped data and content fields are cast to the types
 * each target needs only at call time.
 */
package app.listing;

public final class ElementContent implements I4.e_2 {
    public final int kind;
    public final String text;
    /**
     * Must be a String for kind 0 and a Y.q_2 otherwise; the wrong type throws ClassCastException
     * only when invoke runs, not at construction.
     */
    public final Object data;
    public final I4.e_2 content;
    public final int changed;
    public final int mask;

    /**
     * kind is the last parameter even though it is the first field.
     */
    public ElementContent(String text, Object data, I4.e_2 content, int changed, int mask, int kind) {
        this.kind = kind;
        this.text = text;
        this.data = data;
        this.content = content;
        this.changed = changed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        int currentKind = this.kind;
        final Object data = this.data;
        final int mask = this.mask;
        final I4.e_2 content = this.content;
        final String text = this.text;
        switch (currentKind) {
            case 0:
                M.p_2 composer = (M.p_2) composerObject;
                ((Integer) changedFlags).getClass();
                // changedFlags itself is only type-checked; this.changed with bit 0 set, so 4
                // becomes 5, goes through M.d_2.X instead.
                final int updateChangedFlags = M.d_2.X(this.changed | 1);
                ListingComposablesKt.InfoRow(text, (String) data, content, composer, updateChangedFlags, mask);
                return u4.z_2.a;
            default:
                M.p_2 composer2 = (M.p_2) composerObject;
                ((Integer) changedFlags).getClass();
                final int updateChangedFlags2 = M.d_2.X(this.changed | 1);
                // content must be a U.a_2 for this kind, even though the field is typed as I4.e_2.
                U.a_2 lambdaContent = (U.a_2) content;
                ListingComposablesKt.LabeledSection(text, (Y.q_2) data, lambdaContent, composer2, updateChangedFlags2, mask);
                return u4.z_2.a;
        }
    }
}

/*
 * Replays one ComposeFormsKt.TermsCheckbox call with the stored flag and callback whenever it is
 * invoked with a composer, then returns u4.z_2.a.
 */
package app.listing;

public final class TermsCheckboxRestart implements I4.e_2 {
    public final boolean enabled;
    public final I4.c_2 callback;
    public final int changed;

    /**
     * The parameter order is changed, callback, enabled, which differs from the field order.
     */
    public TermsCheckboxRestart(int changed, I4.c_2 callback, boolean enabled) {
        this.enabled = enabled;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        M.p_2 composer = (M.p_2) composerObject;
        ((Integer) changedFlags).getClass();
        // The incoming changedFlags only has to pass the Integer cast; the stored changed value
        // with bit 0 set, so 0 becomes 1, goes through M.d_2.X.
        final int updateChangedFlags = M.d_2.X(this.changed | 1);
        final boolean enabled = this.enabled;
        final I4.c_2 callback = this.callback;
        ComposeFormsKt.TermsCheckbox(enabled, callback, composer, updateChangedFlags);
        return u4.z_2.a;
    }
}

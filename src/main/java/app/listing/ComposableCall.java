/*
 * Captures the arguments of one ComposeFormsKt.TopBar call so that it can be repeated through the
 * I4.e_2 interface. Only the composer comes from the caller; every other argument is replayed from
 * the fields.
 */
package app.listing;

public final class ComposableCall implements I4.e_2 {
    public final String text;
    public final boolean enabled;
    public final I4.e_2 content;
    public final I4.a_2 onClick;
    public final int changed;
    public final int mask;

    public ComposableCall(String text, boolean enabled, I4.e_2 content, I4.a_2 onClick, int changed, int mask) {
        this.text = text;
        this.enabled = enabled;
        this.content = content;
        this.onClick = onClick;
        this.changed = changed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        final M.p_2 composer = (M.p_2) composerObject;
        ((Integer) changedFlags).getClass();
        // changedFlags is only checked by the cast above, which throws if it is null or not an
        // Integer. The stored changed value is used instead, with bit 0 set before it passes
        // through M.d_2.X, so changed 6 becomes 7.
        final int updateChangedFlags = M.d_2.X(this.changed | 1);
        final String text = this.text;
        final boolean enabled = this.enabled;
        final I4.e_2 content = this.content;
        final I4.a_2 onClick = this.onClick;
        final int mask = this.mask;
        ComposeFormsKt.TopBar(text, enabled, content, onClick, composer, updateChangedFlags, mask);
        return u4.z_2.a;
    }
}

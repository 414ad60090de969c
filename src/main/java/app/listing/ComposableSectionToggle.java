/*
 * Replays AppTheme.ThemedContent with the stored content and enabled flag once a composer is
 * supplied, always passing M.d_2.X(49). The argument order differs from the constructor: the int
 * and composer come first.
 */
package app.listing;

public final class ComposableSectionToggle implements I4.e_2 {
    public final U.a_2 content;
    public final boolean enabled;

    public ComposableSectionToggle(boolean z, U.a_2 composableLambda, int i) {
        this.enabled = z;
        this.content = composableLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.p_2 composer = (M.p_2) obj;
        ((Integer) obj2).getClass();
        AppTheme.ThemedContent(M.d_2.X(49), composer, this.content, this.enabled);
        return u4.z_2.a;
    }
}

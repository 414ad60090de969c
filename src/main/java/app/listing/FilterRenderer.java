/*
 * Replays a showBuyCard call with the two stored ints, the enabled flag and the click callback
 * whenever it is invoked with a composer.
 */
package app.listing;

public final class FilterRenderer implements I4.e_2 {

    public final int firstValue;

    public final int secondValue;

    public final boolean enabled;

    public final I4.a_2 onClick;

    public FilterRenderer(int firstValue, int secondValue, boolean enabled, I4.a_2 onClick, int changed) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    /**
     * Casts the first argument to the composer type. The Integer argument is only checked for null
     * through getClass and is otherwise ignored.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        M.p_2 composer = (M.p_2) composerArg;
        ((Integer) changedArg).getClass();
        int flags = M.d_2.X(1);
        boolean enabled = this.enabled;
        I4.a_2 onClick = this.onClick;
        ComposeFormsKt.showBuyCard(this.firstValue, this.secondValue, enabled, onClick, composer, flags);
        return u4.z_2.a;
    }
}

/*
 * Stores a target and a changed value so that a composable call can be replayed later with a
 * composer; kind picks the screen. Kinds 0 to 21 cast target to SearchViewModel and call a
 * ComposeFormsKt or PricingUi function. Any other kind casts target to String for
 * PricingUi.Notice. The constructor that takes only a SearchViewModel always yields kind 9, the
 * subscription status call.
 */
package app.listing;

public final class ComposableUpdater implements I4.e_2 {
    /**
     * changed is passed on to M.d_2.X after its lowest bit is set.
     */
    public final int changed;
    public final Object target;
    public final int kind;

    /**
     * Fixes kind to 9, so this instance always renders PricingUi.SubscriptionStatus.
     */
    public ComposableUpdater(SearchViewModel homeViewModel, int i) {
        this.kind = 9;
        this.target = homeViewModel;
        this.changed = i;
    }

    /**
     * The caller picks kind. target must be a SearchViewModel for kinds 0 to 21 and a String for
     * every other kind, otherwise invoke throws ClassCastException.
     */
    public ComposableUpdater(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        M.p_2 composer = (M.p_2) obj;
        // obj2 must be an Integer. It is only unboxed, so a null throws NullPointerException, but
        // its value never affects the call.
        Integer num = (Integer) obj2;
        // Several kinds make the same call (0 and 1, 7 and 8, 10 to 21). They remain distinct
        // numbers because callers choose kind, so each must keep matching what callers pass.
        switch (i) {
            case 0:
                num.intValue();
                // The OR sets bit 0 whatever changed held: changed 6 gives 7, and changed 7 stays
                // 7. The result goes through M.d_2.X before reaching the screen.
                int iX = M.d_2.X(this.changed | 1);
                ComposeFormsKt.ProfileScreen((SearchViewModel)this.target, composer, iX);
                break;
            case 1:
                num.intValue();
                int iX2 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.ProfileScreen((SearchViewModel)this.target, composer, iX2);
                break;
            case 2:
                num.intValue();
                int iX3 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.HiddenAdvertisersScreen((SearchViewModel)this.target, composer, iX3);
                break;
            case 3:
                num.intValue();
                int iX4 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.WalletScreen((SearchViewModel)this.target, composer, iX4);
                break;
            case 4:
                num.intValue();
                int iX5 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.NotificationsScreen((SearchViewModel)this.target, composer, iX5);
                break;
            case 5:
                num.intValue();
                int iX6 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.NotificationSettingsScreen((SearchViewModel)this.target, composer, iX6);
                break;
            case 6:
                num.intValue();
                int iX7 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.SearchAlertsSection((SearchViewModel) this.target, composer, iX7);
                break;
            case 7:
                num.intValue();
                int iX8 = M.d_2.X(this.changed | 1);
                // PricingUi.OptionalSection receives the view model the same way the
                // ComposeFormsKt screens do, and both kind 7 and kind 8 reach it.
                PricingUi.OptionalSection((SearchViewModel)this.target, composer, iX8);
                break;
            case 8:
                num.intValue();
                int iX9 = M.d_2.X(this.changed | 1);
                PricingUi.OptionalSection((SearchViewModel)this.target, composer, iX9);
                break;
            case 9:
                num.getClass();
                int iX10 = M.d_2.X(this.changed | 1);
                // Kind 9 is the only branch with an extra argument, Y.n_2.b, placed between the
                // view model and the composer.
                PricingUi.SubscriptionStatus((SearchViewModel)this.target, Y.n_2.b, composer, iX10);
                break;
            case 10:
                num.intValue();
                int iX11 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX11);
                break;
            case 11:
                num.intValue();
                int iX12 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX12);
                break;
            case 12:
                num.intValue();
                int iX13 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX13);
                break;
            case 13:
                num.intValue();
                int iX14 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX14);
                break;
            case 14:
                num.intValue();
                int iX15 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX15);
                break;
            case 15:
                num.intValue();
                int iX16 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX16);
                break;
            case 16:
                num.intValue();
                int iX17 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX17);
                break;
            case 17:
                num.intValue();
                int iX18 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX18);
                break;
            case 18:
                num.intValue();
                int iX19 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX19);
                break;
            case 19:
                num.intValue();
                int iX20 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX20);
                break;
            case 20:
                num.intValue();
                int iX21 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX21);
                break;
            case 21:
                num.intValue();
                int iX22 = M.d_2.X(this.changed | 1);
                ComposeFormsKt.renderContent((SearchViewModel)this.target, composer, iX22);
                break;
            default:
                num.getClass();
                int iX23 = M.d_2.X(this.changed | 1);
                // Reached for kinds 22 and up and for negative kinds; target must be a String
                // here.
                PricingUi.Notice((String)this.target, composer, iX23);
                break;
        }
        return u4.z_2.a;
    }
}

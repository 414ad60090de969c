/*
 * Draws the screen through J.r_2.b, passing HomeScreenContent and NotificationsBadgeIcon, each
 * wrapped by U.f_2.b. The stored color goes only to the badge icon.
 */
package app.listing;

public final class ScreenContent implements I4.e_2 {

    public final SearchViewModel viewModel;

    public final long color;

    public ScreenContent(SearchViewModel viewModel, long color) {
        this.viewModel = viewModel;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        M.p_2 composer = (M.p_2) composerArg;
        // Skips the body when the caller reports no changes.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
            // Reached only when the low two bits of the flags equal 2 and composer.B() is true.
            // Flags 6 qualify here, flags 7 do not.
            composer.P();
        } else {
            J.r_2.b(U.f_2.b(-1898803176, new HomeScreenContent(this.viewModel, 4), composer), null, U.f_2.b(-1250210406, new NotificationsBadgeIcon(this.viewModel, this.color), composer), composer, 390);
        }
        return u4.z_2.a;
    }
}

/*
 * Draws the screen through BadgedBox, passing HomeScreenContent and NotificationsTabIcon, each
 * wrapped by rememberComposableLambda. The stored color goes only to the badge icon.
 */
package app.listing;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.material3.BadgeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScreenContent implements Function2<Composer, Integer, Unit> {

    public final SearchViewModel viewModel;

    public final long color;

    public ScreenContent(SearchViewModel viewModel, long color) {
        this.viewModel = viewModel;
        this.color = color;
    }

    @Override
    public final Unit invoke(Composer composer, Integer changedArg) {
        // Skips the body when the caller reports no changes.
        if ((changedArg.intValue() & 3) == 2 && composer.getSkipping()) {
            // Reached only when the low two bits of the flags equal 2 and getSkipping() is true.
            // Flags 6 qualify here, flags 7 do not.
            composer.skipToGroupEnd();
        } else {
            Function3<BoxScope, Composer, Integer, Unit> badge = (scope, c, changed) -> {
                SearchFilterScreen.HomeScreenContent(4, this.viewModel, c, 0);
                return Unit.INSTANCE;
            };
            NotificationsTabIcon icon = new NotificationsTabIcon(this.viewModel, this.color);
            Function3<BoxScope, Composer, Integer, Unit> content = (scope, c, changed) -> {
                icon.invoke(scope, c, 0);
                return Unit.INSTANCE;
            };
            BadgeKt.BadgedBox((Function3) ComposableLambdaKt.rememberComposableLambda(-1898803176, true, badge, composer, 54), null, (Function3) ComposableLambdaKt.rememberComposableLambda(-1250210406, true, content, composer, 54), composer, 390, 2);
        }
        return Unit.INSTANCE;
    }
}

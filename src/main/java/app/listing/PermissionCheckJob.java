/*
 * Checks whether the app may post notifications for the stored context and writes the Boolean
 * result into grantedState.
 */
package app.listing;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import notifications.PushNotifications;

public final class PermissionCheckJob implements Function0<Unit> {

    public final Context context;

    public final MutableState<Boolean> grantedState;

    public PermissionCheckJob(Context context, MutableState<Boolean> grantedState) {
        this.context = context;
        this.grantedState = grantedState;
    }

    @Override
    public final Unit invoke() {
        // The result is written with setValue and replaces whatever grantedState held before this
        // run.
        Boolean granted = PushNotifications.canNotify(this.context);
        this.grantedState.setValue(granted);
        return Unit.INSTANCE;
    }
}

/*
 * Replays ComposeFormsKt.NotificationItem for one notification, with its id and open callback,
 * when invoked with a composer. The int given to the composable is always M.d_2.X(49), and the
 * Integer argument only has to be a non-null Integer.
 */
package app.listing;

import com.galmeno.yorognini.AppNotification;

public final class NotificationOpenAction implements I4.e_2 {
    public final AppNotification notification;
    public final long notificationId;
    public final I4.a_2 onOpen;

    public NotificationOpenAction(AppNotification appNotification, long j, I4.a_2 function0, int i) {
        this.notification = appNotification;
        this.notificationId = j;
        this.onOpen = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.p_2 composer = (M.p_2) obj;
        ((Integer) obj2).getClass();
        int iX = M.d_2.X(49);
        ComposeFormsKt.NotificationItem(this.notification, this.notificationId, this.onOpen, composer, iX);
        return u4.z_2.a;
    }
}

/*
 * Checks whether the permission test passes for the stored context and writes the Boolean result
 * into grantedState. invoke copies the job through create with the new continuation before running
 * invokeSuspend.
 */
package app.listing;

import android.content.Context;
import app.permissions.PermissionChecks;

public final class PermissionCheckJob extends A4.i_2 implements I4.e_2 {

    public final Context context;

    public final M.b0_2 grantedState;

    public PermissionCheckJob(Context context, M.b0_2 grantedState, y4.c_2 completion) {
        super(2, completion);
        this.context = context;
        this.grantedState = grantedState;
    }

    @Override
    public final y4.c_2 create(Object value, y4.c_2 completion) {
        // Every copy keeps the same context and state holder, so all copies write to the one
        // shared grantedState.
        return new PermissionCheckJob(this.context, this.grantedState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PermissionCheckJob) create((T4.E_2) scope, (y4.c_2) continuation)).invokeSuspend(u4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z4.a_2 suspended = z4.a_2.COROUTINE_SUSPENDED;
        f1.b_2.y(result);
        // The result is written with setValue and replaces whatever grantedState held before this
        // run.
        Boolean granted = PermissionChecks.isGranted(this.context);
        this.grantedState.setValue(granted);
        return u4.z_2.a;
    }
}

/*
 * Two-argument callback that renders a prompt from the stored permission text and the allow and
 * cancel actions. Kind 0 calls showPermissionPrompt and any other kind calls showActionPrompt.
 * Only the first argument is used, cast to M.p_2, and both branches pass M.d_2.X(1) rather than a
 * stored changed value.
 */
package app.listing;

public final class ScopedAction implements I4.e_2 {
    public final int $switching_field;
    public final String $permission;
    public final I4.a_2 $onAllow;
    public final I4.a_2 $onCancel;

    public ScopedAction(String permission, I4.a_2 onAllow, I4.a_2 onCancel, int changed, int kind) {
        this.$switching_field = kind;
        this.$permission = permission;
        this.$onAllow = onAllow;
        this.$onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.p_2 composer = (M.p_2) obj;
        switch (this.$switching_field) {
            case 0: {
                int changedFlags = M.d_2.X(1);
                ComposeFormsKt.showPermissionPrompt(this.$permission, this.$onAllow, this.$onCancel, composer, changedFlags);
                return u4.z_2.a;
            }
            default: {
                int changedFlags = M.d_2.X(1);
                ComposeFormsKt.showActionPrompt(this.$permission, this.$onAllow, this.$onCancel, composer, changedFlags);
                return u4.z_2.a;
            }
        }
    }
}

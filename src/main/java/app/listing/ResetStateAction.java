/*
 * Wraps another callback with a state change whose order depends on mode.
 */
package app.listing;

public final class ResetStateAction implements I4.a_2 {

    public final int mode;

    public final I4.a_2 action;

    public final M.b0_2 state;

    public ResetStateAction(I4.a_2 action, M.b0_2 state, int mode) {
        this.mode = mode;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            // Mode 0 sets the state to false before running the action. Any other mode runs the
            // action first and only then sets the state to null.
            case 0:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return u4.z_2.a;
            default:
                this.action.invoke();
                this.state.setValue(null);
                return u4.z_2.a;
        }
    }
}

/*
 * Runs the wrapped action once per invoke. Every kind, known or not, takes the same path, so kind
 * never changes behaviour. The action's return value is discarded, and the unit marker u4.z_2.a is
 * returned once the action returns.
 */
package app.listing;

public final class InvokeDelegate implements I4.a_2 {
    public final int $switching_field;
    public final I4.a_2 $action;

    public InvokeDelegate(int kind, I4.a_2 action) {
        this.$switching_field = kind;
        this.$action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.$switching_field) {
            case 0: {
                this.$action.invoke();
                return u4.z_2.a;
            }
            case 1: {
                this.$action.invoke();
                return u4.z_2.a;
            }
            case 2: {
                this.$action.invoke();
                return u4.z_2.a;
            }
            case 3: {
                this.$action.invoke();
                return u4.z_2.a;
            }
            default: {
                this.$action.invoke();
                return u4.z_2.a;
            }
        }
    }
}

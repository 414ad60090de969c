/*
 * Implements the no-argument I4.a_2 callback by handing a fixed boolean to a stored one-argument
 * callback, either negated or as is, depending on kind.
 */
package app.listing;

public final class BooleanCallback implements I4.a_2 {
    public final int kind;
    public final I4.c_2 callback;
    public final boolean value;

    public BooleanCallback(int kind, I4.c_2 callback, boolean value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int currentKind = this.kind;
        final I4.c_2 callback = this.callback;
        final boolean value = this.value;
        // Kind 0 sends the opposite of value, so value true calls the callback with false; any
        // other kind sends value unchanged. The callback's own result is discarded and u4.z_2.a is
        // returned.
        switch (currentKind) {
            case 0:
                Boolean toggled = !value;
                callback.invoke(toggled);
                return u4.z_2.a;
            default:
                Boolean unchanged = value;
                callback.invoke(unchanged);
                return u4.z_2.a;
        }
    }
}

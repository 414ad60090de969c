/*
 * Wraps a deferred composable call with captured arguments. Invoking it with a composer renders
 * either a toggle item or a labeled field, depending on which constructor built it. The second
 * argument is only checked as an Integer; the flags passed on come from the captured flags.
 */
package app.listing;

public final class StatefulEffect implements functions.Function2 {
    public final int mode;
    public final String label;
    /**
     * Holds a BaseModifier in mode 0 and a String in mode 1.
     */
    public final Object value;
    public final boolean enabled;
    public final boolean visible;
    /**
     * Typed loosely because the toggle mode stores a Function0 and the field mode stores a
     * Function1. invoke casts it back according to the mode.
     */
    public final base.AnyFunction action;
    public final int flags;
    public final int index;

    public StatefulEffect(String label, String value, boolean enabled, boolean visible, functions.Function1 action, int flags, int index) {
        // Mode 1 selects the labeled-field branch in invoke.
        mode = 1;
        this.label = label;
        this.value = value;
        this.enabled = enabled;
        this.visible = visible;
        this.action = action;
        this.flags = flags;
        this.index = index;
    }

    public StatefulEffect(String label, boolean enabled, boolean visible, ui.BaseModifier value, functions.Function0 action, int flags, int index) {
        // Mode 0 selects the toggle-item branch in invoke.
        mode = 0;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.value = value;
        this.action = action;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        switch (mode) {
            case 0:
                {
                    runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
                    ((Integer) changed).getClass();
                    // Sets the low bit of the captured flags before ChangeFlags.update. For
                    // example, flags 6 becomes 7, and odd values are unchanged.
                    int i = runtime.ChangeFlags.update(flags | 1);
                    String label = this.label;
                    functions.Function0 action = (functions.Function0) this.action;
                    int index = this.index;
                    ListingItems.toggleItem(label, this.enabled, visible, (ui.BaseModifier) value, action, composer, i, index);
                    return base.UnitValue.INSTANCE;
                }
            default:
                {
                    runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
                    ((Integer) changed).getClass();
                    int i = runtime.ChangeFlags.update(flags | 1);
                    functions.Function1 action = (functions.Function1) this.action;
                    int index = this.index;
                    ListingScreens.labeledField(this.label, (String) value, this.enabled, visible, action, composer, i, index);
                    return base.UnitValue.INSTANCE;
                }
        }
    }
}

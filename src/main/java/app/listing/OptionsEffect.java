/*
 * Wraps a deferred ListingItems.optionsItem call with a captured name, modifier, flags and index,
 * run later with a composer.
 */
package app.listing;

public final class OptionsEffect implements functions.Function2 {
    public final String name;
    public final ui.ViewModifier options;
    public final int flags;
    public final int index;

    public OptionsEffect(String name, ui.ViewModifier options, int flags, int index) {
        this.name = name;
        this.options = options;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
        ((Integer) changed).getClass();
        // The low bit is forced on, so flags 0 becomes 1. index is passed through unchanged.
        int i = runtime.ChangeFlags.update(this.flags | 1);
        ui.ViewModifier options = this.options;
        int index = this.index;
        ListingItems.optionsItem(name, options, composer, i, index);
        return base.UnitValue.INSTANCE;
    }
}

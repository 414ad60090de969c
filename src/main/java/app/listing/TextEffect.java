/*
 * Wraps a deferred call to one of four text composables for a captured string, chosen by the
 * variant given at construction. Variant 0 is header text and variant 1 is body text from
 * ListingItems. Variant 2 is title text and any higher variant is caption text from
 * ListingScreens.
 */
package app.listing;

public final class TextEffect implements functions.Function2 {
    public final int mode;
    public final String text;

    /**
     * The int i argument is not kept; only variant is stored.
     */
    public TextEffect(String text, int i, int variant) {
        mode = variant;
        this.text = text;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        int mode = this.mode;
        runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
        ((Integer) changed).getClass();
        switch (mode) {
            case 0:
                {
                    int i = runtime.ChangeFlags.update(1);
                    ListingItems.headerText(text, composer, i);
                    return base.UnitValue.INSTANCE;
                }
            case 1:
                {
                    int i = runtime.ChangeFlags.update(1);
                    ListingItems.bodyText(text, composer, i);
                    return base.UnitValue.INSTANCE;
                }
            case 2:
                {
                    // Title text is the only branch that passes 7 to ChangeFlags.update; the
                    // others pass 1.
                    int i = runtime.ChangeFlags.update(7);
                    ListingScreens.titleText(text, composer, i);
                    return base.UnitValue.INSTANCE;
                }
            default:
                {
                    int i = runtime.ChangeFlags.update(1);
                    ListingScreens.captionText(text, composer, i);
                    return base.UnitValue.INSTANCE;
                }
        }
    }
}

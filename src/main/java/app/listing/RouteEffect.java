/*
 * Wraps a deferred call to one of five composable screens, picked by the variant given at
 * construction. The two captured objects are cast to what that screen expects. Each branch passes
 * a fixed value to ChangeFlags.update, 49 for the main screen and 1 for the others, and returns
 * the unit value.
 */
package app.listing;

public final class RouteEffect implements functions.Function2 {
    public final int mode;
    /**
     * A SearchViewModel in modes 0 and 2, and a String in the other modes.
     */
    public final Object first;
    /**
     * Holds, for modes 0 to 4 in turn, a Function0, String, Section, ViewModifier or Function1.
     */
    public final Object second;

    /**
     * The int i argument is not stored. Only variant picks the branch, and any variant above 3
     * goes to inputRow.
     */
    public RouteEffect(Object first, int i, int variant, Object second) {
        mode = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        int mode = this.mode;
        runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
        ((Integer) changed).getClass();
        switch (mode) {
            case 0:
                {
                    int i = runtime.ChangeFlags.update(49);
                    ListingScreens.mainScreen((SearchViewModel) first, (functions.Function0) this.second, composer, i);
                    return base.UnitValue.INSTANCE;
                }
            case 1:
                {
                    int i = runtime.ChangeFlags.update(1);
                    ListingScreens.infoRow((String) first, (String) this.second, composer, i);
                    return base.UnitValue.INSTANCE;
                }
            case 2:
                {
                    int i = runtime.ChangeFlags.update(1);
                    Section section = (Section) this.second;
                    SectionScreens.sectionContent((SearchViewModel) first, section, composer, i);
                    return base.UnitValue.INSTANCE;
                }
            case 3:
                {
                    int i = runtime.ChangeFlags.update(1);
                    SectionScreens.sectionTitle((String) first, (ui.ViewModifier) this.second, composer, i);
                    return base.UnitValue.INSTANCE;
                }
            default:
                {
                    int i = runtime.ChangeFlags.update(1);
                    ListingScreens.inputRow((String) first, (functions.Function1) this.second, composer, i);
                    return base.UnitValue.INSTANCE;
                }
        }
    }
}

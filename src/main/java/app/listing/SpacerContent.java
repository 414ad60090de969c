/*
 * Draws ChatBubbleIcon with a stored float as composable content, always passing flags computed
 * from the constant 1.
 */
package app.listing;

import core.UnitValue;
import functions.Lambda2;
import runtime.ChangedFlags;
import runtime.UiComposer;

public final class SpacerContent implements Lambda2 {
    /**
     * Passed unchanged as ChatBubbleIcon's first argument.
     */
    public final float spacing;

    public SpacerContent(int flags, float spacing) {
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer = (UiComposer) composerArg;
        ((Number) changedArg).intValue();
        int updateChangedFlags = ChangedFlags.update(1);
        ComposeFormsKt.ChatBubbleIcon(this.spacing, composer, updateChangedFlags);
        return UnitValue.INSTANCE;
    }
}

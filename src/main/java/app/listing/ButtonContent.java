/*
 * Renders a single button around a caller-supplied action, with style and label chosen by variant.
 * Variant 0 is a text button with ListingKeys.textButtonLabel, variant 1 a filled button with
 * MessageKeys.confirmLabel, and any other value a text button with MessageKeys.dismissLabel.
 */
package app.listing;

import core.UnitValue;
import functions.Lambda0;
import functions.Lambda2;
import material.ButtonComposable;
import runtime.UiComposer;

public final class ButtonContent implements Lambda2 {
    public final int variant;
    /**
     * Handed to the button directly and not remembered here, so whether the same callback instance
     * is reused across runs depends on whoever builds this object.
     */
    public final Lambda0 action;

    public ButtonContent(int variant, Lambda0 action) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer;
        switch (this.variant) {
            case 0:
                composer = (UiComposer) composerArg;
                // Skips when the changed argument's low two bits are 2 and the composer is
                // skipping. For example 2 or 6 can skip, while 0 or 5 always render.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.TextButton(this.action, null, false, null, null, null, ListingKeys.textButtonLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            case 1:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The only filled button in this class. The other two branches differ only in
                    // their label.
                    ButtonComposable.Button(this.action, null, false, null, null, null, null, null, MessageKeys.confirmLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
            default:
                composer = (UiComposer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonComposable.TextButton(this.action, null, false, null, null, null, MessageKeys.dismissLabel, composer, 805306368, 510);
                }
                return UnitValue.INSTANCE;
        }
    }
}

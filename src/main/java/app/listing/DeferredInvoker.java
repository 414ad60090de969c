/*
 * Captures a one-argument callback and a Place, so that invoking this object with no arguments
 * calls the callback with that place.
 */
package app.listing;

import app.api.Place;

import core.UnitValue;
import functions.Lambda0;
import functions.Lambda1;

public final class DeferredInvoker implements Lambda0 {
    public final int variant;
    public final Lambda1 block;
    public final Place argument;

    public DeferredInvoker(Lambda1 block, Place place, int variant) {
        this.variant = variant;
        this.block = block;
        this.argument = place;
    }

    @Override
    public final Object invoke() {
        // All four branches are identical. Each calls block with the stored place and returns
        // unit, so the variant never alters behaviour, and whatever block returns is dropped.
        switch (this.variant) {
            case 0:
                this.block.invoke(this.argument);
                return UnitValue.INSTANCE;
            case 1:
                this.block.invoke(this.argument);
                return UnitValue.INSTANCE;
            case 2:
                this.block.invoke(this.argument);
                return UnitValue.INSTANCE;
            default:
                this.block.invoke(this.argument);
                return UnitValue.INSTANCE;
        }
    }
}

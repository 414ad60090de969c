/*
 * Forwards a stored listing and spacing value to ListingThumbnail as composable content, always
 * passing flags computed from the constant 1 rather than from the changed argument.
 */
package app.listing;

import com.galmeno.yorognini.Listing;

import core.UnitValue;
import functions.Lambda2;
import runtime.ChangedFlags;
import runtime.UiComposer;

public final class ListingSpacerContent implements Lambda2 {
    public final Listing listing;
    public final float spacing;

    public ListingSpacerContent(Listing listing, float spacing, int flags) {
        this.listing = listing;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer = (UiComposer) composerArg;
        ((Number) changedArg).intValue();
        // Recomputed from 1 on every call, so the thumbnail receives the same flags however the
        // caller's changed bits are set.
        int updateChangedFlags = ChangedFlags.update(1);
        ListingComposablesKt.ListingThumbnail(this.listing, this.spacing, composer, updateChangedFlags);
        return UnitValue.INSTANCE;
    }
}

/*
 * Renders the ListingDetail screen for a view model and duration as composable content. All three
 * branches make the same call, so the variant never changes the output.
 */
package app.listing;

import core.UnitValue;
import functions.Lambda2;
import runtime.ChangedFlags;
import runtime.UiComposer;

public final class SectionContent implements Lambda2 {
    public final int variant;
    /**
     * Passed unchanged to ListingDetail as its second argument.
     */
    public final long duration;
    /**
     * The caller's changed flags, stored so they can be forwarded when this content is invoked.
     */
    public final int flags;
    public final SearchViewModel viewModel;

    public SectionContent(SearchViewModel homeViewModel, long duration, int flags, int variant) {
        this.variant = variant;
        this.viewModel = homeViewModel;
        this.duration = duration;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer = (UiComposer) composerArg;
        ((Number) changedArg).intValue();
        switch (this.variant) {
            case 0:
                // ORing with 1 always sets the lowest bit before update runs: flags 4 become 5,
                // and flags 5 stay 5.
                int updateChangedFlags = ChangedFlags.update(this.flags | 1);
                ComposeFormsKt.ListingDetail(this.viewModel, this.duration, composer, updateChangedFlags);
                return UnitValue.INSTANCE;
            case 1:
                updateChangedFlags = ChangedFlags.update(this.flags | 1);
                ComposeFormsKt.ListingDetail(this.viewModel, this.duration, composer, updateChangedFlags);
                return UnitValue.INSTANCE;
            default:
                updateChangedFlags = ChangedFlags.update(this.flags | 1);
                ComposeFormsKt.ListingDetail(this.viewModel, this.duration, composer, updateChangedFlags);
                return UnitValue.INSTANCE;
        }
    }
}

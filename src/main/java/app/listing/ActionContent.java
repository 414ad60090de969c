/*
 * Renders ReportListingDialog with a stored view model, duration and content callback as composable
 * content. Both branches are identical, so the variant has no effect on output.
 */
package app.listing;

import core.UnitValue;
import functions.Lambda0;
import functions.Lambda2;
import runtime.ChangedFlags;
import runtime.UiComposer;

public final class ActionContent implements Lambda2 {
    public final int variant;
    public final long duration;
    public final Lambda0 content;
    /**
     * The caller's changed flags. The lowest bit is forced on before ChangedFlags.update is
     * applied.
     */
    public final int flags;
    public final SearchViewModel viewModel;

    public ActionContent(SearchViewModel viewModel, long duration, Lambda0 content, int flags, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.duration = duration;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer;
        int updateChangedFlags;
        switch (this.variant) {
            case 0:
                composer = (UiComposer) composerArg;
                ((Number) changedArg).intValue();
                // For example, flags 0 become 1 and flags 6 become 7 before update. The result is
                // the only flag value ReportListingDialog receives from here.
                updateChangedFlags = ChangedFlags.update(this.flags | 1);
                ComposeFormsKt.ReportListingDialog(this.viewModel, this.duration, this.content, composer, updateChangedFlags);
                return UnitValue.INSTANCE;
            default:
                composer = (UiComposer) composerArg;
                ((Number) changedArg).intValue();
                updateChangedFlags = ChangedFlags.update(this.flags | 1);
                ComposeFormsKt.ReportListingDialog(this.viewModel, this.duration, this.content, composer, updateChangedFlags);
                return UnitValue.INSTANCE;
        }
    }
}

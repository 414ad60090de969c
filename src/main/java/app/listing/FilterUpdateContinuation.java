/*
 * Holds the suspended state of loadNotificationPage. Its fields keep values alive across a
 * suspension, and invokeSuspend re-enters that function with this frame.
 */
package app.listing;

import continuations.Resumable;
import coroutines.ResumableFrame;
import runtime.MutableState2;
import snapshots.SnapshotList;

public final class FilterUpdateContinuation extends ResumableFrame {
    public SearchViewModel viewModel;
    public SnapshotList repository;
    public MutableState2 filtersState;
    public MutableState2 resultsState;
    public boolean loading;
    public Object result;
    public int label;

    public FilterUpdateContinuation(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Keeps the value delivered on resumption in the frame.
        this.result = result;
        // High bit marks a resumption of the suspended call.
        this.label |= Integer.MIN_VALUE;
        // Passes null and false for every other parameter, with this frame as the final argument.
        return ComposeFormsKt.loadNotificationPage(null, null, null, null, false, this);
    }
}

/*
 * Holds three fixed lists, two pending lists that can be replaced, and a lazy drain for each
 * pending list, built on ListDrainer.
 */
package app.imageload;

import lazies.LazyFactory;

import java.util.List;

public final class PendingQueues {
    public final List firstList;
    public final List secondList;
    public final List thirdList;
    /**
     * Not final, because the adds drain swaps it for the shared empty list after flattening it.
     */
    public List pendingAdds;
    public List pendingRemoves;
    // Each drain flattens its pending list once, on first access.
    public final base.LazyValue addsDrain;
    public final base.LazyValue removesDrain;

    public PendingQueues(List firstList, List secondList, List thirdList, List pendingAdds, List pendingRemoves) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.pendingAdds = pendingAdds;
        this.pendingRemoves = pendingRemoves;
        // The drains capture this before the constructor returns. The pending fields are already
        // assigned above, and ListDrainer reads them only when invoked.
        addsDrain = LazyFactory.of(new ListDrainer(this, 0));
        removesDrain = LazyFactory.of(new ListDrainer(this, 1));
    }
}

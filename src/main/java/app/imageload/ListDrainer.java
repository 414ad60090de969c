/*
 * Flattens one of a PendingQueues' two pending lists into a new list. Kind 0 drains pendingAdds
 * and any other kind drains pendingRemoves.
 */
package app.imageload;

import java.util.ArrayList;
import java.util.List;

public final class ListDrainer implements functions.Function0 {
    public final int kind;
    public final PendingQueues queues;

    public ListDrainer(PendingQueues queues, int kind) {
        this.kind = kind;
        this.queues = queues;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    PendingQueues queues = this.queues;
                    List adds = queues.pendingAdds;
                    ArrayList list = new ArrayList<>();
                    int size = adds.size();
                    for (int i = 0; i < size; i++) {
                        // Each pending entry is a Function0 that returns a List, and its items are
                        // appended in queue order. For example, entries yielding [a] and [b, c]
                        // give [a, b, c].
                        collections.ListOps.addAll(list, (List) ((functions.Function0) adds.get(i)).invoke());
                    }
                    // The field is reset to the shared empty list after flattening, so a second
                    // invoke returns an empty list and does not repeat the items.
                    queues.pendingAdds = collections.EmptyListValue.INSTANCE;
                    return list;
                }
            default:
                {
                    PendingQueues queues = this.queues;
                    List removes = queues.pendingRemoves;
                    ArrayList list = new ArrayList<>();
                    int size = removes.size();
                    for (int i = 0; i < size; i++) {
                        collections.ListOps.addAll(list, (List) ((functions.Function0) removes.get(i)).invoke());
                    }
                    queues.pendingRemoves = collections.EmptyListValue.INSTANCE;
                    return list;
                }
        }
    }
}

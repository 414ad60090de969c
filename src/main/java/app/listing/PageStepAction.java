/*
 * Page navigation action. Kind 0 steps to page minus one and any other kind to page plus one. Each
 * result is kept inside range (coerceIn) before onPageChange receives it.
 */
package app.listing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class PageStepAction implements Function0<Unit> {
    public final int kind;
    public final Function1<Integer, Unit> onPageChange;
    public final int page;
    public final IntRange range;

    public PageStepAction(Function1<Integer, Unit> onPageChange, int page, IntRange range, int kind) {
        this.kind = kind;
        this.onPageChange = onPageChange;
        this.page = page;
        this.range = range;
    }

    // Steps one page back or forward, kept inside the range.
    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                // page and range are captured at construction, so the step is always taken from
                // the page value this instance was built with.
                Integer previousPage = RangesKt.coerceIn(this.page - 1, this.range);
                this.onPageChange.invoke(previousPage);
                return Unit.INSTANCE;
            }
            default: {
                Integer nextPage = RangesKt.coerceIn(this.page + 1, this.range);
                this.onPageChange.invoke(nextPage);
                return Unit.INSTANCE;
            }
        }
    }
}

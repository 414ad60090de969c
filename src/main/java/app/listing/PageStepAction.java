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
    public final int $switching_field;
    public final Function1<Integer, Unit> f$0;
    public final int f$1;
    public final IntRange f$2;

    public PageStepAction(Function1<Integer, Unit> onPageChange, int page, IntRange range, int kind) {
        this.$switching_field = kind;
        this.f$0 = onPageChange;
        this.f$1 = page;
        this.f$2 = range;
    }

    // Steps one page back or forward, kept inside the range.
    @Override
    public final Unit invoke() {
        switch (this.$switching_field) {
            case 0: {
                // page and range are captured at construction, so the step is always taken from
                // the page value this instance was built with.
                Integer previousPage = RangesKt.coerceIn(this.f$1 - 1, this.f$2);
                this.f$0.invoke(previousPage);
                return Unit.INSTANCE;
            }
            default: {
                Integer nextPage = RangesKt.coerceIn(this.f$1 + 1, this.f$2);
                this.f$0.invoke(nextPage);
                return Unit.INSTANCE;
            }
        }
    }
}

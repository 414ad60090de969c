/*
 * Page navigation action. Kind 0 steps to page minus one and any other kind to page plus one. Each
 * result passes through b2.a_2.w with range before onPageChange receives it.
 */
package app.listing;

public final class PageStepAction implements I4.a_2 {
    public final int $switching_field;
    public final I4.c_2 f$0;
    public final int f$1;
    public final N4.h_2 f$2;

    public PageStepAction(I4.c_2 onPageChange, int page, N4.h_2 range, int kind) {
        this.$switching_field = kind;
        this.f$0 = onPageChange;
        this.f$1 = page;
        this.f$2 = range;
    }

    // Steps one page back or forward, kept inside the range.
    @Override
    public final Object invoke() {
        switch (this.$switching_field) {
            case 0: {
                // page and range are captured at construction, so the step is always taken from
                // the page value this instance was built with.
                Integer previousPage = b2.a_2.w(this.f$1 - 1, this.f$2);
                this.f$0.invoke(previousPage);
                return u4.z_2.a;
            }
            default: {
                Integer nextPage = b2.a_2.w(this.f$1 + 1, this.f$2);
                this.f$0.invoke(nextPage);
                return u4.z_2.a;
            }
        }
    }
}

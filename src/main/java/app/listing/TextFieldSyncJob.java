/*
 * Copies the query from the view model's search filters into textState, so textState holds the
 * current query text. invoke makes a fresh job via create and then runs invokeSuspend.
 */
package app.listing;

import java.util.List;

public final class TextFieldSyncJob extends A4.i_2 implements I4.e_2 {

    public final SearchViewModel viewModel;

    public final M.b0_2 textState;

    public TextFieldSyncJob(SearchViewModel viewModel, M.b0_2 textState, y4.c_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.textState = textState;
    }

    @Override
    public final y4.c_2 create(Object value, y4.c_2 completion) {
        return new TextFieldSyncJob(this.viewModel, this.textState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TextFieldSyncJob) create((T4.E_2) scope, (y4.c_2) continuation)).invokeSuspend(u4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z4.a_2 suspended = z4.a_2.COROUTINE_SUSPENDED;
        f1.b_2.y(result);
        String q = this.viewModel.getSearchFilters().query;
        // A null query becomes the empty string, so this job never writes null into textState. A
        // query such as "shoes" is written as it is.
        if (q == null) {
            q = "";
        }
        List list = SearchFilterScreen.sortOptions;
        this.textState.setValue(q);
        return u4.z_2.a;
    }
}

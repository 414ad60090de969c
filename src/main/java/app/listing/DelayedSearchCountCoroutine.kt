/*
 * Runs a debounced result count. The count state is cleared at once, the coroutine waits 400 ms,
 * and then, unless searching is skipped, asks the API for results of the current filters and
 * writes back their total. The label field records which resume point the next invokeSuspend call
 * continues from, and data carries the scope or result state across suspensions. Both the normal
 * and the failing API path end in finish, which is the only place a count is written.
 */
package app.listing

import app.concurrency.CoroutineBuilders
import app.coroutines.SuspendLambdaBase
import app.state.MutableState2
import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.SearchResult

/** Clears [resultState], waits 400 ms, then stores the result count for the current [SearchFilters] unless [skipSearch] is set. */
class DelayedSearchCountCoroutine : SuspendLambdaBase, (Any?, Any?) -> Any? {
    val skipSearch: Boolean
    val resultState: MutableState2
    val repository: SearchViewModel
    val filtersState: MutableState2
    var label = 0
    var data: Any? = null
    constructor(skipSearch: Boolean, resultState: MutableState2, repository: SearchViewModel, filtersState: MutableState2, completion: y4.c_2?) : super(2, completion) {
        this.skipSearch = skipSearch
        this.resultState = resultState
        this.repository = repository
        this.filtersState = filtersState
    }
    override fun create(value: Any?, completion: y4.c_2): y4.c_2 {
        val coroutine = DelayedSearchCountCoroutine(this.skipSearch, this.resultState, this.repository, this.filtersState, completion)
        coroutine.data = value
        return coroutine
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as T4.E_2, p2 as y4.c_2) as DelayedSearchCountCoroutine).invokeSuspend(Unit)
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = z4.a_2.COROUTINE_SUSPENDED
        var outcome: Any?
        when (this.label) {
            0 -> {
                f1.b_2.y(result)
                val scope = this.data as T4.E_2
                val options = SearchFilterLists.options
                // Clearing first means observers see null while the delay and the request are
                // pending.
                this.resultState.setValue(null)
                this.data = scope
                this.label = 1
                if (CoroutineBuilders.delay(400L, this) == suspended) {
                    return suspended
                }
            }
            1 -> {
                f1.b_2.y(result)
            }
            2 -> {
                outcome = try {
                    f1.b_2.y(result)
                    (result as SearchResult).total
                } catch (e: Throwable) {
                    f1.b_2.h(e)
                }
                return finish(outcome)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // When skipSearch is set, the count stays null after the delay, because nothing else
        // writes it.
        if (this.skipSearch) {
            return Unit
        }
        try {
            val c = this.repository.api
            val options = SearchFilterLists.options
            val value = this.filtersState.getValue() as SearchFilters
            this.data = this.resultState
            // The label is set to 2 before calling search, so a later resume lands in the branch
            // that reads the SearchResult total.
            this.label = 2
            val countResult = c.search(value, 1, this)
            if (countResult == suspended) {
                return suspended
            }
            outcome = (countResult as SearchResult).total
        } catch (e: Throwable) {
            outcome = f1.b_2.h(e)
        }
        return finish(outcome)
    }
    private fun finish(outcome: Any?): Any? {
        // Outcomes from the catch branches come through f1.b_2.h, and a u4.l_2 outcome is stored
        // as null, so the count stays empty instead of holding a number.
        val count = if (outcome is u4.l_2) null else outcome as Int?
        val options = SearchFilterLists.options
        this.resultState.setValue(count)
        return Unit
    }
}

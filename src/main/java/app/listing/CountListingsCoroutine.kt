/*
 * Loads the total listing count as a suspend block taking a scope. countListings runs on the first
 * call, and a resume with label 1 converts the delivered number. Exceptions from the API call or
 * the conversion are caught and passed through f1.b_2.h instead of propagating.
 */
package app.listing

import app.coroutines.SuspendLambdaBase

/** Fetches the listing count from the backend and forwards it to the ViewModel unless the call failed. */
class CountListingsCoroutine : SuspendLambdaBase, (Any?, Any?) -> Any? {
    val viewModel: SearchViewModel
    var label = 0
    var data: Any? = null
    constructor(viewModel: SearchViewModel, completion: y4.c_2?) : super(2, completion) {
        this.viewModel = viewModel
    }
    override fun create(value: Any?, completion: y4.c_2): y4.c_2 {
        val coroutine = CountListingsCoroutine(this.viewModel, completion)
        coroutine.data = value
        return coroutine
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as T4.E_2, p2 as y4.c_2) as CountListingsCoroutine).invokeSuspend(Unit)
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = z4.a_2.COROUTINE_SUSPENDED
        val repository = this.viewModel
        var outcome: Any?
        when (this.label) {
            0 -> {
                f1.b_2.y(result)
                outcome = try {
                    val c = repository.api
                    this.label = 1
                    val total = c.countListings(this)
                    // If the call suspends, the resume re-enters at label 1, which repeats the
                    // Number conversion inside its own try.
                    if (total == suspended) {
                        return suspended
                    }
                    (total as Number).toInt()
                } catch (e: Throwable) {
                    f1.b_2.h(e)
                }
            }
            1 -> {
                outcome = try {
                    f1.b_2.y(result)
                    (result as Number).toInt()
                } catch (e: Throwable) {
                    f1.b_2.h(e)
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // setListingCount is skipped when the outcome is a u4.l_2, so a caught exception leaves
        // the previous count in place.
        if (outcome !is u4.l_2) {
            repository.setListingCount((outcome as Number).toInt())
        }
        return Unit
    }
}

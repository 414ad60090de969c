/*
 * Adapts SearchViewModel to a two-argument callback: runs setPassword with the string inside
 * launchBlock, then calls done.
 */
package app.listing

class SetPasswordAction(
    private val viewModel: SearchViewModel,
) : Function2<String, () -> Unit, Unit> {
    override fun invoke(password: String, done: () -> Unit) {
        viewModel.launchBlock {
            viewModel.setPassword(password)
            done()
        }
    }
}

/*
 * Builds a StateFlowCollector from source and action, then hands it with this scope to g1.K_2.g.
 */
package app.listing

/** Runs a [StateFlowCollector] for [source] and [action] in this scope. */
suspend fun q0.B_2.CollectFlowBlock(
    source: M.e0_2,
    action: M.b0_2<*>,
) {
    val collector = StateFlowCollector(source, action, null)
    g1.K_2.g(this, collector)
}

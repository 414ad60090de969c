/*
 * Tries to fetch the catalog up to five times, waiting 2, 4, 6 and then 8 seconds after failed
 * tries. It then marks whether the catalog is missing, refreshes the account when the session is
 * active and, only after a success, calls onCatalogLoaded.
 */
package app.listing

import com.galmeno.yorognini.Catalog
import kotlinx.coroutines.delay

suspend fun CatalogRefreshLoop(viewModel: SearchViewModel) {
  viewModel.catalogUnavailable.value = false
  for (attempt in 1..5) {
    val catalog: Catalog? = viewModel.runOnIo { viewModel.requestCatalog() }
    viewModel.catalogState.value = catalog
    if (viewModel.catalog != null || attempt == 5) break
    // wait a little longer after each failed attempt
    delay(attempt * 2000L)
  }
  viewModel.catalogUnavailable.value = viewModel.catalog == null
  if (viewModel.session.isActive()) {
    viewModel.refreshAccount()
  }
  if (viewModel.catalog != null) {
    viewModel.onCatalogLoaded()
  }
}

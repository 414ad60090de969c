/*
 * Tries to fetch the catalog up to five times, waiting 2, 4, 6 and then 8 seconds after failed
 * tries. It then marks whether the catalog is missing, refreshes the account when the session is
 * active and, only after a success, re-applies the current search filters.
 */
package app.listing

import com.galmeno.yorognini.Catalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CatalogRefreshLoop(private val viewModel: SearchViewModel) : suspend (CoroutineScope) -> Unit {
 override suspend fun invoke(scope: CoroutineScope) {
  viewModel.catalogUnavailable.value = false
  for (attempt in 1..5) {
    val catalog: Catalog? = withContext(Dispatchers.IO) { runCatching { FetchCatalogCoroutine(viewModel)() }.getOrNull() }
    viewModel.catalogState.value = catalog
    if (viewModel.catalog != null || attempt == 5) break
    // wait a little longer after each failed attempt
    delay(attempt * 2000L)
  }
  viewModel.catalogUnavailable.value = viewModel.getCatalog() == null
  if (viewModel.repository.hasSession()) {
    viewModel.refreshAccount()
  }
  if (viewModel.catalog != null) {
    viewModel.applyFilters(viewModel.getSearchFilters(), false)
  }
 }
}

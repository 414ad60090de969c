/*
 * On each network-available callback, launches refreshAccount in the view model's
 * viewModelScope, so the refresh stops if the view model is cleared.
 */
package app.listing

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NetworkRefreshCallback(private val viewModel: SearchViewModel) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        viewModel.viewModelScope.launch {
            viewModel.refreshAccount()
        }
    }
}

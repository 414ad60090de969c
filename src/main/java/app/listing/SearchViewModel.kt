/*
 * Holds the state behind a property-listing app's search, favorites, account and navigation
 * screens as Compose state that the UI reads and changes through these methods. Construction reads
 * locally saved favorites, then loads the account and a pending update in one coroutine, fetches
 * the catalog, registers a network callback and installs a push-message hook. Searches start at
 * page 1 through applyFilters
 * and grow one page at a time through loadNextPage. Most network calls go through runSafely,
 * which writes failures into errorMessageState and clears the current user on a 401. Without a
 * session, favorites live in the "favorites" preferences as comma-separated ids, and syncFavorites
 * uploads them after sign-in.
 */
package app.listing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import androidx.compose.runtime.MutableState
import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.ApiException
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.Me
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.Subscription
import com.galmeno.yorognini.Wallet
import com.galmeno.yorognini.android.YorogniniApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import notifications.PushNotifications

class SearchViewModel(app: Application) : AndroidViewModel(app) {
    // Filters of the last search that was started
    var appliedFilters: SearchFilters? = null
    /**
     * applyFilters cancels this job before starting a new one, so an older page-1 search cannot
     * overwrite newer results; loadNextPage replaces it only while no search is running.
     */
    var searchJob: Job? = null
    /**
     * Becomes true only after a push token request succeeds; from then on registerPushToken does
     * nothing.
     */
    var registered = false
    var alertJob: Job? = null
    /**
     * True while a token request is in flight, so overlapping calls to registerPushToken do not
     * start a second request.
     */
    var tokenRequested = false
    var lastRef: String? = null
    var lastSearchResult: Any? = null
    var pending = false
    var pendingMarker: Marker? = null
    var screenAfterPassword: Marker? = null
    var codeTimerJob: Job? = null

    /**
     * The application must be a YorogniniApplication, or this cast throws while the view model is
     * being built.
     */
    val repository: ApiClient = (app as YorogniniApplication).apiClient

    val catalogState = mutableStateOf<Catalog?>(null)
    /**
     * Whether the app was installed from Google Play, where Play Billing works (ViewModelAction
     * kind 16); evaluated once, on first read.
     */
    val signedIn = lazy { ViewModelAction(this, 16)() as Boolean }
    // The points billing manager (kind 17) and the subscription billing manager (kind 18)
    val pointsBillingLazy = lazy { ViewModelAction(this, 17)() as PointsBillingManager }
    val subscriptionBillingLazy = lazy { ViewModelAction(this, 18)() as SubscriptionBillingManager }
    val wallet = mutableStateOf<Wallet?>(null)
    @JvmField
    val selectedSection = mutableStateOf<Section?>(null)
    val currentUserState = mutableStateOf<Me?>(null)
    val currentScreen = mutableStateOf(MainTab.HOME)
    /**
     * The last element is the top screen; pushScreen, popBackStack and replaceTop all work on that
     * end.
     */
    @JvmField
    val backStack = mutableStateListOf<Marker>()
    val searchFiltersState = mutableStateOf(SearchFilters("rent"))
    val errorMessageState = mutableStateOf<String?>(null)
    val loading = mutableStateOf(false)
    val catalogUnavailable = mutableStateOf(false)
    @JvmField
    val availableUpdate = mutableStateOf<AvailableUpdate?>(null)
    /**
     * Ids shown as favorites; filled from local preferences at startup, then replaced by the
     * server list in reloadAccount when a user is loaded.
     */
    val favoriteIds = mutableStateListOf<Long>()
    /**
     * Lazy, so the same instance registered in init is the one onCleared unregisters.
     */
    val networkCallback = lazy { NetworkRefreshCallback(this) }

    val favoritesPrefs = lazy { getApplication<Application>().getSharedPreferences("favorites", Context.MODE_PRIVATE) }
    /**
     * Current search results: page 1 replaces the list, and each later page is appended.
     */
    val searchResults = mutableStateListOf<Listing>()
    val totalResults = mutableStateOf(0)
    /**
     * Together with totalPages this gates loadNextPage, which loads more only while currentPage
     * is below totalPages.
     */
    val currentPage = mutableStateOf(1)
    val totalPages = mutableStateOf(1)
    val searching = mutableStateOf(false)
    val selectedAlert = mutableStateOf<SearchAlert?>(null)
    /**
     * While true, loadNextPage will not load further pages; applyFilters sets it back to false.
     */
    @JvmField
    val filtersChanging = mutableStateOf(false)
    val resultsGridState = LazyGridState(0, 0)
    val unreadCountState = mutableStateOf(0)
    val toast = mutableStateOf<String?>(null)
    @JvmField
    val notifyPrompt = mutableStateOf<String?>(null)
    /**
     * The "asked" key in this file makes maybeShowPrompt show its prompt at most once.
     */
    val askPrefs = lazy { getApplication<Application>().getSharedPreferences("notifications", Context.MODE_PRIVATE) }
    val searchAlerts = mutableStateListOf<SearchAlert>()
    val selectedListing = mutableStateOf<Listing?>(null)
    val resendCountdown = mutableStateOf(0)
    val passwordStep = mutableStateOf(false)

    // Runs after the sign-in screen: reloads the account, closes the sign-in screen and opens the next one
    private suspend fun finishSignIn(action: Marker?) {
        // Reloading first lets the session and current user reflect the sign-in before the next
        // screen is chosen.
        reloadAccount()
        val onSignInScreen = backStack.lastOrNull() is SignInRequest
        // Read before popBackStack, because the sign-in screen is the top entry that the pop
        // removes; one without a target is the one reloadOrSignIn pushes.
        val signInWithoutTarget = onSignInScreen && (backStack.lastOrNull() as SignInRequest).target == null
        popBackStack()
        if (signInWithoutTarget && repository.hasSession()) reloadAccountInBackground()
        val user = getCurrentUser()
        // A user whose profile is incomplete is sent to the profile screen instead of the
        // listing form.
        if (user != null && !user.profileComplete && action is ListingFormRequest) {
            pushScreen(ShowProfileEvent)
        } else if (action != null) {
            pushScreen(action)
        }
    }

    private suspend fun checkForUpdate() {
        // Only installs outside Google Play check for an update, on the IO dispatcher so the network call
        // stays off the main thread.
        if (isSignedIn()) return
        val update = withContext(Dispatchers.IO) { AvailableUpdate.fetch(getApplication()) }
        availableUpdate.value = update
    }

    fun setSearching(value: Boolean) { searching.value = value }

    fun unreadCount(): Int = unreadCountState.value

    /**
     * Runs in viewModelScope, so the block is cancelled when the view model is cleared.
     */
    fun launchBlock(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    fun loadNextPage() {
        val filters = appliedFilters ?: return
        // With currentPage 2 and totalPages 3 this requests page 3 and, on success, sets
        // currentPage to 3, after which further calls do nothing; on failure the page stays at 2
        // and a retry asks for page 3 again.
        if (!searching.value && !filtersChanging.value && currentPage.value < totalPages.value) {
            searchJob = viewModelScope.launch {
                setSearching(true)
                runSafely { repository.searchListings(filters, currentPage.value + 1) }?.let { results ->
                    searchResults.addAll(results.results)
                    currentPage.value += 1
                }
                setSearching(false)
            }
        }
    }

    // Uploads the favorites saved on this phone before sign-in, then forgets all but the failed ones
    suspend fun syncFavorites() {
        // Ids already in favoriteIds are skipped, and only ids the server accepted are added
        // locally.
        val pending = loadFavoriteIds()
        if (pending.isEmpty()) return
        val failed = ArrayList<Long>()
        pending.forEach { ref ->
            if (ref !in favoriteIds) {
                runCatching { repository.setFavorite(ref, true) }
                    .onSuccess { favoriteIds.add(ref) }
                    .onFailure { failed.add(ref) }
            }
        }
        // Once every upload attempt has run, the stored list keeps only the ids that failed.
        favoritesPrefs.value.edit()
            .putString("refs", failed.joinToString(",")).apply()
    }

    fun openListing(ref: Long) {
        pushScreen(ListingRef(ref))
    }

    fun openNotificationData(params: Map<String, String>) {
        // The notification is marked read in the background, independently of which screen the
        // link opens.
        params["nid"]?.let { nid ->
            nid.toLongOrNull()?.let { id ->
                viewModelScope.launch { runSafely { repository.markNotificationsRead(listOf(id)) }?.let { setUnreadCount(it) } }
            }
        }
        // Any screen value not handled here, including a missing one, falls through to the
        // notifications list below.
        when (params["screen"]) {
            "my_listing" -> {
                backStack.clear()
                setCurrentScreen(MainTab.MINE)
                params["ref"]?.toLongOrNull()?.let { openListing(it) }
                return
            }
            "listing" -> {
                params["ref"]?.toLongOrNull()?.let { openListing(it) }
                return
            }
            "subscription" -> {
                backStack.clear()
                setCurrentScreen(MainTab.ACCOUNT)
                selectSection(Section.NOTIFICATION)
                return
            }
            "wallet" -> {
                pushScreen(ShowWalletEvent)
                return
            }
            "search" -> {
                // Alerts are reloaded before matching, so an alert created elsewhere can be found;
                // with no matching id, FindAlertById says the alert was deleted.
                val searchId = params["searchId"]?.toLongOrNull()
                viewModelScope.launch {
                    reloadAccount()
                    searchAlerts.firstOrNull { it.id == searchId }?.let { applyAlert(it) }
                        ?: FindAlertById(this@SearchViewModel, searchId)(this)
                }
                return
            }
        }
        // Prevents stacking several notification lists when links arrive one after another.
        if (backStack.lastOrNull() != ShowNotificationsEvent) {
            pushScreen(ShowNotificationsEvent)
        }
    }

    fun selectSection(section: Section) {
        // Allowed only for Google Play installs or a paid subscription; otherwise the call is ignored
        // without feedback.
        if (!isSignedIn() && getSubscription()?.isPaid != true) return
        selectedSection.value = section
    }

    fun popBackStack(): Boolean {
        if (backStack.isEmpty()) return false
        backStack.removeAt(backStack.lastIndex)
        // Clears the error so a message from the removed screen does not show on the one below.
        setErrorMessage(null)
        return true
    }

    fun pushScreen(marker: Marker) {
        setErrorMessage(null)
        backStack.add(marker)
    }

    suspend fun reloadAccount() {
        // A failed fetch leaves the current user null, which makes every step below skip.
        setCurrentUser(runCatching { repository.getMe() }.getOrNull())

        if (getCurrentUser() != null) {
            registerPushToken()
            refreshWallet()
            runCatching { repository.fetchAlerts().alerts }.onSuccess { list ->
                searchAlerts.clear()
                searchAlerts.addAll(list)
            }
        }
        if (getCurrentUser() != null) {
            runCatching { repository.getFavorites() }.onSuccess { listings ->
                favoriteIds.clear()
                favoriteIds.addAll(listings.map { it.ref })
                // Runs after the server list is loaded, so locally saved ids the server already
                // has are not uploaded again.
                syncFavorites()
            }
        }
        if (getCurrentUser() != null) {
            refreshUnreadCount()
        }
    }

    fun refreshWallet() {
        if (getCurrentUser() == null) return
        viewModelScope.launch {
            // The wallet keeps its previous value when the call fails.
            runSafely { repository.fetchWallet() }?.let { wallet.value = it }
        }
    }

    fun refreshUnreadCount() {
        if (!repository.hasSession()) return
        viewModelScope.launch {
            runSafely { repository.fetchUnreadCount() }?.let { setUnreadCount(it) }
        }
    }

    fun reloadOrSignIn() {
        // Without a session, the sign-in screen is pushed instead of loading data.
        if (!repository.hasSession()) {
            pushScreen(SignInRequest(null))
            return
        }
        reloadAccountInBackground()
    }

    fun replaceTop(marker: Marker) {
        // On an empty stack this simply pushes the marker.
        if (backStack.isNotEmpty()) backStack.removeAt(backStack.lastIndex)
        backStack.add(marker)
    }

    fun applyAlert(alert: SearchAlert) {
        // Maps the alert's string keys to filter fields while keeping the current sort; for
        // example min "abc" gives no minimum price, and furnished is true only for the exact value
        // "1". The filters are only stored here, so applyFilters still has to start the search.
        val criteria = alert.filters
        setSearchFilters(SearchFilters(
            deal = criteria["deal"],
            kind = criteria["kind"],
            regions = SearchFilters.splitCsv(criteria["region"]),
            cities = SearchFilters.splitCsv(criteria["city"]),
            communes = SearchFilters.splitCsv(criteria["commune"]),
            areas = SearchFilters.splitCsv(criteria["area"]),
            min = criteria["min"]?.toLongOrNull(),
            max = criteria["max"]?.toLongOrNull(),
            rooms = criteria["rooms"]?.toIntOrNull(),
            furnished = criteria["furnished"] == "1",
            q = criteria["q"],
        ).copy(sort = getSearchFilters().sort))
        backStack.clear()
        setCurrentScreen(MainTab.HOME)
    }

    /**
     * Returns null on any failure, so a block that itself returns null cannot be told apart from a
     * failed call.
     */
    suspend fun <T> runSafely(block: suspend () -> T): T? {
        return try {
            val result = block()
            setErrorMessage(null)
            result
        } catch (e: ApiException) {
            setErrorMessage(e.message)
            if (e.code == 401) setCurrentUser(null)
            null
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            setErrorMessage("Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi.")
            null
        }
    }

    fun setLoading(value: Boolean) { loading.value = value }
    fun setErrorMessage(value: String?) { errorMessageState.value = value }

    fun applyFilters(filters: SearchFilters, fresh: Boolean) {
        // fresh forces a reload even when the filters equal the ones already applied; with equal
        // filters and fresh false, nothing happens.
        if (fresh || filters != appliedFilters) {
            appliedFilters = filters
            filtersChanging.value = false
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                setSearching(true)
                runSafely { repository.searchListings(filters, 1) }?.let { results ->
                    searchResults.clear()
                    searchResults.addAll(results.results)
                    currentPage.value = 1
                    totalPages.value = results.pages
                    totalResults.value = results.total
                }
                setSearching(false)
            }
        }
    }

    // Asks once for notifications when they are turned off
    fun maybeShowPrompt(type: String) {
        if (!PushNotifications.canNotify(getApplication())) {
            if (!askPrefs.value.getBoolean("asked", false)) {
                // The flag is written before the prompt is shown, so it is never asked again even
                // if the user ignores it.
                askPrefs.value.edit().putBoolean("asked", true).apply()
                notifyPrompt.value = type
            }
        }
    }

    fun refreshAccount() {
        // Both tasks need a loaded user and an install from Google Play: points purchases still
        // to credit, then the Play subscriptions to restore.
        if (getCurrentUser() == null) return
        if (isSignedIn()) {
            viewModelScope.launch(block = CatalogLoadContinuation(this))
        }
        if (isSignedIn()) {
            viewModelScope.launch(block = SettingsReloadContinuation(this))
        }
    }

    fun toggleFavorite(ref: Long) {
        // The local list changes first, so the UI updates before any storage or server work.
        val wasFavorite = ref in favoriteIds
        wasFavorite.let { if (!it) favoriteIds.add(ref) else favoriteIds.remove(ref) }
        if (!repository.hasSession()) {
            // Removing filters the id out, and adding puts it first: stored 5,9 plus 3 becomes
            // "3,5,9".
            val updated = if (wasFavorite) loadFavoriteIds() - ref else listOf(ref) + loadFavoriteIds()
            favoritesPrefs.value.edit()
                .putString("refs", updated.joinToString(",")).apply()
            if (!wasFavorite) setToast("Sauvegardée sur ce téléphone. Connectez-vous pour la retrouver partout.")
            return
        }
        // The server receives the opposite of the previous state.
        viewModelScope.launch { runSafely { repository.setFavorite(ref, !wasFavorite) } }
    }

    override fun onCleared() {
        val cm = getApplication<Application>().getSystemService(ConnectivityManager::class.java)
        if (cm != null) {
            runCatching {
                // Wrapped because unregisterNetworkCallback throws for a callback that was never
                // registered, as when registration failed in init.
                cm.unregisterNetworkCallback(networkCallback.value)
            }
        }
    }

    suspend fun loadCurrentUser(): Boolean {
        // On failure the stored user is kept and false is returned.
        val me = runSafely { repository.getMe() } ?: return false
        setCurrentUser(me)
        return true
    }

    // Same as runSafely, but reports the error text to the caller instead of the shared error state
    suspend fun <T> runWithErrorHandling(onError: (String?) -> Unit, block: suspend () -> T): T? {
        return try {
            val result = block()
            // Passing null on success lets the caller clear its own error display; a 401 still
            // clears the shared current user.
            onError(null)
            result
        } catch (e: ApiException) {
            onError(e.message)
            if (e.code == 401) setCurrentUser(null)
            null
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            onError("Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi.")
            null
        }
    }

    fun resetCodeStep() {
        selectedListing.value = null
        lastRef = null
        lastSearchResult = null
        // Cancelling the sync job keeps a late result from refilling the state cleared here.
        codeTimerJob?.cancel()
        resendCountdown.value = 0
        setErrorMessage(null)
    }

    fun reloadAccountInBackground() {
        viewModelScope.launch {
            reloadAccount()
        }
    }

    suspend fun deleteAlert(alert: SearchAlert): Boolean {
        // The alert is deleted on the server, and only after that succeeds are equal alerts
        // removed locally; on failure the list is left unchanged.
        runSafely { repository.deleteAlert(alert.id) } ?: return false
        searchAlerts.removeAll { it == alert }
        return true
    }

    fun registerPushToken() {
        // Skips when a token is already registered, a request is in flight, or no user is loaded.
        if (registered || tokenRequested || getCurrentUser() == null) return
        tokenRequested = true
        val application = getApplication<YorogniniApplication>()
        val onResult: (Boolean) -> Unit = { ok ->
            tokenRequested = false
            registered = ok
        }
        // Needs an initialized Firebase app and a session; a synchronous exception from the
        // messaging call is treated as a failed request.
        if (FirebaseApp.getApps(application).isNotEmpty() && application.apiClient.hasSession()) {
            runCatching {
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener { token ->
                        viewModelScope.launch {
                            onResult(runCatching { repository.registerDevice(token, "android") }.isSuccess)
                        }
                    }
                    .addOnFailureListener { onResult(false) }
            }.onFailure { onResult(false) }
        } else {
            onResult(false)
        }
    }

    fun pointsBillingManager(): PointsBillingManager = pointsBillingLazy.value

    val isLoading: Boolean get() = loading.value

    fun getCatalog(): Catalog? = catalogState.value

    fun findMatchingAlert(): SearchAlert? {
        // Compares sanitized filter maps, so an alert matches when its filters equal the current
        // filters' query parameters after sanitizing; the first match wins.
        return searchAlerts.find { alert ->
            SearchAlert.sanitizeFilters(alert.filters) ==
                    SearchAlert.sanitizeFilters(getSearchFilters().toQueryParams())
        }
    }

    fun getErrorMessage(): String? = errorMessageState.value

    fun getSearchFilters(): SearchFilters = searchFiltersState.value

    fun isSignedIn(): Boolean = signedIn.value

    fun loadFavoriteIds(): List<Long> {
        // Same parsing as in init: entries that are not numbers are dropped.
        val raw = favoritesPrefs.value.getString("refs", "") ?: ""
        return raw.split(',')
            .mapNotNull { it.toLongOrNull() }
    }

    fun getCurrentUser(): Me? = currentUserState.value

    /**
     * Prefers the wallet's subscription and falls back to the one on the loaded user.
     */
    fun getSubscription(): Subscription? = wallet.value?.subscription ?: getCurrentUser()?.subscription

    fun hasCurrentUser(): Boolean = getCurrentUser() != null

    fun setCurrentUser(value: Me?) { currentUserState.value = value }
    fun setToast(value: String?) { toast.value = value }
    fun setCurrentScreen(value: MainTab) { currentScreen.value = value }
    fun setUnreadCount(count: Int) { unreadCountState.value = count }
    fun setSearchFilters(value: SearchFilters) { searchFiltersState.value = value }

    // region Alerts watch and notification permission
    /**
     * The alerts watch MainActivity runs between onStart and onStop: while a user is loaded, the
     * unread count and the saved alerts are reloaded once a minute.
     */
    suspend fun watchAlerts() {
        while (true) {
            if (getCurrentUser() != null) {
                refreshUnreadCount()
                runCatching { repository.fetchAlerts().alerts }.onSuccess { list ->
                    searchAlerts.clear()
                    searchAlerts.addAll(list)
                }
            }
            delay(60_000)
        }
    }

    /**
     * The notification prompt's accept button: closes the prompt, then asks for the permission
     * (Android 13 and later) or opens the app's notification settings.
     */
    fun requestNotificationPermission(launcher: ActivityResultLauncher<String>) {
        notifyPrompt.value = null
        if (Build.VERSION.SDK_INT >= 33) launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        else LinkClickAction(getApplication(), 1)()
    }

    fun onNotificationPermissionResult(granted: Boolean) {
        if (granted) registerPushToken()
    }
    // endregion

    // region Filters, sort and places
    /** Makes [filters] the current filters and searches them from page 1 (if they changed). */
    fun applyFilters(filters: SearchFilters) {
        setSearchFilters(filters)
        applyFilters(filters, false)
    }

    /** Index in sortOptions picked in the sort dialog; its OK button applies it to the filters. */
    val sortState = mutableStateOf(0)
    fun setSort(index: Int) { sortState.value = index }

    /** Reloads the catalog and lists its region names in [entries] (place list refresh button). */
    suspend fun refreshLocationTree(entries: SnapshotStateList<String>) {
        val catalog = runSafely { repository.fetchCatalog() } ?: return
        catalogState.value = catalog
        entries.clear()
        entries.addAll(catalog.regions.keys)
    }
    // endregion

    // region Listing detail
    // Public listing [ref] for the detail screen; null when the server has no such listing (404).
    suspend fun loadListing(ref: Long): Listing? = try {
        repository.getListing(ref)
    } catch (e: ApiException) {
        if (e.code == 404) null else throw e
    }
    // endregion

    // region Filter reset and search alerts
    /** Clears every filter but the deal type and the sort, and searches again. */
    fun resetFilters() {
        val cleared = SearchFilters(deal = getSearchFilters().deal, sort = getSearchFilters().sort)
        setSearchFilters(cleared)
        applyFilters(cleared, false)
    }

    fun createAlert(alertState: MutableState<SearchAlert?>) {
        // Alerts live on the server: without a session the sign-in screen opens instead.
        if (!repository.hasSession()) return pushScreen(SignInRequest(null))
        viewModelScope.launch(block = CreateSearchAlertAction(this))
    }

    fun toggleAlert(alertState: MutableState<SearchAlert?>) {
        if (!repository.hasSession()) return pushScreen(SignInRequest(null))
        viewModelScope.launch(block = ToggleAlertTask(this, searchFiltersState, alertState))
    }

    suspend fun loadSearchAlerts(alerts: MutableState<List<SearchAlert>?>, loadError: MutableState<String?>) =
        coroutineScope { LoadAlertsTask(this@SearchViewModel, loadError, alerts)(this) }

    suspend fun deleteSearchAlert(alert: SearchAlert, alerts: MutableState<List<SearchAlert>?>) =
        coroutineScope { DeleteAlertContinuation(this@SearchViewModel, alert, alerts)(this) }
    // endregion

    // region Sign-in
    /** Number the last SMS code was sent to; null while no verification is pending. */
    val verificationPhone = mutableStateOf<String?>(null)
    var verificationId: String? = null
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    /** Terms accepted when the code was asked for; sent with the ID token (account creation). */
    var acceptTermsOnSignIn = false
    /** Screen to open once signed in by SMS code. */
    var signInTarget: Marker? = null

    fun clearError() = setErrorMessage(null)

    /** Leaves the code step: reset, then forget the number, id and token of the last code. */
    fun cancelVerification() {
        resetCodeStep()
        verificationPhone.value = null
        verificationId = null
        resendToken = null
    }

    /**
     * Asks Firebase to send a code to [phone] (E.164). [resend] reuses the resend token when the
     * number is the one the last code went to; [terms] and [target] are kept for the sign-in that
     * follows. Without an activity or a number nothing happens.
     */
    fun startPhoneAuth(activity: Activity?, phone: String?, resend: Boolean, terms: Boolean, target: Marker?) {
        if (activity == null || phone == null) return
        setErrorMessage(null)
        acceptTermsOnSignIn = terms
        signInTarget = target
        startPhoneVerification(phone, activity, resend)
    }

    fun startPhoneVerification(phone: String, activity: Activity? = null, resend: Boolean = false) {
        if (FirebaseApp.getApps(getApplication()).isEmpty()) {
            setErrorMessage(
                "La connexion par SMS n'est pas disponible dans cette version de l'application. " +
                        "Connectez-vous avec votre mot de passe ou mettez l'application à jour."
            )
            return
        }
        setLoading(true)
        val auth = FirebaseAuth.getInstance()
        // Firebase sends the SMS text in French.
        auth.setLanguageCode("fr")
        val options = PhoneAuthOptions.newBuilder(auth).setPhoneNumber(phone).setTimeout(60L, TimeUnit.SECONDS)
            .setCallbacks(PhoneAuthCallbacks(this, phone))
        activity?.let { options.setActivity(it) }
        resendToken?.takeIf { resend && phone == verificationPhone.value }?.let { options.setForceResendingToken(it) }
        runCatching { PhoneAuthProvider.verifyPhoneNumber(options.build()) }.onFailure {
            setLoading(false)
            setErrorMessage(
                "La connexion par SMS est momentanément indisponible. " +
                        "Réessayez plus tard, ou connectez-vous avec votre mot de passe."
            )
        }
    }

    fun verifyCode(code: String) {
        val id = verificationId ?: return setErrorMessage("Ce code a expiré. Demandez un nouveau code.")
        viewModelScope.launch { signInWithCredential(PhoneAuthProvider.getCredential(id, code)) }
    }

    suspend fun signInWithCredential(credential: AuthCredential) = SignInCoroutine(this, credential)(viewModelScope)

    suspend fun runCodeTimer() = viewModelScope.runResendCountdown(this)

    fun signInWithPassword(phone: String, password: String, target: Marker?) {
        viewModelScope.launch {
            setLoading(true)
            if (runSafely { repository.loginWithPassword(phone, password) } != null) finishSignIn(target)
            setLoading(false)
        }
    }

    /** Sets the account's password; returns whether it was saved. */
    suspend fun setPassword(password: String): Boolean {
        setLoading(true)
        val saved = runSafely { repository.changePassword(password) } != null
        if (saved) setCurrentUser(getCurrentUser()?.copy(hasPassword = true))
        setLoading(false)
        return saved
    }

    /** The password step after an SMS sign-in: saves it, then opens the screen asked for. */
    fun savePassword(password: String) {
        viewModelScope.launch {
            if (setPassword(password)) {
                passwordStep.value = false
                finishSignIn(screenAfterPassword)
            }
        }
    }

    fun logout() = launchBlock(SignOutTask(this))

    /** Deletes the account on the server, then ends the session as sign-out does; a failure shows as a toast. */
    fun deleteAccount() = launchBlock {
        if (runWithErrorHandling({ m -> m?.let { setToast(it) } }) { repository.deleteAccount() } != null) SignOutTask(this)()
    }
    // endregion

    // region Own listings
    // The signed-in user's own listings, as the last refreshListings loaded them.
    val myListings = mutableStateOf<List<Listing>?>(null)

    // Reloads the own listings and the wallet after a listing was published, featured or changed.
    suspend fun refreshListings() {
        runSafely { repository.getListings() }?.let { myListings.value = it }
        refreshWallet()
    }
    // endregion

    // region Wallet and subscriptions
    /** Points packs (Play one-time purchases), built by ViewModelAction kind 17. */
    val pointsBilling by lazy { ViewModelAction(this, 17)() as PointsBillingManager }

    /** Play subscriptions, built by ViewModelAction kind 18. */
    val subscriptionBilling by lazy { ViewModelAction(this, 18)() as SubscriptionBillingManager }

    /** Wallet screen: the wallet and its store products; [refresh] (points changed) also reloads listings. */
    suspend fun loadWallet(refresh: Boolean): Wallet? {
        syncWallet()
        if (refresh) reloadAccount()
        return wallet.value
    }

    fun openWallet() = pushScreen(ShowWalletEvent)

    fun restorePurchases() {
        viewModelScope.launch(block = SettingsReloadContinuation(this))
    }

    fun hasPendingCheckout(): Boolean = subscriptionBilling.purchasePending

    fun refreshPendingCheckout() {
        viewModelScope.launch { subscriptionBilling.restorePurchases(userInitiated = false) }
    }

    fun priceLabel(plan: String, period: String): String? =
        subscriptionBilling.findOffer(app.api.SubscriptionText.subscriptionProductId(plan, period))?.formatted

    fun startCheckout(context: android.content.Context, productId: String) {
        context.findActivity()?.let { subscriptionBilling.subscribe(it, productId) }
    }

    /** Savings in percent of Basic's quarter against three months, null when there is none. */
    fun quarterSalePercent(): Int? {
        val billing = subscriptionBilling
        val month = billing.findOffer(app.api.SubscriptionText.subscriptionProductId("basic", "month"))?.micros ?: 0L
        val quarter = billing.findOffer(app.api.SubscriptionText.subscriptionProductId("basic", "quarter"))?.micros ?: 0L
        if (month <= 0L || quarter <= 0L) return null
        return kotlin.math.round((1.0 - quarter.toDouble() / (month * 3.0)) * 100).toInt().takeIf { it > 0 }
    }

    /**
     * An active subscription opens its store's page for managing it: the App Store's, else Google
     * Play's for its product and this app. Otherwise the way into the plans (ActionCallback): the
     * plans screen, or outside Google Play for a free user the wallet's subscribe link, else [url].
     */
    fun openBilling(context: android.content.Context, active: Boolean, url: String?) {
        val subscription = getSubscription()
        if (!active || subscription == null) {
            ActionCallback(this, subscription?.isPaid == true, wallet.value?.subscribeUrl ?: url, context)()
            return
        }
        val target = if (subscription.store == "apple") {
            "https://apps.apple.com/account/subscriptions"
        } else {
            val sku = subscription.productId?.let { "sku=$it&" }.orEmpty()
            "https://play.google.com/store/account/subscriptions?${sku}package=${context.packageName}"
        }
        openUrl(context, target)
    }
    // endregion

    // Last in the class: the coroutines and callbacks started here reach properties declared above.
    init {
        // An empty stored value splits into one empty string that toLongOrNull drops, so nothing
        // is added; "12,x,7" yields 12 and 7.
        favoriteIds.addAll(
            (app.getSharedPreferences("favorites", Context.MODE_PRIVATE).getString("refs", "") ?: "").split(',')
                .mapNotNull { it.toLongOrNull() }
        )
        // Both steps run in order in one coroutine, so the available update is checked only after the
        // account load has finished.
        viewModelScope.launch {
            reloadAccount()
            checkForUpdate()
        }
        // The catalog gates the whole UI, so it is fetched (with retries) from the start.
        viewModelScope.launch(block = CatalogRefreshLoop(this))
        run {
            val cm = getApplication<Application>().getSystemService(ConnectivityManager::class.java)
            if (cm != null) {
                // A failed registration is swallowed, and the view model works on without
                // automatic network refreshes.
                runCatching {
                    cm.registerDefaultNetworkCallback(networkCallback.value)
                }
            }
        }
        // Run for every push message received: the badge shows the new notification at once.
        (app as YorogniniApplication).onPushReceived = { refreshUnreadCount() }
    }
}

// The view model's getters in the property form the screens read them by.
val SearchViewModel.currentUser: Me? get() = getCurrentUser()
val SearchViewModel.errorMessage: String? get() = getErrorMessage()
val SearchViewModel.catalog: Catalog? get() = getCatalog()
val SearchViewModel.searchFilters: SearchFilters get() = getSearchFilters()

// Two calls under the names the refresh loops and the plan screens use.
fun SearchViewModel.refreshMe() = refreshAccount()
fun SearchViewModel.currentSubscription(): Subscription? = getSubscription()

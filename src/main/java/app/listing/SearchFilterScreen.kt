@file:JvmName("SearchFilterScreen")

package app.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import app.api.Place
import app.search.PlaceSearchUtils
import app.search.PlaceSearchUtils.Companion.toPlaces
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters
import kotlinx.coroutines.launch

/*
 * Renders one of several home-screen pieces chosen by an integer index: a points label, a
 * full-width action button, a resend countdown, an unread count, a badge around that count, the
 * bottom navigation bar, or the scaffold hosting the selected tab above that bar. Some pieces call
 * back into the same function with another index, so the badge reuses the count text and the
 * scaffold the bar. All state comes from the shared view model, including the Google Play install
 * flag, resendCountdown, the unread count and currentScreen.
 */
@Composable
fun HomeScreenContent(variant: Int, viewModel: SearchViewModel) {
    // Any index other than 0 to 5, including negatives, falls through to the scaffold branch.
    when (variant) {
        0 -> Text(
            if (viewModel.isSignedIn()) "Acheter des points" else "Obtenir des points",
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        1 -> {
            // Keyed on the view model, so the action is rebuilt only when a different view model
            // arrives.
            val onClick = remember(viewModel) { ViewModelAction(viewModel, 12) }
            Button(onClick = { onClick() }, modifier = Modifier.fillMaxWidth()) { Text("Se connecter") }
        }
        // Shows the seconds left while the countdown is positive; at zero or below it offers an
        // immediate resend.
        2 -> Text(
            if (viewModel.resendCountdown.value > 0)
                "Renvoyer le code dans ${viewModel.resendCountdown.value} s"
            else "Renvoyer le code"
        )
        // Counts above 99 are capped, so 150 shows 99+ while 99 shows 99.
        3 -> Text(
            if (viewModel.unreadCount() > 99) "99+"
            else viewModel.unreadCount().toString()
        )
        // With no unread items nothing is emitted, so the badge disappears entirely.
        4 -> if (viewModel.unreadCount() > 0) {
            Badge(containerColor = AppColors.accent, contentColor = AppColors.onAccent) {
                // Recursing with index 3 puts the capped count text inside the badge.
                HomeScreenContent(3, viewModel)
            }
        }
        5 -> NavigationBar {
            val tabs = listOf(
                MainTab.HOME to Icons.Filled.Home,
                MainTab.FAVORITES to Icons.Filled.Favorite,
                MainTab.MINE to Icons.AutoMirrored.Filled.List,
                MainTab.ACCOUNT to Icons.Filled.Person
            )
            // Items appear in the order of the list above, each marked selected when it equals
            // currentScreen.
            for ((tab, icon) in tabs) {
                val selected = viewModel.currentScreen.value == tab
                // Keyed per tab, so each item keeps its own action across recompositions.
                val onClick = remember(viewModel, tab) { { viewModel.setCurrentScreen(tab) } }
                NavigationBarItem(
                    selected = selected,
                    onClick = onClick,
                    // The account tab carries the unread notifications badge (index 4).
                    icon = { BadgedBox(badge = { if (tab == MainTab.ACCOUNT) HomeScreenContent(4, viewModel) }) { Icon(icon, contentDescription = null) } },
                    label = { Text(tabLabels.getValue(tab)) }
                )
            }
        }
        else -> Scaffold(bottomBar = { HomeScreenContent(5, viewModel) }) { padding ->
            Column(modifier = Modifier.padding(padding).consumeWindowInsets(padding)) {
                // Reading currentScreen here makes the page swap whenever that state changes.
                when (viewModel.currentScreen.value) {
                    MainTab.HOME -> SearchTabContent(viewModel)
                    MainTab.FAVORITES -> FavoritesScreen(viewModel)
                    MainTab.MINE -> MyListingsScreen(viewModel)
                    MainTab.ACCOUNT -> ComposeForms.AccountSection(viewModel)
                }
            }
        }
    }
}

/** Bottom-bar labels of the home tabs. */
private val tabLabels = mapOf(
    MainTab.HOME to "Accueil", MainTab.FAVORITES to "Favoris",
    MainTab.MINE to "Mes annonces", MainTab.ACCOUNT to "Compte",
)

/*
 * Builds the listings search screen: a lazy grid whose first full-width item holds a search row
 * and a listings header, followed by one card per listing, plus a pinned copy of the search row
 * that appears once the inline one scrolls away. SearchTabContent reads its state from
 * SearchViewModel, reloads listings whenever the filters change and asks for more when the end of
 * the grid comes into view. Both search rows share the query text, the filter-sheet flag and the
 * place-sheet flags held by SearchTabContent, so typing in either shows in both. Every filter change
 * goes through vm.applyFilters, and the dialogs and sheets opened here report back the same way.
 */
/**
 * Pairs of sort key and label; the sort dialog uses only the labels, and a row's index in this
 * list is the value compared with vm.sortState.
 */
@JvmField
val sortOptions = listOf(
    "recent" to "Plus récentes",
    "price_asc" to "Prix croissant",
    "price_desc" to "Prix décroissant"
)

@Composable
fun SearchTabContent(vm: SearchViewModel) {
    val sortIndex = vm.sortState.value
    // The total of the applied search, whether a search was started at all, and whether one runs.
    val totalCount = vm.totalResults.value
    val showHeader = vm.appliedFilters != null
    val loading = vm.searching.value

    val showFilters = remember { mutableStateOf(false) }
    val showSortDialog = remember { mutableStateOf(false) }
    val showPlaceSheet = remember { mutableStateOf(false) }
    val sheetPlace = remember { mutableStateOf<Place?>(null) }
    val alertState = remember { mutableStateOf<SearchAlert?>(null) }
    // Starts at Float.MAX_VALUE so the pinned bar stays hidden until the inline search row has
    // been laid out and reported its real position.
    val searchRowY = remember { mutableStateOf(Float.MAX_VALUE) }
    val scope = rememberCoroutineScope()
    // Holds the text being typed, which may differ from the applied query until a search is
    // submitted.
    val queryState = remember { mutableStateOf(vm.getSearchFilters().q ?: "") }

    // Keyed on the filters object, so any change to it, from whichever control, restarts this
    // effect and reloads the listings.
    LaunchedEffect(vm.searchFilters) {
        vm.applyFilters(vm.getSearchFilters(), false)
    }
    // Brings the typed text back in line when the applied query changes elsewhere, such as after a
    // suggestion pick or a reset.
    LaunchedEffect(vm.getSearchFilters().q) {
        queryState.value = vm.getSearchFilters().q ?: ""
    }

    val listings = vm.searchResults
    val gridState = vm.resultsGridState
    // Grid index 0 is the header item, so listing i sits at grid index i + 1. With 20 listings
    // this turns true once grid index 19 is visible, one card before the last, which starts
    // loading slightly early.
    val nearEnd = remember {
        derivedStateOf {
            val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisible >= listings.size - 1
        }
    }
    // Keyed on the list size as well, so after a page arrives, a last row that is still visible
    // triggers another load. The isNotEmpty guard stops an empty list, where the size - 1 bound is
    // -1, from loading more.
    LaunchedEffect(nearEnd.value, listings.size, loading) {
        if (nearEnd.value && listings.isNotEmpty()) {
            vm.loadNextPage()
        }
    }

    val filters = vm.searchFilters
    // Single-valued filters count once each, list filters count per entry
    val count = listOfNotNull(
        filters.kind,
        filters.min,
        filters.max,
        filters.rooms,
        if (filters.furnished) "f" else null
    ).size
    // The full count passed to the header; the badge on the filter button shows only the
    // single-valued part held in count.
    val filterCount = filters.regions.size + filters.cities.size + filters.communes.size + filters.areas.size + count
    val places = filters.toPlaces()
    val labels = places.map { it.displayName }
    // With labels A, B and C the summary reads "A +2"; with just A and B it reads "A, B"; with
    // none the placeholder reads "Mot-clé".
    val summary = when {
        labels.isEmpty() -> null
        labels.size <= 2 -> labels.joinToString(", ")
        else -> labels.first() + " +" + (labels.size - 1)
    }

    val density = LocalDensity.current
    // For example, at a density of 2.75 the 8 dp margin is 22 px, and with a 66 px status bar the
    // threshold is 88 px from the top of the root.
    val headerOffset = with(density) { 8.dp.toPx() } + WindowInsets.statusBars.getTop(density)
    // The pinned search bar appears once the inline one has scrolled under the status bar
    val showFloatingBar = remember {
        // The inline row's root y drops below headerOffset while the header item is still the
        // first visible item; once it is scrolled past, firstVisibleItemIndex alone keeps the bar
        // shown.
        derivedStateOf { gridState.firstVisibleItemIndex > 0 || searchRowY.value < headerOffset }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyVerticalGrid(
            columns = GridCells.Adaptive(300.dp),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Column {
                    SearchInputRow(
                        vm = vm,
                        queryState = queryState,
                        filters = filters,
                        summary = summary,
                        sheetPlace = sheetPlace,
                        showPlaceSheet = showPlaceSheet,
                        count = count,
                        showFilters = showFilters,
                        modifier = Modifier
                            .fillMaxWidth()
                            .onGloballyPositioned { searchRowY.value = it.positionInRoot().y },
                        showLoading = false
                    )
                    // The place chips: "Lieux" opens the place sheet, a chip's arrow opens it at that
                    // place, and tapping a chip adds or removes its place and searches again.
                    locationFilters(
                        filters,
                        vm.getCatalog()?.quickCities.orEmpty(),
                        onOpen = { showPlaceSheet.value = true },
                        onOpenAt = { sheetPlace.value = it; showPlaceSheet.value = true },
                        onToggle = { vm.applyFilters(PlaceSearchUtils.applyPlaceFilter(filters, it)) }
                    )
                    ListingsHeader(
                        sortIndex = sortIndex,
                        filterCount = filterCount,
                        showHeader = showHeader,
                        loading = loading,
                        totalCount = totalCount,
                        onSortClick = { showSortDialog.value = true }
                    )
                }
            }
            // No results once the search is done: the empty state with its alert controls.
            if (listings.isEmpty() && !loading && showHeader) item(span = { GridItemSpan(maxLineSpan) }) { EmptyStateItem(vm, filterCount, filters, alertState) }
            // Each listing gets one cell; GridCells.Adaptive(300.dp) fits as many columns of at
            // least 300 dp as the width allows.
            items(listings) { listing ->
                ListingCard(
                    listing = listing,
                    onClick = { vm.openListing(listing.ref) },
                    isFavorited = listing.ref in vm.favoriteIds,
                    onFavoriteClick = { vm.toggleFavorite(listing.ref) }
                )
            }
            // Below the cards: a spinner while a page loads, else "Voir plus d'annonces" while pages remain.
            if (listings.isNotEmpty()) item(span = { GridItemSpan(maxLineSpan) }) { ResultsFooter(loading, vm) }
        }
        if (showFloatingBar.value) {
            // Kept per bar instance so the click handler below can run without any press
            // indication.
            val interactionSource = remember { MutableInteractionSource() }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(6.dp)
                    .background(MaterialTheme.colorScheme.primary)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { scope.launch { gridState.animateScrollToItem(0) } }
                    )
                    .statusBarsPadding()
                    .padding(start = 16.dp, end = 8.dp)
            ) {
                SearchInputRow(
                    vm = vm,
                    queryState = queryState,
                    filters = filters,
                    summary = summary,
                    sheetPlace = sheetPlace,
                    showPlaceSheet = showPlaceSheet,
                    count = count,
                    showFilters = showFilters,
                    modifier = Modifier,
                    showLoading = true
                )
            }
        }
    }

    // showPlaceSheet is the visibility flag for the place picker sheet, and sheetPlace is the place
    // it starts with. Both are reset on dismiss and on apply, so the next opening starts from
    // null.
    if (showPlaceSheet.value) {
        PlacePickerSheet(
            vm = vm,
            initial = filters,
            place = sheetPlace.value,
            onDismiss = {
                showPlaceSheet.value = false
                sheetPlace.value = null
            },
            onApply = { newFilters ->
                vm.applyFilters(newFilters)
                showPlaceSheet.value = false
                sheetPlace.value = null
            }
        )
    }

    // While the dialog is closed the picked option is the applied sort, so Annuler or dismissing
    // puts back the sort the listings are in.
    LaunchedEffect(showSortDialog.value, filters.sort) {
        if (!showSortDialog.value) vm.setSort(sortOptions.indexOfFirst { it.first == filters.sort }.coerceAtLeast(0))
    }
    if (showSortDialog.value) {
        // Picking a radio option updates the sort in the view model right away; OK then reloads
        // the listings. Annuler or dismissing closes the dialog without reloading.
        AlertDialog(
            onDismissRequest = { showSortDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    vm.applyFilters(filters.copy(sort = sortOptions[vm.sortState.value].first))
                    showSortDialog.value = false
                }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { showSortDialog.value = false }) { Text("Annuler") }
            },
            icon = { Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = null) },
            title = { Text("Trier par") },
            text = {
                Column {
                    sortOptions.forEachIndexed { index, (_, label) ->
                        Row(
                            Modifier.fillMaxWidth().selectable(vm.sortState.value == index, role = Role.RadioButton) { vm.setSort(index) },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = vm.sortState.value == index,
                                onClick = null
                            )
                            Text(label)
                        }
                    }
                }
            }
        )
    }

    // The query text is copied from the applied filters before they are applied, so the text field
    // shows the result at once.
    if (showFilters.value) {
        FilterDialog(
            vm = vm,
            onDismiss = { showFilters.value = false },
            onApply = { newFilters, _ ->
                queryState.value = newFilters.q ?: ""
                vm.applyFilters(newFilters)
                showFilters.value = false
            }
        )
    }
}

/**
 * Renders one search row: a text field with place suggestions, a filter button badged with the
 * count, and an optional status indicator. It writes only to the shared states it is given and to
 * vm.applyFilters. Its own states, whether the field has focus and the current suggestions, belong
 * to each row, so the inline and pinned rows keep separate dropdowns.
 */
@Composable
fun SearchInputRow(
    vm: SearchViewModel,
    queryState: MutableState<String>,
    filters: SearchFilters,
    summary: String?,
    sheetPlace: MutableState<Place?>,
    showPlaceSheet: MutableState<Boolean>,
    count: Int,
    showFilters: MutableState<Boolean>,
    modifier: Modifier,
    showLoading: Boolean
) {
    val hasFocus = remember { mutableStateOf(false) }
    val suggestions = remember { mutableStateOf(emptyList<Place>()) }
    val focusManager = LocalFocusManager.current

    // Each change of the text restarts this effect, cancelling any run still in progress, so the
    // list shown matches the latest text. The shared text means both rows refresh their
    // suggestions.
    LaunchedEffect(queryState.value) {
        PlaceSuggestionsLoader(vm, queryState, suggestions)()
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // The clear button exists only while there is text. It empties the field and applies
            // the same filters with no query.
            val trailingIcon: (@Composable () -> Unit)? = if (queryState.value.isNotEmpty()) {
                {
                    IconButton(onClick = {
                        queryState.value = ""
                        vm.applyFilters(filters.copy(q = null))
                    }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            } else {
                null
            }
            TextField(
                value = queryState.value,
                onValueChange = { queryState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { hasFocus.value = it.isFocused },
                placeholder = { Text(summary ?: "Mot-clé") },
                leadingIcon = {
                    IconButton(onClick = {
                        sheetPlace.value = null
                        showPlaceSheet.value = true
                    }) {
                        Icon(Icons.Default.Search, contentDescription = null)
                    }
                },
                trailingIcon = trailingIcon,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    vm.applyFilters(filters.copy(q = queryState.value.ifBlank { null }))
                }),
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = MaterialTheme.colorScheme.surfaceDim,
                    unfocusedContainerColor = MaterialTheme.colorScheme.surfaceDim,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
            // The menu opens only while the field has focus and there is at least one suggestion.
            // Non-focusable popup properties keep the keyboard on the text field, so typing can go
            // on while the menu shows. Dismissing empties the list instead of removing focus.
            DropdownMenu(
                expanded = hasFocus.value && suggestions.value.isNotEmpty(),
                onDismissRequest = { suggestions.value = emptyList() },
                properties = PopupProperties(focusable = false)
            ) {
                suggestions.value.forEach { place ->
                    DropdownMenuItem(
                        text = { Text(place.displayName) },
                        onClick = {
                            // A picked place becomes a place filter and the typed text is dropped.
                            queryState.value = ""
                            suggestions.value = emptyList()
                            focusManager.clearFocus()
                            vm.applyFilters(PlaceSearchUtils.applyPlaceFilter(filters, place).copy(q = null))
                        }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        BadgedBox(
            badge = {
                if (count > 0) {
                    Badge { Text(count.toString()) }
                }
            }
        ) {
            IconButton(onClick = { showFilters.value = true }) {
                Icon(Icons.Default.FilterList, contentDescription = null)
            }
        }
        // Only the pinned bar passes true, so the status indicator shows only while the inline row
        // is out of view.
        if (showLoading) {
            SearchStatusIndicator(vm, Color.White)
        }
    }
}

/**
 * The line above the results: the number of listings found (a spinner while a search runs), the
 * number of active filters, and the sort button labelled with the sort picked in the dialog.
 */
@Composable
fun ListingsHeader(
    sortIndex: Int,
    filterCount: Int,
    showHeader: Boolean,
    loading: Boolean,
    totalCount: Int,
    onSortClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            when {
                loading -> CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                showHeader -> Text(
                    when (totalCount) {
                        0 -> "Aucune annonce"
                        1 -> "1 annonce"
                        else -> "$totalCount annonces"
                    },
                    fontWeight = FontWeight.SemiBold
                )
            }
            if (filterCount > 0) {
                Text(
                    if (filterCount == 1) "1 filtre actif" else "$filterCount filtres actifs",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        TextButton(onClick = onSortClick) {
            Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = null)
            Spacer(modifier = Modifier.width(4.dp))
            Text(sortOptions.getOrNull(sortIndex)?.second ?: "Trier")
        }
    }
}

/** A small spinner in [color] while a search runs; nothing otherwise. */
@Composable
fun SearchStatusIndicator(vm: SearchViewModel, color: Color) {
    if (vm.searching.value) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = color, strokeWidth = 2.dp)
    }
}

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Starts again from a fresh SearchFilters that keeps only the current deal value. Every other
 * filter takes the constructor's defaults, and the typed text is cleared to match.
 */
fun resetSearch(vm: SearchViewModel, queryState: MutableState<String>) {
    queryState.value = ""
    vm.applyFilters(SearchFilters(deal = vm.searchFilters.deal))
}

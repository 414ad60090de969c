/*
 * Supplies the two callbacks of a notification settings screen. The two constructors take the same
 * types in a different order, and the one called fixes the mode. Settings, scope, repository,
 * searchState builds the list; settings, scope, searchState, repository gives the toggle handler.
 * The list callback adds a header, one item per notification category and a closing settings
 * section, in that order. The toggle updates the shared settings state at once and launches a
 * coroutine to save the change.
 */
package app.listing

import app.concurrency.CoroutineBuilders
import app.data.ListKeyFunction
import app.foundation.ListItemAdapter
import app.scope.LaunchScope
import app.state.MutableState2
import com.galmeno.yorognini.NotificationSettings

/** Mode 0 fills the notification settings list; mode 1 applies a new enabled flag and saves it. */
class SettingsBuilder : (Any?) -> Any? {
    val mode: Int
    val settings: NotificationSettings
    val scope: LaunchScope
    val searchState: MutableState2
    val repository: SearchViewModel

    constructor(
        settings: NotificationSettings,
        scope: LaunchScope,
        repository: SearchViewModel,
        searchState: MutableState2
    ) {
        this.mode = 0
        this.settings = settings
        this.scope = scope
        this.repository = repository
        this.searchState = searchState
    }

    constructor(
        settings: NotificationSettings,
        scope: LaunchScope,
        searchState: MutableState2,
        repository: SearchViewModel
    ) {
        this.mode = 1
        this.settings = settings
        this.scope = scope
        this.searchState = searchState
        this.repository = repository
    }
    override fun invoke(p1: Any?): Any? {
        when (this.mode) {
            0 -> {
                val lazyListScope = p1 as u.g_2
                u.g_2.addItem(lazyListScope, null, ComposableSingletons.header, 3)
                val settings = this.settings
                val keyFunction = ListKeyFunction(18)
                val notificationCategories = settings.categories
                val size = notificationCategories.size
                // Categories are keyed through ListKeyFunction(18) and typed by ItemContentType.
                // Both are built over the same category list, so keys and content types line up
                // with the size passed to addItems.
                val keyAdapter = ListItemAdapter(12, keyFunction, notificationCategories)
                val contentType = ItemContentType(5, notificationCategories)
                val categoryItem = NotificationCategoryItem(
                    notificationCategories,
                    settings,
                    this.scope,
                    this.repository,
                    this.searchState
                )
                lazyListScope.addItems(
                    size,
                    keyAdapter,
                    contentType,
                    U.a_2(-632812321, categoryItem, true)
                )
                val section = SettingsSection(
                    settings,
                    this.scope,
                    this.repository,
                    this.searchState,
                    1
                )
                u.g_2.addItem(lazyListScope, null, U.a_2(-718843397, section, true), 3)
                return Unit
            }
            else -> {
                val isChecked = p1 as Boolean
                val notificationSettings = this.settings
                // The state is replaced before the save is launched, so the switch shows the new
                // value at once. NotificationEffect receives the pre-change settings along with
                // the new flag.
                val updatedSettings = notificationSettings.copy(enabled = isChecked)
                this.searchState.setValue(updatedSettings)
                CoroutineBuilders.launch(
                    this.scope,
                    null,
                    NotificationEffect(
                        this.repository,
                        isChecked,
                        notificationSettings,
                        this.searchState,
                        null
                    ),
                    3
                )
                return Unit
            }
        }
    }
}

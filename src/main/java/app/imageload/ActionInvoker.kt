/*
 * Packs many small UI callbacks into one function object. kind selects the branch, and primary and
 * secondary are cast to whatever that branch needs, so they must be supplied as the matching pair.
 * Most branches act on the view model, focus, keyboard, links or navigation and return Unit. A few
 * return values instead: a near-end-of-list flag, a launch result, a URL path, an enum descriptor,
 * or a map of alternative names. The branches are independent, and nothing persists between calls.
 */
package app.imageload

import android.content.Context
import android.os.Build
import async.Launcher
import async.TopScope
import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.Subscription
import content.ByteSource
import execution.RunContext
import fetch.ComponentFactory
import input.FocusHandle
import json.AlternativeNames
import json.JsonFormat
import jsonchecks.NamingChecks
import kotlinx.serialization.descriptors.SerialDescriptor
import lazylist.ListScrollState
import lazylist.VisibleItem
import permissions.PermissionLauncher
import plumbing.EnumTypeDescriptor
import plumbing.EnumValuesSerializer
import plumbing.GeneratedDescriptor
import runtime.MutableValue
import schema.SerialKinds
import scopes.ScopeHandle
import app.listing.SearchViewModel
import screens.Destination
import screens.DialogController
import screens.DialogMarker
import screens.Links
import screens.RefreshTask
import screens.ScrollTask
import screens.SelectedItem
import serializers.SerialFormatException
import snapshot.ObservableList
import text.KeyboardHandle
import text.KeyboardHandleImpl
import web.ParsedUrl
import writers.ContentWriteTask

class ActionInvoker(val kind: Int, val primary: Any?, val secondary: Any?) : () -> Any? {
    /**
     * Builds a kind 12 invoker with the view model as primary and the context as secondary. marker
     * is not stored.
     */
    constructor(viewModel: SearchViewModel, context: Context, marker: DialogMarker) : this(12, viewModel, context)

    override fun invoke(): Any? {
        val unit = Unit
        return when (kind) {
            0 -> Functions.fromPair(Pair(this.primary as ComponentFactory, this.secondary as kotlin.jvm.internal.f_2))
            // Runs the primary callback first, then launches a RefreshTask on the view model.
            1 -> {
                (primary as () -> Any?).invoke()
                val viewModel = secondary as SearchViewModel
                viewModel.launch(RefreshTask(viewModel, null))
                unit
            }
            
            // Clears the held value before calling onDismiss.
            2 -> {
                (secondary as MutableValue).value = null
                (primary as DialogController).onDismiss.invoke()
                unit
            }
            
            // True once the last visible index is within four of the end. For example, with size
            // 20 and last index 16, 16 < 16 is false, so the result is true; index 15 gives false.
            // When nothing is visible, the index counts as 0.
            3 -> {
                val lastVisible = ((primary as ListScrollState).layoutInfo().visibleItems as List<*>).lastOrNull() as VisibleItem?
                if ((lastVisible?.index ?: 0) < (secondary as ObservableList).size - 4) false else true
            }
            
            4 -> {
                // Launches a ScrollTask for the list state in the given scope and returns right
                // away.
                Launcher.launch((primary as ScopeHandle), null, ScrollTask(secondary as ListScrollState, null), 3)
                unit
            }
            
            5 -> {
                // Applies the result of cleared() to the view model.
                val filters = (secondary as SearchFilters).cleared()
                (primary as SearchViewModel).applyFilters(filters)
                unit
            }
            
            // Calls the focus handle first, then hides the keyboard only when a keyboard handle
            // was supplied.
            6 -> {
                ((primary as FocusHandle) as androidx.compose.ui.focus.b_2).a(8, false, true)
                val keyboard = secondary as KeyboardHandle?
                if (keyboard != null) {
                    (keyboard as KeyboardHandleImpl).hide()
                }
                unit
            }
            
            7 -> {
                (primary as (SelectedItem) -> Unit).invoke(secondary as SelectedItem)
                unit
            }
            
            8 -> {
                val subscription = secondary as Subscription
                // One store value opens a fixed subscriptions page. Any other value opens the Play
                // subscriptions page with sku and package in the query, or only the package when
                // productId is null.
                val url = if (subscription.store == "apple") {
                    "https://apps.apple.com/account/subscriptions"
                } else {
                    val sku = subscription.productId
                    val query = (if (sku == null) null else com.google.android.recaptcha.internal.a_2.j("?sku=", sku, "&package=com.example.app"))
                        ?: "?package=com.example.app"
                    "https://play.google.com/store/account/subscriptions" + query
                }
                Links.openUrl(primary as Context, url)
                unit
            }
            
            9 -> {
                (primary as (String) -> Unit).invoke(secondary as String)
                unit
            }
            
            10 -> {
                // On API 33 and up the app asks for the notification permission. Older versions
                // need no prompt, so the request is cleared and the view model refreshes at once.
                if (Build.VERSION.SDK_INT >= 33) {
                    (primary as PermissionLauncher).launch("android.permission.POST_NOTIFICATIONS")
                } else {
                    val viewModel = secondary as SearchViewModel
                    viewModel.permissionRequest.value = null
                    viewModel.awaitingPermission = false
                    viewModel.refresh()
                }
                unit
            }
            
            11 -> {
                val viewModel = primary as SearchViewModel
                // The selection is cleared before navigating.
                viewModel.setSelection(null)
                viewModel.navigate(secondary as Destination)
                unit
            }
            
            // Clears the download prompt, then opens the download page with the given context.
            12 -> {
                (primary as SearchViewModel).downloadPrompt.value = null
                Links.openUrl(secondary as Context, "https://www.app.example/telecharger")
                unit
            }
            
            // Starts a ContentWriteTask for the byte source in TopScope with the given RunContext,
            // and returns a field of the launch result.
            13 -> io.ktor.utils.io.w_2.l(TopScope.INSTANCE, (primary as RunContext), ContentWriteTask(secondary as ByteSource, null), 2).b as io.ktor.utils.io.k_2
            
            14 -> {
                // An empty list, or a URL with no '/' after the scheme, yields an empty string.
                if (!(primary as ArrayList<*>).isEmpty()) {
                    val url = secondary as ParsedUrl
                    // Path runs from the first '/' after "scheme://" up to any query or fragment.
                    val startIndex = url.text.indexOf('/', url.scheme.name.length + 3)
                    if (startIndex != -1) {
                        val string = url.text
                        val endIndex = string.indexOfAny(charArrayOf('?', '#'), startIndex, false)
                        if (endIndex == -1) {
                            // This return leaves invoke directly with the path.
                            return string.substring(startIndex)
                        }
                        return string.substring(startIndex, endIndex)
                    }
                }
                ""
            }
            
            15 -> {
                val serializer = primary as EnumValuesSerializer
                val values = serializer.values
                // Each enum constant's name becomes a required element, in the order of values.
                val descriptor: GeneratedDescriptor = EnumTypeDescriptor(secondary as String, values.size)
                for (enumValue in values) {
                    descriptor.addElement(enumValue.name, false)
                }
                descriptor
            }

            else -> {
                val map = LinkedHashMap<String, Int>()
                val json = secondary as JsonFormat
                val descriptor = primary as SerialDescriptor
                // Naming rules are checked before any alternative names are collected.
                NamingChecks.check(descriptor, json)
                val count = descriptor.elementsCount
                for (i in 0 until count) {
                    // Only a single AlternativeNames annotation is read per element. No
                    // annotation, or several, gives no names.
                    val names = descriptor.getElementAnnotations(i).filterIsInstance<AlternativeNames>().singleOrNull()?.names
                    if (names != null) {
                        for (name in names) {
                            val label = if (descriptor.kind == SerialKinds.ENUM) "enum value" else "property"
                            // Any name seen before, whether from another element or the same one,
                            // throws. For example, element 0 with ["a","b"] and element 1 with
                            // ["b"] fails on "b".
                            if (map.containsKey(name)) {
                                val message = "The suggested name '$name' for $label ${descriptor.getElementName(i)} is already one of the names for $label ${descriptor.getElementName(map.getValue(name))} in $descriptor"
                                throw SerialFormatException(message)
                            }
                            map[name] = i
                        }
                    }
                }
                // Returns emptyMap when no names were found, otherwise the map in insertion order.
                if (map.isEmpty()) emptyMap<String, Int>() else map
            }
        }
    }
}

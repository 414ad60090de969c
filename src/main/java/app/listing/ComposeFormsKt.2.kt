/*
 * Composables for the notification list, the notification settings screen and two single-line
 * input fields. Each screen keeps its data in remembered state, fills it once from a loader
 * started by LaunchedEffect, and on every recomposition picks among a spinner, an empty message or
 * a LazyColumn based on that state. Both screens read vm.errorMessage and show it below their
 * content. The input fields wrap the same field call and differ only in keyboard type, masking and
 * IME handling.
 */
package app.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.icons.NotificationPicto
import app.util.centraliseDate
import com.galmeno.yorognini.AppNotification
import com.galmeno.yorognini.Costs
import com.galmeno.yorognini.NotificationSettings

@JvmField
val costs = Costs()

/**
 * One row per notification, with unread rows highlighted. For read=false the background is
 * primaryContainer at 45% alpha and the dot is LikeRed. For read=true both are transparent, so the
 * layout stays the same and only the colours change.
 */
@Composable
fun NotificationItem(notification: AppNotification, now: Long, onClick: () -> Unit) {
    // The same 4.dp spacing is reused as the gap above the date line.
    val newBadgePadding = 4.dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (notification.read) Color.Transparent
                else MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f)
            )
            .clickable(onClick = onClick)
            .padding(16.dp, 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A transparent dot still takes up its 9dp, so titles line up whether or not the item is
        // read.
        val newBadgeColor = if (notification.read) Color.Transparent else LikeRed
        // Unread marker
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(9.dp)
                .background(newBadgeColor, CircleShape)
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = notification.title,
                fontWeight = if (notification.read) K0.j_2.c else K0.j_2.f,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = notification.message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            // The date is formatted against the caller's now, so every row in one list uses the
            // same reference time.
            Text(
                text = notification.createdAt.centraliseDate(now),
                modifier = Modifier.padding(top = newBadgePadding),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Icon(
            imageVector = NotificationPicto,
            contentDescription = null,
            modifier = Modifier.padding(top = 2.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
internal fun NotificationSettingsScreen(vm: HomeViewModel) {
    val scope = rememberCoroutineScope()
    // Null means the settings have not arrived yet; the loader fills this state.
    val settingsState = remember { mutableStateOf<NotificationSettings?>(null) }

    // The Unit key runs the loader once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        NotificationSettingsLoader(vm, settingsState)
    }

    val listState = rememberLazyListState()
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            title = "Réglages des notifications",
            selected = listState.a(),
            onBack = remember(vm) { ScreenActions(vm, 9) }
        )
        LoadingContent()

        val settings = settingsState.value
        if (settings == null) {
            // The spinner shows only while settings are missing and there is no error. After a
            // failed load the error text below is the only feedback.
            if (vm.errorMessage == null) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(32.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
        } else {
            val verticalArrangement = Arrangement.spacedBy(8.dp)
            val contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp)
            // Keyed on the settings instance, so a new settings value stored in settingsState
            // produces a new content builder for the list.
            val onChange = remember(settings, scope, vm) {
                SettingsBuilder(
                    settings = settings,
                    scope = scope,
                    viewModel = vm,
                    settingsState = settingsState
                )
            }
            LazyColumn(
                state = listState,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                content = onChange
            )
        }

        OptionalText(
            text = vm.errorMessage,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}

@Composable
internal fun NotificationsScreen(vm: HomeViewModel) {
    val scope = rememberCoroutineScope()
    // It starts true. While it is true and the list is empty, a spinner shows; once it turns
    // false, an empty list shows the "Aucune notification" message instead.
    val loaded = remember { mutableStateOf(true) }
    val notifications = remember { mutableStateListOf<AppNotification>() }
    val loading = remember { mutableStateOf(false) }
    // Captured once on first composition, so relative dates do not shift as the screen recomposes.
    val now = remember { System.currentTimeMillis() }
    val listState = rememberLazyListState()

    LaunchedEffect(Unit) {
        NotificationsLoader(vm, notifications, loaded, loading)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            title = "Notifications",
            selected = listState.a(),
            trailing = { NotificationsTopBarActions(vm) },
            onBack = remember(vm) { ScreenActions(vm, 12) }
        )
        LoadingContent()

        // Offered only while at least one notification is unread
        val allRead = notifications.all { it.read }
        // all() is true for an empty list, so the mark-all action also stays hidden when there are
        // no notifications.
        if (!allRead) {
            J.s1_2.i(
                onClick = remember(scope, vm) { NotificationOpenAction(scope, vm, notifications, 6) },
                modifier = Modifier.padding(horizontal = 8.dp)
            ) {
                MarkAllReadLabel()
            }
        }

        // Example: loaded=true with 0 items shows the spinner, loaded=false with 0 items shows the
        // info row, and any items show the list whatever loaded is.
        if (loaded.value && notifications.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator() }
        } else if (notifications.isEmpty()) {
            InfoRow(
                text = "Aucune notification",
                subtext = "Vous serez prévenu ici quand quelqu’un demande votre numéro, quand une annonce correspond à vos alertes ou avant qu’une de vos annonces expire."
            )
        } else {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(bottom = 24.dp),
                content = remember(vm, scope) {
                    // The notifications, loading and loaded state objects keep the same instance
                    // for the screen's lifetime, so only vm and scope are used as keys.
                    NotificationListContent(notifications, now, vm, loading, scope, loaded)
                }
            )
        }

        OptionalText(
            text = vm.errorMessage,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}

/**
 * A single-line field with a numeric keyboard and a fixed label; the modifier is passed through
 * unchanged.
 */
@Composable
internal fun SimpleTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier) {
    J.y2_2.b(
        value = value,
        onValueChange = { onValueChange(it) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier,
        label = { NumberFieldLabel() }
    )
}

/**
 * A single-line password field that is masked by default. A trailing toggle reveals the text, and
 * pressing Done or Go on the keyboard calls onAction. A null label shows as empty text.
 */
@Composable
internal fun LabeledTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String?,
    modifier: Modifier = Modifier,
    imeAction: ImeAction = ImeAction.Done,
    onAction: () -> Unit = {},
    supportingText: String? = null
) {
    // Visibility is kept per field instance and starts hidden, so each field masks its text until
    // it is toggled.
    val showPassword = remember { mutableStateOf(false) }

    J.y2_2.b(
        modifier = modifier.fillMaxWidth(),
        supportingText = supportingText?.let { { Text(text = it) } },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
        keyboardActions = KeyboardActions(
            onDone = { onAction() },
            onGo = { onAction() }
        ),
        singleLine = true,
        value = value,
        onValueChange = { onValueChange(it) },
        label = { Text(text = label ?: "") },
        visualTransformation = if (showPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = { PasswordVisibilityToggle(showPassword) }
    )
}

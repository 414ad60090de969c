/*
 * Builds two Compose pieces: a phone authentication form and a notice banner that stays visible
 * until a check reports it resolved. The form keeps its field values in saveable local state,
 * while the view model decides which of three steps is shown and does all authentication work.
 * That work is sending or resending an SMS code, verifying it, signing in with a password and
 * saving a new one. Each user action reads the current local values and hands them to the view
 * model, whose state changes then recompose the screen into the next step. The banner re-runs its
 * check every time the screen resumes, so a change made elsewhere can hide it.
 */
package app.listing

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.system.isNoticeResolved
import com.galmeno.yorognini.Costs

/**
 * A top-level property, so it is created once when this file's class is first loaded and is then
 * shared by every caller.
 */
val costs = Costs()

@Composable
fun PhoneLoginContent(vm: SearchViewModel, target: Marker) {
    // A custom type needs a saver to survive configuration changes and process recreation, which
    // is why ParsedPhone.saver is passed here.
    var phone by rememberSaveable(stateSaver = ParsedPhone.saver) { mutableStateOf(ParsedPhone()) }
    var code by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var confirmPassword by rememberSaveable { mutableStateOf("") }
    var termsAccepted by rememberSaveable { mutableStateOf(false) }
    var signUp by rememberSaveable { mutableStateOf(false) }
    // Walk the wrapper chain up to the hosting activity, if any.
    var current: Context = LocalContext.current
    // The loop stops at the first Activity or at the first context that is not a wrapper, so
    // activity ends up null when no Activity is found in the chain.
    while (current is ContextWrapper && current !is Activity) {
        current = current.baseContext
    }
    val activity = current as? Activity
    // A null result leaves canValidate false, which disables the sign-in and code-request actions.
    val phoneNumberStr = phone.formatNumber()
    val canValidate = phoneNumberStr != null
    // Number the SMS code was sent to; null while no verification is pending.
    val verificationNumber = vm.selectedListing.value
    // The resend flag is true only from the resend button; the forgot-password and sign-up buttons
    // pass false, and every call also passes the current terms flag and target.
    val sendCode: (Boolean) -> Unit = { resend ->
        vm.startPhoneAuth(activity, phoneNumberStr, resend, termsAccepted, target)
    }
    // The null check matters because the keyboard Go action calls this directly, without the
    // button's enabled condition.
    val signIn: () -> Unit = {
        if (phoneNumberStr != null) {
            vm.signInWithPhone(phoneNumberStr, password, target)
        }
    }
    // For example, an eight-character password with an identical confirmation gives true, while a
    // seven-character one gives false even when both fields match.
    val passwordsMatch = password.length >= 8 && confirmPassword == password
    // This guard also covers the keyboard action on the confirmation field, which bypasses the
    // button's enabled state.
    val savePassword: () -> Unit = {
        if (passwordsMatch) {
            vm.savePassword(password)
        }
    }
    val scrollState = rememberScrollState()
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        val isPasswordMode = vm.dismissed.value
        // The second argument is true once the content has scrolled away from the top.
        ThemedTopBar(
            if (isPasswordMode) "Mot de passe" else "Connexion",
            scrollState.value > 0,
            onBack = { vm.goBack() }
        )
        Column(
            Modifier.verticalScroll(scrollState).padding(20.dp).imePadding(),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The password step is checked before the pending verification, so it wins even while
            // a verification number is still set.
            if (vm.dismissed.value) {
                // The number is confirmed: the user chooses a password.
                Text("Choisissez un mot de passe", style = MaterialTheme.typography.titleLarge)
                Text(
                    "Votre numéro est confirmé. À la prochaine connexion, entrez votre numéro et ce mot de passe.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                LabeledTextField(
                    password,
                    { password = it },
                    "Mot de passe",
                    imeAction = ImeAction.Next,
                    supportingText = "Au moins 8 caractères"
                )
                LabeledTextField(
                    confirmPassword,
                    { confirmPassword = it },
                    "Confirmer le mot de passe",
                    onImeAction = { savePassword() },
                    supportingText = if (confirmPassword.isNotEmpty() && confirmPassword != password)
                        "Les deux mots de passe sont différents" else null
                )
                ErrorText(vm.errorMessage)
                ActionButton("Enregistrer", vm.isLoading, passwordsMatch, onClick = { savePassword() })
            } else if (verificationNumber != null) {
                // A code was sent by SMS and must be entered.
                Text(
                    "Entrez le code reçu par SMS au " + formatPhone(verificationNumber) + ".",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // The number-password keyboard and the wide letter spacing suit a short numeric
                // code.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialTheme.typography.headlineSmall.copy(letterSpacing = 8.sp),
                    label = { Text("Code") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true
                )
                ErrorText(vm.errorMessage)
                // The button is enabled at exactly six characters; the code's content is not
                // checked here.
                ActionButton("Vérifier", vm.isLoading, code.length == 6, onClick = { vm.verifyCode(code) })
                // Resending requires no request in flight and a finished countdown, and it clears
                // the code that was typed before.
                TextButton(
                    onClick = {
                        code = ""
                        sendCode(true)
                    },
                    enabled = !vm.isLoading && vm.resendSeconds.value == 0
                ) {
                    // Reading the countdown here recomposes the label on every tick, e.g.
                    // "Renvoyer le code (42 s)" until it reaches zero.
                    val seconds = vm.resendSeconds.value
                    Text(if (seconds > 0) "Renvoyer le code ($seconds s)" else "Renvoyer le code")
                }
                // The code is cleared before cancelling, so a later verification starts with an
                // empty field.
                TextButton(onClick = {
                    code = ""
                    vm.cancelVerification()
                }) {
                    Text("Changer de numéro")
                }
            } else {
                // Index 0 is sign-in and 1 is account creation; switching tabs clears any error
                // left from the other mode.
                TabRow(selectedTabIndex = if (signUp) 1 else 0, containerColor = Color.Transparent) {
                    Tab(
                        selected = !signUp,
                        onClick = {
                            signUp = false
                            vm.clearError()
                        },
                        text = { Text("Connexion") }
                    )
                    Tab(
                        selected = signUp,
                        onClick = {
                            signUp = true
                            vm.clearError()
                        },
                        text = { Text("Créer un compte") }
                    )
                }
                if (!signUp) {
                    // Sign in with number and password.
                    Text(
                        "Entrez votre numéro de téléphone et votre mot de passe.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Any edit to the number clears the current error message.
                    phoneField(phone, {
                        phone = it
                        vm.clearError()
                    })
                    LabeledTextField(
                        password,
                        { password = it },
                        "Mot de passe",
                        imeAction = ImeAction.Go,
                        onImeAction = { signIn() }
                    )
                    ErrorText(vm.errorMessage)
                    ActionButton(
                        "Se connecter",
                        vm.isLoading,
                        canValidate && password.isNotEmpty(),
                        onClick = { signIn() }
                    )
                    // When the number does not format, this button stays enabled but does nothing;
                    // otherwise it starts a fresh code request.
                    TextButton(
                        onClick = {
                            if (canValidate) {
                                code = ""
                                vm.clearError()
                                sendCode(false)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !vm.isLoading
                    ) {
                        Text("Mot de passe oublié ?")
                    }
                } else {
                    // Account creation: the number is confirmed by an SMS code first.
                    Text(
                        "Un compte sert à publier des annonces et à garder vos favoris. Votre première annonce est offerte. Entrez votre numéro : vous recevez un code par SMS pour le confirmer, puis vous choisissez votre mot de passe.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    phoneField(phone, {
                        phone = it
                        vm.clearError()
                    }, imeAction = ImeAction.Done)
                    // Accepting the terms is required before a code can be requested, and the flag
                    // also goes to startPhoneAuth.
                    TermsCheckbox(termsAccepted, { termsAccepted = it })
                    ErrorText(vm.errorMessage)
                    // Clearing the code and password first means the later password step starts
                    // with blank fields.
                    ActionButton(
                        "Recevoir le code par SMS",
                        vm.isLoading,
                        canValidate && termsAccepted,
                        onClick = {
                            code = ""
                            password = ""
                            sendCode(false)
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun ShowHiddenHandler() {
    val context = LocalContext.current
    // The first value is read during composition, so a resolved notice is never drawn at all.
    var resolved by remember { mutableStateOf(isNoticeResolved(context)) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Check again each time the screen comes back to the foreground.
    LaunchedEffect(lifecycle) {
        // The block runs each time the lifecycle reaches RESUMED and is cancelled when it falls
        // below, so the check is repeated after returning to the screen.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            resolved = isNoticeResolved(context)
        }
    }
    // Returning here emits no UI, so the banner takes no space once the notice is resolved.
    if (resolved) {
        return
    }
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color(if (isDarkTheme()) 0xFF3A2E12 else 0xFFFFF8E1)
    ) {
        SettingsNoticeContent(context)
    }
}

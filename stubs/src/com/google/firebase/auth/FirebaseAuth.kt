// Stand-in for Firebase Auth phone sign-in (com.google.firebase.auth), which is not available
// here, with only the members the app calls. verifyPhoneNumber "sends" a 6-digit code to the log
// (android.util.Log and stdout: "Code SMS pour <phone> : <code>"), where a person or a test reads
// it, then calls onCodeSent. signInWithCredential checks the code; a wrong code fails with
// FirebaseAuthInvalidCredentialsException. The signed-in user's ID token is
// backend.IdTokens.sign(phone), which the backend stand-in verifies.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

abstract class AuthCredential

class PhoneAuthCredential internal constructor(internal val verificationId: String, val smsCode: String?) :
    AuthCredential()

interface AuthResult {
    val user: FirebaseUser?
}

class GetTokenResult(val token: String?)

class FirebaseUser internal constructor(val phoneNumber: String) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        Tasks.forResult(GetTokenResult(backend.IdTokens.sign(phoneNumber)))
}

class FirebaseAuth private constructor() {
    /**
     * The user is kept in memory only, so a new process starts signed out, whereas Firebase
     * restores the signed-in user from disk.
     */
    var currentUser: FirebaseUser? = null
        private set

    /**
     * The code is ignored here, while Firebase uses it for the language of the SMS.
     */
    fun setLanguageCode(code: String) {}

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val phone = credential as? PhoneAuthCredential
            ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Unsupported credential."))
        val sent = PhoneAuthProvider.sent[phone.verificationId]
            ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_SESSION_EXPIRED", "The sms code has expired."))
        if (sent.second != phone.smsCode) {
            return Tasks.forException(
                FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid.")
            )
        }
        // A code works only once, and until then it never expires, unlike the real service's
        // codes.
        PhoneAuthProvider.sent.remove(phone.verificationId)
        val user = FirebaseUser(sent.first)
        currentUser = user
        return Tasks.forResult(object : AuthResult {
            override val user: FirebaseUser = user
        })
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class PhoneAuthOptions private constructor(
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }
        /**
         * The timeout, the activity and the resend token are ignored, while Firebase uses them for
         * auto-retrieval, reCAPTCHA and resending.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit): Builder = this
        fun setActivity(activity: Activity): Builder = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder =
            apply { this.callbacks = callbacks }
        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken): Builder = this

        fun build(): PhoneAuthOptions = PhoneAuthOptions(
            requireNotNull(phoneNumber) { "phoneNumber is required" },
            requireNotNull(callbacks) { "callbacks are required" },
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth): Builder = Builder(auth)
    }
}

class PhoneAuthProvider private constructor() {
    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    companion object {
        /** Codes sent, by verification id: the phone number and its code. */
        internal val sent = ConcurrentHashMap<String, Pair<String, String>>()
        private val random = SecureRandom()

        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val code = String.format("%06d", random.nextInt(1_000_000))
            val verificationId = UUID.randomUUID().toString()
            sent[verificationId] = options.phoneNumber to code
            val text = "Code SMS pour ${options.phoneNumber} : $code"
            Log.i("FirebaseAuth", text)
            println(text)
            // Like the real service, the answer comes later on the main thread.
            Handler(Looper.getMainLooper()).post {
                options.callbacks.onCodeSent(verificationId, ForceResendingToken())
            }
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential =
            PhoneAuthCredential(verificationId, smsCode)
    }
}

// Stand-in for Firebase App (com.google.firebase), which is not available here: the default app
// and the base exceptions, with only the members the app calls. The default app exists as soon as
// it is asked for, as it does in a build configured with google-services.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var default: FirebaseApp? = null

        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? =
            default ?: FirebaseApp(context.applicationContext ?: context).also { default = it }

        @JvmStatic
        fun getInstance(): FirebaseApp = default ?: error("Default FirebaseApp is not initialized in this process.")

        @JvmStatic
        fun getApps(context: Context): List<FirebaseApp> = listOfNotNull(initializeApp(context))
    }
}

open class FirebaseException(message: String) : Exception(message)

class FirebaseNetworkException(message: String) : FirebaseException(message)

class FirebaseTooManyRequestsException(message: String) : FirebaseException(message)

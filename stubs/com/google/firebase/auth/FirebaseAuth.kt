// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry here serves.
// Only the members the app calls. No network and no service behind it: a custom-token sign-in
// signs in a local user whose ID token is the custom token itself (the app's own backend issued
// that token and maps it back to the user); phone-credential sign-in fails its Task.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Sign-in state of the process. Obtain it through `Firebase.auth`. */
class FirebaseAuth internal constructor() {
    /**
     * Sign-in lives only in memory, so a new process starts signed out, unlike Firebase Auth,
     * which keeps the signed-in user on the device across restarts.
     */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Signs in a user whose ID token is [token]. Fails the Task when the token is empty. */
    fun signInWithCustomToken(token: String): Task<AuthResult> {
        if (token.isEmpty()) {
            return Tasks.forException(IllegalArgumentException("Custom token is empty"))
        }
        val user = FirebaseUser(token)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    /** There is no phone-verification service in this build: always fails the Task. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        Tasks.forException(
            UnsupportedOperationException(
                "Sign-in with a ${credential.provider} credential is not available: this build has no Firebase service behind it"
            )
        )

    /** Forgets the signed-in user. */
    fun signOut() {
        currentUser = null
    }
}

/** Result of a successful sign-in. */
class AuthResult internal constructor(val user: FirebaseUser?)

/** A signed-in user; its ID token is the token it signed in with. */
class FirebaseUser internal constructor(private val idToken: String) {
    /** Completes at once with the ID token; [forceRefresh] changes nothing here. */
    @Suppress("UNUSED_PARAMETER")
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(idToken))
}

/** Holds an ID token, read as `result.token`. */
class GetTokenResult internal constructor(val token: String?)

/** A credential to sign in with. */
abstract class AuthCredential internal constructor(internal val provider: String)

/** A phone number credential (verification id plus SMS code); nothing here can check it. */
class PhoneAuthCredential internal constructor() : AuthCredential("phone")

object PhoneAuthProvider {
    /**
     * Both arguments are dropped, while Firebase's PhoneAuthProvider keeps them in the credential
     * for the service to check.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential = PhoneAuthCredential()
}

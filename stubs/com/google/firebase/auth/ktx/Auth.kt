// Stand-in for Firebase Auth's Kotlin extension `Firebase.auth` (firebase-auth-ktx), which no
// registry here serves. Only what the app uses.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

/**
 * Made at class load, with no FirebaseApp to set up first.
 */
private val defaultAuth = FirebaseAuth()

/** The single process-wide FirebaseAuth. */
val Firebase.auth: FirebaseAuth
    get() = defaultAuth

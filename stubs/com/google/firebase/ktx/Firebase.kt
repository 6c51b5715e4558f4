// Stand-in for Firebase's `com.google.firebase.ktx.Firebase` (firebase-common-ktx), which no
// registry here serves. Only what the app uses: the receiver object for `Firebase.auth`.
package com.google.firebase.ktx

/** Entry point for the Firebase Kotlin extensions (see com.google.firebase.auth.ktx.auth). */
object Firebase

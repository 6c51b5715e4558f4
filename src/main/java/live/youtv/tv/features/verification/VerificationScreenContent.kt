/*
 * Shows a screen that takes a numeric code and, on Next, signs the user in to Firebase in one of
 * two ways. For "sms" it checks the code with Firebase phone auth. For "wa" it sends the code to
 * the app's API and signs in with the custom token the API returns. After either sign-in,
 * successLogin gets the user's ID token, looks the user up by phone number, saves the user if
 * found, and opens either the welcome screen or profile editing.
 */
package live.youtv.tv.features.verification

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.features.login.withEmailPassword.ScreenHeading
import live.youtv.tv.features.settings.navigation.SettingsScreens
import live.youtv.tv.layout.TvButton
import live.youtv.tv.navigation.Screens

/**
 * The verify value picks the sign-in path; for "sms" and "wa", verificationID and noHp must be
 * non-null, since onNextClick asserts both with !!.
 */
@Composable
fun VerificationPage(verify: String, navController: NavHostController, verificationID: String?, noHp: String?) {
    // Kept across recompositions, and read fresh at each click, so the button always sends the
    // code as currently typed.
    var codeVerification by remember { mutableStateOf("") }
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .width(320.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScreenHeading("Verification")
        OutlinedTextField(
            value = codeVerification,
            onValueChange = { codeVerification = it },
            textStyle = TextStyle(color = Color.White),
            label = { Text("Verification Code") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        Spacer(Modifier.height(40.dp))
        TvButton(
            onClick = { onNextClick(verify, verificationID,codeVerification,navController,noHp,context) },
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
        ) {
            Text("Next")
        }
    }
}

/**
 * Each click launches its own coroutine, so two quick clicks start two separate attempts.
 */
private fun onNextClick(
    verify: String,
    verificationID: String?,
    codeVerification: String,
    navController: NavHostController,
    noHp:String?,
    context: Context,
) {
    val store = UserStore(context)

    // execute() and the Firebase awaits are waits, so they run on the IO dispatcher, off the click.
    // A wrong code, a failed sign-in or no network ends the attempt and leaves the user here.
    CoroutineScope(Dispatchers.IO).launch {
        // runCatching also absorbs a NullPointerException from the !! assertions below, so a
        // missing ID or number ends silently with no navigation.
        runCatching { withContext(Dispatchers.IO) {
            // Any verify value other than "sms" or "wa" returns without signing in or navigating.
            if (verify == "sms") {
                // Pairs the verification ID with the typed code; await throws on a wrong or
                // expired code.
                val credential = PhoneAuthProvider.getCredential(verificationID!!, codeVerification)
                val task = Firebase.auth.signInWithCredential(credential)
                task.await()
            } else if (verify == "wa") {
                val response = ApiInterface.getService()
                    .apiVerificationCode(verificationID!!, codeVerification).execute()

                val body = response.body()
                // A non-2xx reply or an empty body returns without signing in; the body's id field
                // is used as the Firebase custom token.
                if (response.isSuccessful && body != null) {
                    val task = Firebase.auth.signInWithCustomToken(body.id)
                    task.await()
                }else{
                    return@withContext
                }
            } else {
                return@withContext
            }
            // Reached only after a sign-in await has succeeded, so Firebase.auth.currentUser is
            // set for successLogin.
            successLogin(noHp!!,store,navController)
        } }
    }
}

suspend fun successLogin(noHp: String, store: UserStore, navController: NavHostController) {
    // getIdToken(false) reuses the cached token unless it has expired; with no signed-in user the
    // function returns and nothing navigates.
    val result = Firebase.auth.currentUser?.getIdToken(false)?.await() ?: return
    val response =
        ApiInterface.getService().getDataUser(noHp, "Bearer ${result.token}")
            .execute()

    // Name stays null when the user lookup fails or answers no user, which sends the user to
    // profile editing.
    var name: String? = null
    if (response.isSuccessful) {
        val data = response.body()?.user
        name = data?.namaLengkap
        if (data != null) store.saveUser(data)
    }

    // Navigation has to run on the main thread
    Handler(Looper.getMainLooper()).post {
        // A blank name counts as missing too, so a user whose namaLengkap is "" is sent to
        // ProfileEdit.
        if (name.isNullOrEmpty()) {
            navController.navigate(SettingsScreens.ProfileEdit.title)
        } else {
            navController.navigate(Screens.Welcome.title)
        }
    }
}

/*
 * Signs a device in by QR code. The screen fetches a code once, then polls the server with it off
 * the main thread. On a confirmed scan it signs into Firebase with the returned id and hands the
 * number to successLogin. nextClickRequest is the phone-number path: it asks for a verification
 * code and navigates to the verification route with the type, id and number.
 */
package live.youtv.tv.features.login.withToken

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.features.verification.successLogin
import live.youtv.tv.navigation.Screens

/**
 * The token screen: shows the QR of a code from loginGenerateCode and asks loginWaitScan every
 * two seconds until the code is confirmed from the phone, then signs in with the returned token.
 */
@Composable
fun DeviceTokenAuthenticationScreen(navController: NavHostController) {
    val context = LocalContext.current
    // "" until the code arrives, and when it can't be had
    val token by produceState("") {
        value = withContext(Dispatchers.IO) {
            // Any failure, a null body or a null code gives "", which keeps the poll from
            // starting.
            runCatching { ApiInterface.getService().loginGenerateCode().execute().body()?.code }.getOrNull()
        } ?: ""
    }

    // Keyed on the token, so polling starts once the code arrives and restarts if the code
    // changes. Leaving the screen cancels it, including during delay.
    LaunchedEffect(token) {
        withContext(Dispatchers.IO) {
            while (token != "") {
                // A failed or empty reply just waits two seconds and tries again, with no limit on
                // attempts.
                val body = runCatching { ApiInterface.getService().loginWaitScan(token).execute().body() }.getOrNull()
                if (body != null && body.success) {
                    // A sign-in or lookup that fails leaves the user on this screen
                    runCatching {
                        // The returned id is used as the custom token.
                        Firebase.auth.signInWithCustomToken(body.id).await()
                        successLogin(body.noHp, UserStore(context), navController)
                    }
                    // The loop stops after the first confirmed scan, even when sign-in failed.
                    break
                }
                delay(2000L)
            }
        }
    }

    DeviceTokenAuthenticationContent(token, navController)
}

/**
 * Asks for a verification code for the number and opens the verification page on success;
 * otherwise the user stays on the token screen.
 */
suspend fun nextClickRequest(noHp: String, navController: NavHostController, verifyType: String) {
    // execute blocks, so this must run off the main thread. A network error throws out of this
    // function.
    val response = ApiInterface.getService().generateVerificationCode(noHp).execute()
    val body = response.body()
    if (response.isSuccessful && body != null && body.success) {
        // Navigation has to run on the main thread
        Handler(Looper.getMainLooper()).post {
            // Fills the route pattern declared in AppNavigation with the verify type, verification
            // id and number.
            navController.navigate("${Screens.Verification.title}/$verifyType/${body.id}/$noHp")
        }
    }
}

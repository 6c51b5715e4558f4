/*
 * Runs the sign-in routes against the local server of TestBackend. The routes are the QR path, the
 * phone number path with its WhatsApp code, wrong and failed verifications, screens that must not
 * wait on the server, and the splash routing by stored user. openTokenScreen launches with nobody
 * signed in and waits for the token screen. The server log stands in for the phone: whatsAppCode
 * reads the code the server logged, and confirmScan sends the phone's confirmation. A mark of the
 * log size limits a check to requests made after it. Success means Edit Profile shows and the
 * stored noHp matches; on failure, Firebase.auth.currentUser stays null.
 */
package live.youtv.tv

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.features.verification.successLogin
import live.youtv.tv.navigation.Screens
import live.youtv.tv.repo.MyObjRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val rule = AppRule()

    private fun openTokenScreen() {
        rule.launch()
        rule.waitForText("Kirim Kode Token")
    }

    @Test fun qrSignInGoesOnOnceThePhoneConfirms() {
        openTokenScreen()
        // Reads the content description of the one QR node and strips its prefix. single() throws
        // unless exactly one such node exists.
        fun code() = rule.onAllNodesWithContentDescription("QR Code for", substring = true)
            .fetchSemanticsNodes().single().config[androidx.compose.ui.semantics.SemanticsProperties.ContentDescription]
            .single().removePrefix("QR Code for ")
        // The code arrives after the screen shows
        rule.waitUntil(5_000) { code() != "" }
        // Confirming the shown code as the phone makes the app move on without any input on the
        // TV.
        TestBackend.confirmScan(code(), "081300000001")
        rule.waitForText("Edit Profile")
        assertEquals("081300000001", UserStore(context).getUser()!!.noHp)
    }

    @Test fun phoneSignInAsksForACodeOnlyWithANumber() {
        openTokenScreen()
        val mark = TestBackend.server.log.size
        rule.onNodeWithText("Kirim Kode Token").performClick()
        // With the number empty, the button only shows a toast.
        assertEquals("No Hp tidak boleh kosong !!!", lastToast())

        rule.onNode(hasSetTextAction()).performTextInput("081300000002")
        // The SMS option is disabled; its branch answers with a toast and asks nothing
        rule.onAllNodes(isSelectable())[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("Kirim Kode Token").performClick()
        assertEquals("Metode verifikasi via SMS belum tersedia !!!", lastToast())
        // The second option is the one that asks the server for a code, as the check below and the
        // next click show.
        rule.onAllNodes(isSelectable())[1].performClick()
        // Neither the empty-number attempt nor the SMS attempt may have reached the server.
        assertFalse(TestBackend.server.log.drop(mark).any { it.contains("generateVerificationCode") })

        rule.onNodeWithText("Kirim Kode Token").performClick()
        rule.waitForText("Verification Code")
        // whatsAppCode throws when no WhatsApp send is logged for the number, so this call checks
        // that a code was sent.
        TestBackend.whatsAppCode("081300000002")
    }

    @Test fun theRightCodeSignsInAndAWrongOneStays() {
        openTokenScreen()
        rule.onNode(hasSetTextAction()).performTextInput("081300000003")
        rule.onNodeWithText("Kirim Kode Token").performClick()
        rule.waitForText("Verification Code")
        val code = TestBackend.whatsAppCode("081300000003")

        // Picks a code sure to differ from the real one: if the real one is 000000, 111111 is sent
        // instead.
        rule.onNode(hasSetTextAction()).performTextInput(if (code == "000000") "111111" else "000000")
        rule.onNodeWithText("Next").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Verification Code").assertExists()
        assertNull(Firebase.auth.currentUser)

        // The field still holds the wrong code, so it is cleared before the right one is typed.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput(code)
        rule.onNodeWithText("Next").performClick()
        rule.waitForText("Edit Profile")
        assertEquals("081300000003", UserStore(context).getUser()!!.noHp)
        // A successful verification is followed by a getDataUser request that got a 200 answer.
        assert(TestBackend.server.log.any { it.contains("POST /api/getDataUser -> 200") })
    }

    @Test fun theTokenScreenAndSendingTheNumberDoNotWaitForTheServer() {
        // With a server that never answers, both the screen and the send must return quickly.
        TestBackend.elsewhere(null) {
            assertQuick { openTokenScreen() }
            rule.onNode(hasSetTextAction()).performTextInput("081300000005")
            assertQuick { rule.onNodeWithText("Kirim Kode Token").performClick(); rule.waitForIdle() }
        }
        // After elsewhere ends, the hanging request fails and the app must stay on the token
        // screen.
        rule.waitForIdle()
        rule.onNodeWithText("Kirim Kode Token").assertExists()
    }

    @Test fun aFailedVerificationStaysAndAnAnswerWithoutAUserGoesToTheProfile() {
        openTokenScreen()
        rule.onNode(hasSetTextAction()).performTextInput("081300000006")
        rule.onNodeWithText("Kirim Kode Token").performClick()
        rule.waitForText("Verification Code")
        rule.onNode(hasSetTextAction()).performTextInput(TestBackend.whatsAppCode("081300000006"))
        // The server does not answer, then fails
        TestBackend.elsewhere(null) { asked ->
            assertQuick { rule.onNodeWithText("Next").performClick(); rule.waitForIdle() }
            // Waits until the verification request has reached the silent server. Leaving the
            // block then stops that server, so the request fails.
            rule.waitUntil(5_000) { asked.any { it.endsWith("verificationCode") } }
        }
        // The SMS check has no service behind it
        rule.runOnIdle { MyObjRepo.appNavHostController!!.navigate("${Screens.Verification.title}/sms/1/081300000006") }
        rule.onNode(hasSetTextAction()).performTextInput("123456")
        rule.onNodeWithText("Next").performClick()
        rule.waitForIdle()
        // A code checked over SMS must not sign in either.
        rule.onNodeWithText("Verification Code").assertExists()
        assertNull(Firebase.auth.currentUser)

        signInAndStore("081300000006")
        // An answer of {} carries no user, so successLogin must still lead to Edit Profile.
        TestBackend.elsewhere("{}") {
            runBlocking { successLogin("081300000006", UserStore(context), MyObjRepo.appNavHostController!!) }
        }
        rule.waitForText("Edit Profile")
    }

    @Test fun theSplashRoutesByTheStoredUserAndLeavesTheBackStack() {
        openTokenScreen()
        // The splash takes itself off the back stack, so the token screen has nothing below it.
        assertNull(MyObjRepo.appNavHostController!!.previousBackStackEntry)

        val user = signInAndStore("081300000004")
        rule.launch()
        // A stored user without a name is sent to Edit Profile.
        rule.waitForText("Edit Profile")

        runBlocking { UserStore(context).saveUser(user.copy(namaLengkap = "Sari")) }
        rule.launch()
        // Once the user has a name, the next launch goes to the Welcome prompt.
        rule.waitForText("Klik ok untuk malanjutkan ke beranda")
    }
}

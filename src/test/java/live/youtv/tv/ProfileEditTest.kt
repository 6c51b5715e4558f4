/*
 * Drives the Edit Profile screen from a launched activity; signInAndStore makes the launch land
 * there. Fields are filled through the type and pick helpers of AppRule. The first test reads the
 * saved User back from UserStore and checks the last toast. The second points the app at a server
 * that never answers and requires the screen to show quickly. The third seeds stored values and
 * checks that they prefill and that changing province clears the city. It also checks that Submit
 * with an empty field sends no updateProfile request.
 */
package live.youtv.tv

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import live.youtv.tv.datastore.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    @get:Rule val rule = AppRule()

    @Test fun aFirstSaveStoresTheProfileAndGoesOnToWelcome() {
        signInAndStore("081400000001")
        val scenario = rule.launch().also { rule.waitForText("Edit Profile") }
        rule.type("Nama Lengkap", "Dewi")
        rule.type("Tahun Lahir", "1995")
        rule.type("Hobi", "Membaca")
        // pick is retried until it stops throwing, because the province options may not have
        // loaded yet. The city is picked after the province because the city choice depends on it.
        rule.waitUntil(5_000) { runCatching { rule.pick("Provinsi", "Jawa Timur") }.isSuccess }
        rule.waitUntil(5_000) { runCatching { rule.pick("Kota", "Malang") }.isSuccess }
        rule.onNodeWithText("Submit").performClick()

        // Saving is asynchronous, so the test waits until the stored name is no longer empty
        // before it reads the rest.
        rule.waitUntil(5_000) { UserStore(context).getUser()!!.namaLengkap != "" }
        val user = UserStore(context).getUser()!!
        // Gender is never picked here, so P is what the screen holds when no choice is made.
        assertEquals(listOf("Dewi", "1995", "Membaca", "P", "Jawa Timur", "Malang"),
            listOf(user.namaLengkap, user.tahunLahir, user.hobi, user.jenisKelamin, user.provinsi, user.kota))
        rule.waitForIdle()
        assertEquals("Profil berhasil disimpan", lastToast())

        // Once a name is stored, Back leads on to the Welcome prompt.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("Klik ok untuk malanjutkan ke beranda")
    }

    @Test fun theScreenOpensAtOnceWhileTheServerDoesNotAnswer() {
        signInAndStore("081400000003")
        TestBackend.elsewhere(null) {
            assertQuick { rule.launch(); rule.waitForText("Edit Profile") }
        }
    }

    @Test fun theFieldsShowTheStoredUserAndAnEmptyFieldSendsNothing() {
        val user = signInAndStore("081400000002")
        runBlocking { UserStore(context).saveUser(user.copy(hobi = "Musik", provinsi = "Jawa Barat", kota = "Bandung")) }
        val scenario = rule.launch().also { rule.waitForText("Edit Profile") }
        // hasSetTextAction picks the editable field, not some other node that shows the same text.
        rule.onNode(hasText("Hobi") and hasText("Musik") and hasSetTextAction()).assertExists()
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Kota") and hasText("Bandung")).fetchSemanticsNodes().isNotEmpty() }

        // A city of another province is cleared
        rule.waitUntil(5_000) { runCatching { rule.pick("Provinsi", "DKI Jakarta") }.isSuccess }
        // Choosing a province the stored city does not belong to must remove Bandung from the Kota
        // field.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Kota") and hasText("Bandung")).fetchSemanticsNodes().isEmpty() }

        // Only log entries after this mark count, so requests from earlier steps are ignored.
        val mark = TestBackend.server.log.size
        rule.onNodeWithText("Submit").performClick()
        assertEquals("Data tidak boleh kosong", lastToast())
        assertFalse(TestBackend.server.log.drop(mark).any { it.contains("updateProfile") })

        // Back before a name is stored stays on the page
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Edit Profile").assertExists()
    }
}

/*
 * Covers the settings screens, the UserDetails composable, the dialog shown before the app closes,
 * CustomStore and UserStore, and the QR drawable. openSettings signs a number in through openHome,
 * opens Settings and waits for its navigation line before any menu is used. sideMenu keeps only
 * the clickable node with a text, and shown counts how many nodes carry that text. The store test
 * chains saves and reads inside runBlocking, so each assertion sees the write just before it. The
 * QR test draws with native graphics and decodes the pixels with ZXing.
 */
package live.youtv.tv

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import androidx.core.graphics.drawable.toBitmap
import com.github.bririria.customqrgenerator.QrData
import com.github.bririria.customqrgenerator.vector.QrCodeDrawable
import com.github.bririria.customqrgenerator.vector.QrVectorOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.features.settings.screens.profile.UserDetails
import live.youtv.tv.model.Channel
import live.youtv.tv.model.ChannelGroup
import live.youtv.tv.model.CustomList
import live.youtv.tv.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val rule = AppRule()

    private fun openSettings() {
        rule.openHome("081700000001")
        rule.onNodeWithText("Settings").performClick()
        rule.waitForText("Navigasi: Drawer")
    }

    /**
     * A menu title can also appear as the heading of the screen it opens, so only the clickable
     * node is the menu entry.
     */
    private fun sideMenu(text: String) = rule.onNode(hasText(text) and hasClickAction())

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test fun theMenuOpensEachScreenBesideIt() {
        openSettings()
        // Profile is open when Settings opens, so its name shows twice: once in the menu and once
        // on the screen beside it.
        assertEquals(2, shown("Profile"))
        sideMenu("About").performClick()
        // Switching screens is asynchronous, so the count is polled until About also shows twice.
        rule.waitUntil(5_000) { shown("About") == 2 }
        sideMenu("Setting Channel Start").performClick()
        rule.waitForText("Channel Category")
    }

    @Test fun profileShowsTheStoredUserAndItsButtonOpensEditProfile() {
        openSettings()
        // These values come from the user that openHome stored for this number.
        for (line in listOf("Tono", "No. HP : 081700000001", "Tahun Lahir : 1990", "Hobi : Musik",
                "Jenis Kelamin : Laki-laki", "Lokasi : Bandung", "App Version : 1.0")) {
            rule.onNodeWithText(line).assertExists()
        }
        rule.onNodeWithText("Edit").performClick()
        rule.waitForText("Edit Profile")
        rule.onNodeWithText("Tono").assertExists()
    }

    @Test fun theGenderLabelFollowsTheStoredCode() {
        // Any code other than L or P gives an empty label, as X shows.
        for ((code, label) in listOf("L" to "Laki-laki", "P" to "Perempuan", "X" to "")) {
            // The user is saved before composing, so UserDetails reads the new code on each pass.
            runBlocking { UserStore(context).saveUser(User(userId = 1, jenisKelamin = code)) }
            rule.show { UserDetails() }
            rule.onNodeWithText("Jenis Kelamin : $label").assertExists()
        }
    }

    @Test fun backAsksBeforeTheAppCloses() {
        // The manifest's enableOnBackInvokedCallback, which aapt v1 leaves out of the package
        context.applicationInfo.setEnableOnBackInvokedCallback(true)
        signInAndStore("081700000002", "Tini")
        val scenario = rule.launch()
        rule.waitForText("Klik ok untuk malanjutkan ke beranda")
        // Calls the topmost OnBackInvokedCallback registered on the view root, the route a system
        // back takes once that flag is on.
        fun back() = scenario.onActivity {
            it.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback!!.onBackInvoked()
        }
        back()
        // The dialog's window attaches after the back press
        rule.waitForText("CANCEL")
        // CANCEL must close the dialog and leave the activity running.
        rule.onNodeWithText("CANCEL").performClick()
        rule.onNodeWithText("ACCEPT").assertDoesNotExist()
        scenario.onActivity { assertFalse(it.isFinishing) }

        // A second back opens the dialog again, and ACCEPT finishes the activity.
        back()
        rule.waitForText("ACCEPT")
        rule.onNodeWithText("ACCEPT").performClick()
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test fun theStoresReadBackWhatWasSaved() = runBlocking {
        val store = CustomStore(context)
        // A store with nothing saved gives an empty map, not null.
        assertEquals(emptyMap<String, String>(), store.getChannelSetting())
        store.saveChannelSetting(mutableMapOf("11" to "-"))
        assertEquals(mapOf("11" to "-"), store.getChannelSetting())
        store.saveCustom(CustomList(7, "Tujuh"))
        store.saveApiCustom("http://custom/")
        assertEquals(CustomList(7, "Tujuh"), store.getCustom())
        assertEquals("http://custom/", store.getApiCustom.first())
        store.removeCustom()
        assertNull(store.getCustom())
        store.saveChannelGroupStart(ChannelGroup(2, "Nasional", 3))
        store.saveChannelStart(Channel(channelName = "Nusantara TV", url = "http://x/ch4"))
        assertEquals("Nasional", store.getChannelGroupStart()!!.channelGroupName)
        assertEquals(Channel(channelName = "Nusantara TV", url = "http://x/ch4"), store.getChannelStart())
        store.removeChannelStart()
        // After removeChannelStart, getChannelStart still returns a Channel, with an empty url.
        assertEquals("", store.getChannelStart()!!.url)
        store.saveCustomData(7, "#EXTM3U")
        assertEquals("#EXTM3U", store.getCustomDataById(7))

        val user = User(userId = 3, namaLengkap = "Ani", noHp = "0818")
        UserStore(context).saveUser(user)
        assertEquals(user, UserStore(context).getUser())
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun theQrDrawableDrawsItsText() {
        // The drawable is rendered at 280 by 280, and the same size is used for the pixel array
        // and the ZXing source.
        val bitmap = QrCodeDrawable(context, QrData.Text("ABC123"), QrVectorOptions.Builder().build()).toBitmap(280, 280)
        val pixels = IntArray(280 * 280).also { bitmap.getPixels(it, 0, 280, 0, 0, 280, 280) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(280, 280, pixels)))).text
        assertEquals("ABC123", text)
    }
}

/*
 * Follows a signed-in user from the Welcome screen onwards. It checks which welcome endpoint is
 * asked and what Welcome does when servers fail or hang. It saves and resets a start channel in
 * settings, with Welcome then playing it. It also checks the controls of a real PlayerView and the
 * countdown of PlayerControlsState under virtual time. openWelcome returns only the log entries of
 * its own launch, and route reads the current destination from the NavHostController kept in
 * MyObjRepo.
 */
package live.youtv.tv

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.media3.ui.PlayerView
import backend.LocalBackend
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.features.player.controls.PlayerControlsState
import live.youtv.tv.navigation.Screens
import live.youtv.tv.repo.MyObjRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WatchingTest {
    @get:Rule val rule = AppRule()

    /**
     * Reading TestBackend.server here starts the shared backend when the test class is built.
     */
    private val base = TestBackend.server.baseUrl

    /** Launches on to Welcome and answers the requests made until [last] has been answered. */
    private fun openWelcome(last: String = "getWelcomeMessage -> 200"): List<String> {
        val mark = TestBackend.server.log.size
        rule.launch()
        rule.waitForText("Klik ok untuk malanjutkan ke beranda")
        // Requests can go on after the prompt shows, so the test waits for the entry named by last
        // before it copies the log.
        rule.waitUntil(10_000) { TestBackend.server.log.drop(mark).any { it.contains(last) } }
        return TestBackend.server.log.drop(mark)
    }

    private fun route() = MyObjRepo.appNavHostController!!.currentDestination!!.route

    @Test fun welcomeShowsTheStbImagesAndOpensHomeWithoutAStartChannel() {
        signInAndStore("081500000001", "Rina")
        val log = openWelcome()
        assertTrue(log.any { it.contains("POST /stb/getWelcomeMessage -> 200") })
        // The default welcome message comes from /stb/, never from /api/.
        assertFalse(log.any { it.contains("/api/getWelcomeMessage") })

        rule.onNodeWithText("Klik ok untuk malanjutkan ke beranda").performClick()
        rule.waitForIdle()
        assertEquals(Screens.Home.title, route())
    }

    @Test fun welcomeLivesOnWhenTheServersFailAndShowsAtOnceWhileTheyDoNotAnswer() {
        signInAndStore("081500000005", "Dodi")
        // An empty body answers 200 with nothing to parse, and Welcome must still show.
        TestBackend.elsewhere("") { asked ->
            rule.launch()
            rule.waitForText("Klik ok untuk malanjutkan ke beranda")
            rule.waitUntil(5_000) { asked.any { it.endsWith("getWelcomeMessage") } }
            rule.waitForIdle()
        }
        // With a server that never answers, Welcome must still show quickly.
        TestBackend.elsewhere(null) {
            assertQuick { rule.launch(); rule.waitForText("Klik ok untuk malanjutkan ke beranda") }
        }
        rule.onNodeWithText("Klik ok untuk malanjutkan ke beranda").performClick()
        rule.waitForIdle()
        assertEquals(Screens.Home.title, route())
    }

    @Test fun inGedungCyberWelcomeAsksTheApiOrTheCustomApi() {
        // A second LocalBackend is started with that argument, and the system property points at a
        // stream on it for the length of this test.
        val stream = LocalBackend("Gedung Cyber").start()
        System.setProperty("youtv.stream.url", "${stream.baseUrl}/live/ch1.m3u8")
        try {
            val user = signInAndStore("081500000002", "Joko")
            val log = openWelcome()
            assertTrue(log.any { it.contains("POST /api/getWelcomeMessage -> 200") })
            assertFalse(log.any { it.contains("/stb/") || it.contains("/custom/") })
            // The first welcome in this setup stores no custom API.
            assertEquals("", runBlocking { CustomStore(context).getApiCustom.first() })

            // Setting the user's default welcome page to 1 on the server makes the next launch ask
            // /custom/ and store that URL and custom id 1.
            ApiInterface.getService().updateDefaultWelcomePage(user.userId!!, "1").execute()
            openWelcome("POST /custom/getWelcomeMessage -> 200")
            assertEquals("$base/custom/", runBlocking { CustomStore(context).getApiCustom.first() })
            assertEquals(1, CustomStore(context).getCustom()!!.customId)
        } finally {
            // The shared backend is pointed at again and the stream server is stopped, even when
            // an assertion fails.
            TestBackend.server.pointAppHere()
            stream.stop()
        }
    }

    @Test fun aSavedStartChannelIsPlayedFromWelcomeAndResetClearsIt() {
        signInAndStore("081500000003", "Wati")
        openWelcome()
        rule.onNodeWithText("Klik ok untuk malanjutkan ke beranda").performClick()
        // Cards show only after Home has loaded, and Settings is opened only after that.
        rule.waitUntil(10_000) { rule.cards().fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Settings").performClick()
        rule.waitForText("Setting Channel Start")
        rule.onNodeWithText("Setting Channel Start").performClick()
        rule.waitForText("Channel Category")
        rule.waitUntil(5_000) { runCatching { rule.pick("Channel Category", "Nasional") }.isSuccess }
        rule.waitUntil(5_000) { runCatching { rule.pick("Channel", "Nusantara TV") }.isSuccess }
        // This button saves the picked group and channel, as the toast and the stored values
        // confirm.
        rule.onNodeWithText("New Channel Group").performClick()
        assertEquals("Saved", lastToast())
        assertEquals("Nusantara TV", CustomStore(context).getChannelStart()!!.channelName)
        assertEquals("Nasional", CustomStore(context).getChannelGroupStart()!!.channelGroupName)

        // Opened again with that start stored, Save keeps its group and channel
        val asked = TestBackend.server.log.size
        rule.onNode(hasText("Setting Channel Start") and hasClickAction()).performClick()
        // Waits for the channels of the stored group to be requested. The sleep and idle then give
        // the answer time to reach the dropdowns before Save reads them.
        rule.waitUntil(5_000) { TestBackend.server.log.drop(asked).any { it.contains("getChannelByGroup/YOUTV/") } }
        Thread.sleep(300)
        rule.waitForIdle()
        rule.onNodeWithText("New Channel Group").performClick()
        assertEquals("Nusantara TV", CustomStore(context).getChannelStart()!!.channelName)
        assertEquals("$base/live/ch4.m3u8", CustomStore(context).getChannelStart()!!.url)

        // New Channel clears the stored start: the url and group name become empty, not null.
        rule.onNodeWithText("New Channel").performClick()
        rule.waitUntil(5_000) { CustomStore(context).getChannelStart()!!.url == "" }
        assertEquals("", CustomStore(context).getChannelGroupStart()!!.channelGroupName)
        rule.waitUntil(5_000) { runCatching { rule.pick("Channel Category", "Nasional") }.isSuccess }
        rule.waitUntil(5_000) { runCatching { rule.pick("Channel", "Nusantara TV") }.isSuccess }
        rule.onNodeWithText("New Channel Group").performClick()

        val mark = TestBackend.server.log.size
        openWelcome()
        rule.onNodeWithText("Klik ok untuk malanjutkan ke beranda").performClick()
        rule.waitForIdle()
        // With a start channel stored, the Welcome click leads to the player, not to Home.
        assertEquals(Screens.Player.title, route())
        assertEquals("$base/live/ch4.m3u8", ApiInterface.url)
        // The stream request must actually reach the backend, not just be set as ApiInterface.url.
        rule.waitUntil(10_000) { TestBackend.server.log.drop(mark).any { it == "[backend] stream GET /live/ch4.m3u8" } }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test fun thePlayerShowsItsControlsOnInputAndHidesThem() {
        signInAndStore("081500000004", "Eko")
        // The start channel is stored directly, so the Welcome click opens the player.
        runBlocking { CustomStore(context).saveChannelStart(live.youtv.tv.model.Channel(channelName = "YouTV Satu", url = "$base/live/ch1.m3u8")) }
        val scenario = rule.launch()
        rule.waitForText("Klik ok untuk malanjutkan ke beranda")
        rule.onNodeWithText("Klik ok untuk malanjutkan ke beranda").performClick()
        rule.waitForIdle()
        var view: PlayerView? = null
        scenario.onActivity { view = findPlayerView(it.window.decorView) }
        // The controls are fully visible as soon as the player opens.
        assertTrue(view!!.isControllerFullyVisible)
        // The countdown runs in real time; the controller's animations on the looper's clock
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); !view!!.isControllerFullyVisible }
        // A center key press on the root must bring the controls back within two seconds.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        rule.waitUntil(2_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); view!!.isControllerFullyVisible }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test fun theCountdownHidesTheControlsAndShowControlsRestartsIt() = runTest {
        // Trace of the countdown: showControls at 2500 ms restarts it. 2900 ms later the controls
        // still show, and 200 ms after that (3100 ms) they are hidden, so it lasts 3 seconds.
        // runCurrent starts the countdown before the first check.
        val state = PlayerControlsState(3, backgroundScope)
        runCurrent()
        assertTrue(state.isDisplayed)
        advanceTimeBy(2_500)
        state.showControls()
        advanceTimeBy(2_900)
        assertTrue(state.isDisplayed)
        advanceTimeBy(200)
        assertFalse(state.isDisplayed)
    }

    /**
     * Searches the view tree depth first and returns the first PlayerView it finds, or null when
     * there is none.
     */
    private fun findPlayerView(view: View): PlayerView? =
        view as? PlayerView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findPlayerView(group.getChildAt(it)) }
        }
}

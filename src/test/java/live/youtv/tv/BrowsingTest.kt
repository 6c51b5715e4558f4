/*
 * Robolectric tests of browsing from Home. They check the drawer and top-bar menus, the group
 * grids with hidden channels, the Video and Live sections, and playback. Playback is proved
 * through MyObjRepo's route and ApiInterface.url. Each test starts through AppRule.openHome, with
 * fixtures arranged in CustomStore beforehand where needed.
 */
package live.youtv.tv

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.features.home.leftmenu.model.MenuItem
import live.youtv.tv.features.home.leftmenu.model.isCircleIcon
import live.youtv.tv.model.CustomList
import live.youtv.tv.navigation.Screens
import live.youtv.tv.repo.MyObjRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowsingTest {
    @get:Rule val rule = AppRule()

    private val base = TestBackend.server.baseUrl

    /**
     * Selectable nodes are the drawer or top-bar entries.
     */
    private fun menu(text: String) = rule.onNode(hasText(text) and isSelectable())

    /**
     * Clickable but not selectable picks the section menu columns, leaving the main menu out.
     */
    private fun sideMenu(text: String) = rule.onNode(hasText(text) and hasClickAction() and !isSelectable())

    private fun channels() = rule.cards().fetchSemanticsNodes().size

    /**
     * Playback counts as the app controller being on the player route with the expected URL set.
     */
    private fun assertPlaying(url: String) {
        rule.waitForIdle()
        assertEquals(Screens.Player.title, MyObjRepo.appNavHostController!!.currentDestination!!.route)
        assertEquals(url, ApiInterface.url)
    }

    @Test fun theDrawerListsTheGroupsAndShowsTheChosenScreen() {
        rule.openHome("081600000001")
        for (item in listOf("Group", "Nasional", "CBN", "Video", "Live", "Settings")) menu(item).assertExists()
        menu("Group").assertIsSelected()
        // The first group, "Group", starts selected with three cards.
        assertEquals(3, channels())

        menu("Nasional").performClick()
        rule.waitUntil(5_000) { channels() == 2 }
        menu("Nasional").assertIsSelected()
        // The chosen group's name also shows as plain text.
        rule.onNode(hasText("Nasional") and !isSelectable()).assertExists()
    }

    @Test fun aGroupGridLeavesOutHiddenChannelsAndPlaysTheChosenOne() {
        // Marking one of three channels with "-" leaves two cards, and the second of them plays
        // ch3.
        runBlocking { CustomStore(context).saveChannelSetting(mutableMapOf("12" to "-", "13" to "+")) }
        rule.openHome("081600000002")
        assertEquals(2, channels())
        rule.cards()[1].performClick()
        assertPlaying("$base/live/ch3.m3u8")
    }

    @Test fun videosListTheVodGroupsOfTheCustomAndPlayAnItem() {
        // Starting from another URL means the final check sees the click change it.
        ApiInterface.url = "$base/live/ch1.m3u8"
        runBlocking {
            // VideosMenu lists nothing while the custom API is empty, so both the API and a custom
            // with id 1 are stored first.
            CustomStore(context).saveApiCustom("$base/custom/")
            CustomStore(context).saveCustom(CustomList(1, "Kampus Merdeka"))
        }
        rule.openHome("081600000003")
        menu("Video").performClick()
        // The first VOD group is the start route, so its items show and Berita's do not.
        rule.waitForText("Film Satu")
        rule.onNodeWithText("Berita Pagi").assertDoesNotExist()
        sideMenu("Berita").performClick()
        rule.waitForText("Berita Pagi")
        rule.onNodeWithText("Film Satu").assertDoesNotExist()
        rule.onNodeWithText("Berita Pagi").performClick()
        assertPlaying("$base/vod/berita-extra1.mp4")
    }

    @Test fun liveListsTheGroupsAndPlaysAChannelOfTheChosenOne() {
        rule.openHome("081600000004")
        menu("Live").performClick()
        // Waits until the Live section lists CBN.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("CBN") and hasClickAction() and !isSelectable()).fetchSemanticsNodes().isNotEmpty() }
        // A click before the groups' routes are there does nothing
        rule.waitUntil(5_000) { sideMenu("CBN").performClick(); channels() == 2 }
        rule.cards()[0].performClick()
        // CBN's first card plays ch6.
        assertPlaying("$base/live/ch6.m3u8")
    }

    @Test fun theSettingsSwitchSwapsDrawerAndTopBarAndBothNavigate() {
        rule.openHome("081600000005")
        menu("Settings").performClick()
        rule.waitForText("Navigasi: Drawer")
        rule.onNodeWithText("Navigasi: Drawer").performClick()
        rule.waitForText("Navigasi: Top Bar")
        // In top-bar mode there is no Video entry.
        menu("Video").assertDoesNotExist()

        // Groups still navigate from the top bar.
        menu("CBN").performClick()
        rule.waitUntil(5_000) { channels() == 2 }
        menu("CBN").assertIsSelected()
        menu("Settings").performClick()
        rule.onNodeWithText("Navigasi: Top Bar").performClick()
        rule.waitForText("Navigasi: Drawer")
        menu("Video").assertExists()
    }

    @Test fun homeAndItsScreensOpenAtOnceWhileTheServerDoesNotAnswer() {
        rule.openHome("081600000006")
        // Every step must finish within assertQuick's 8000 ms while inside
        // TestBackend.elsewhere(null).
        TestBackend.elsewhere(null) {
            assertQuick { menu("Nasional").performClick(); rule.waitForIdle() }
            // No answer leaves the grid empty rather than blocking.
            assertEquals(0, channels())
            assertQuick { menu("Live").performClick(); rule.waitForIdle() }
            // The custom URL is built from youtv.api.url by replacing /api/ with /custom/.
            runBlocking { CustomStore(context).saveApiCustom(System.getProperty("youtv.api.url").replace("/api/", "/custom/")) }
            assertQuick { menu("Video").performClick(); rule.waitForIdle() }
            assertQuick {
                // A relaunch must also get from Welcome to Home quickly.
                rule.launch()
                rule.waitForText("Klik ok untuk malanjutkan ke beranda")
                rule.onNode(hasText("Klik ok untuk malanjutkan ke beranda")).performClick()
                rule.waitForIdle()
            }
        }
        // Without the group named Group, Home starts at Video, and its own routes open
        rule.waitUntil(5_000) {
            menu("Settings").performClick()
            rule.onAllNodes(hasText("Navigasi: Drawer")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test fun onlyTheSearchTabIsDrawnAsACircle() {
        // Only the "Search" item is drawn with a circle icon, not a group such as "Group".
        assertTrue(isCircleIcon(MenuItem("Search", "Search")))
        assertFalse(isCircleIcon(MenuItem("Group", "Group")))
    }
}

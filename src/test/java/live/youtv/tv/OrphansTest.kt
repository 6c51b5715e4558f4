/*
 * Composes screens and widgets directly with rule.show, apart from any navigation, and checks what
 * each one draws and which callbacks it fires. Callbacks write into local vars, and the assertions
 * read those vars after a click or a focus request. The home screen test first stores a start
 * channel through CustomStore, so the hero has a title to show. It then waits for loaded text
 * before it indexes cards. The favorites test calls the gridHeader and gridItem lambdas of
 * ComposableSingletonsFavoritesScreen itself, inside a four-column grid, passing currentComposer
 * and 0.
 */
package live.youtv.tv

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.material3.Text
import kotlinx.coroutines.runBlocking
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.features.favorites.ComposableSingletonsFavoritesScreen
import live.youtv.tv.features.home.HomeNestedScreen
import live.youtv.tv.features.login.withEmailPassword.LoginScreen
import live.youtv.tv.features.search.SearchScreen
import live.youtv.tv.layout.TvExposedDropdown
import live.youtv.tv.model.Channel
import live.youtv.tv.widgets.ThumbnailImageCard
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The parts no route reaches, each composed by a caller. */
@RunWith(RobolectricTestRunner::class)
class OrphansTest {
    @get:Rule val rule = AppRule()

    /**
     * The counter shows how many times the callback ran, so the assertion proves exactly one call
     * per click, not just that the callback ran at least once.
     */
    @Test fun loginScreenGoesHomeEvenWithEmptyFields() {
        var wentHome = 0
        rule.show { LoginScreen { wentHome++ } }
        rule.onNodeWithText("Login").performClick()
        assertEquals(1, wentHome)
    }

    @Test fun homeNestedScreenShowsTheHeroAndReportsRowAndItem() {
        runBlocking { CustomStore(context).saveChannelStart(Channel(channelName = "YouTV Satu", url = "u")) }
        // -1 to -1 is a pair no real row and item can have, so it shows the callback never ran.
        var focused = -1 to -1
        var clicked = -1 to -1
        rule.show { HomeNestedScreen(onItemFocus = { r, i -> focused = r to i }, onItemClick = { r, i -> clicked = r to i }) }
        rule.onNodeWithText("YouTV Satu").assertExists()
        // Waits until this text appears, so the rows have loaded before any card is picked by
        // index.
        rule.waitForText("CBN")
        // Index 4 is expected to land on row 1, item 1, as both assertions below check. Any change
        // in how many cards come before it shifts the pair that gets reported.
        val secondOfRow1 = rule.cards()[4]
        secondOfRow1.performSemanticsAction(SemanticsActions.RequestFocus)
        // Focus callbacks run after the semantics action, so the test idles before it reads
        // focused.
        rule.waitForIdle()
        assertEquals(1 to 1, focused)
        secondOfRow1.performClick()
        assertEquals(1 to 1, clicked)
    }

    @Test fun searchScreenShowsTheKeyboardBesideTheGrid() {
        rule.show { SearchScreen() }
        for (text in listOf("A", "9", "Bckspc", "SPACE", "Movies")) rule.onNodeWithText(text).assertExists()
        // Only the grid beside the keyboard draws cards, and it holds exactly eight.
        assertEquals(8, rule.cards().fetchSemanticsNodes().size)
    }

    @Test fun theFavoritesLambdasDrawTheHeaderAndTheItem() {
        rule.show {
            TvLazyVerticalGrid(columns = TvGridCells.Fixed(4)) {
                item { ComposableSingletonsFavoritesScreen.gridHeader(this, currentComposer, 0) }
                // items(2) hands each lambda its index, so two cards must come out.
                items(2) { ComposableSingletonsFavoritesScreen.gridItem(this, it, currentComposer, 0) }
            }
        }
        rule.onNodeWithText("Movies").assertExists()
        assertEquals(2, rule.cards().fetchSemanticsNodes().size)
    }

    @Test fun thumbnailCardAndDropdownDoWhatTheirCodeSays() {
        rule.show {
            // The value lives in state held by the test, so the dropdown shows whatever
            // onValueChange last set.
            var value by remember { mutableStateOf("") }
            ThumbnailImageCard(Modifier.size(60.dp)) { Text("Card") }
            TvExposedDropdown(label = "Kota", items = arrayOf("Bandung", "Bogor"), value = value, onValueChange = { value = it })
        }
        rule.onNodeWithText("Card").assertExists()
        rule.pick("Kota", "Bogor")
        // The dropdown field carries both its label and the chosen value, so one node must match
        // both texts.
        rule.onNode(hasText("Kota") and hasText("Bogor")).assertExists()
    }
}

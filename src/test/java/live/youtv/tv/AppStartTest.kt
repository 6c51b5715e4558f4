/*
 * Checks that MainActivity opens on the splash, by finding the node described as "Logo" while the
 * test clock is held at 500 ms.
 */
package live.youtv.tv

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    init {
        // Starting the backend here, ahead of the rule, gives the launched activity a server to
        // reach.
        TestBackend.server
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startsOnTheSplash() {
        // Stopping autoAdvance keeps the splash from timing out before the assertion runs.
        rule.mainClock.autoAdvance = false
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithContentDescription("Logo").assertIsDisplayed()
    }
}

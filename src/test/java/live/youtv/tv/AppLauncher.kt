/*
 * A manual launcher run as a Robolectric test with native graphics. It starts MainActivity, holds
 * the splash on a stopped clock, then lets time run to the next screen. At each step it prints the
 * full semantics tree and saves a screenshot through Screenshots.save.
 */
package live.youtv.tv

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * "Start the app": `mvn -q test -Dtest=AppLauncher` starts the local backend (its stream server
 * answers intech-location with -Dbackend.location=..., default "Studio Utama"), launches
 * MainActivity under Robolectric, prints what the splash and the next screen show and writes
 * target/screenshots/splash.png and next.png. Not matched by surefire's default includes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * Initializers run in declaration order, so the backend is running before the rule below is
     * created and launches the activity.
     */
    init {
        TestBackend.server
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun launch() {
        // With the clock stopped, only 500 ms pass, so the splash is what gets printed.
        rule.mainClock.autoAdvance = false
        rule.mainClock.advanceTimeBy(500)
        show("splash")
        // Turning autoAdvance back on and advancing 3000 ms lets the splash move on, and
        // waitForIdle settles the next screen before it is shown.
        rule.mainClock.autoAdvance = true
        rule.mainClock.advanceTimeBy(3000)
        rule.waitForIdle()
        show("next")
    }

    private fun show(name: String) {
        // The unmerged tree at unlimited depth lists every node, including those merged into their
        // parents.
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        println("APP SCREEN $name; screenshot: ${Screenshots.save(rule.activity, "$name.png")}")
    }
}

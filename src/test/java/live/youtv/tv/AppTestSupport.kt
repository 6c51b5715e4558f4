/*
 * Shared test support. resetApp and AppRule give each test empty DataStores, a signed-out Firebase
 * user and a cleared ApiInterface.url. signInAndStore and openHome arrange a signed-in user and
 * walk to Home. The ComposeTestRule extensions find text, dropdown values, fields and channel
 * cards. AppRule resets first, then the test launches MainActivity through it, and the activity is
 * closed in a finally block.
 */
package live.youtv.tv

import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.model.User
import live.youtv.tv.theme.ComposeTvTheme
import org.robolectric.shadows.ShadowToast
import kotlin.properties.ReadOnlyProperty
import kotlin.system.measureTimeMillis
import org.junit.Assert.assertTrue
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * Reads the application context each time it is used.
 */
val context: Context get() = ApplicationProvider.getApplicationContext()

/**
 * Exists so getValue in resetApp has a property reference to pass.
 */
private val unusedProperty = 0

/** Empties the app's two DataStores (they live once per process) and signs out. */
fun resetApp() {
    TestBackend.server
    Firebase.auth.signOut()
    // Tests read ApiInterface.url as the last played URL, so it is cleared between tests.
    ApiInterface.url = null
    for (store in listOf(UserStore::class.java, CustomStore::class.java)) {
        // Reads the static dataStore$delegate field of each store class to reach the shared
        // DataStore behind it.
        @Suppress("UNCHECKED_CAST")
        val delegate = store.getDeclaredField("dataStore\$delegate").apply { isAccessible = true }
            .get(null) as ReadOnlyProperty<Context, DataStore<Preferences>>
        // ::unusedProperty only fills getValue's property parameter; clearing runs under
        // runBlocking, so the stores are empty before the test goes on.
        runBlocking { delegate.getValue(context, ::unusedProperty).edit { it.clear() } }
    }
}

/** Signs the number in, as the app does after a code, and stores the user with the given name. */
fun signInAndStore(noHp: String, name: String = ""): User = runBlocking {
    // TestBackend.signIn returns a token that serves both as a Firebase custom token and as the
    // API bearer.
    val token = TestBackend.signIn(noHp)
    // Signing in to Firebase sets currentUser, which saveProfile needs for its ID token.
    Firebase.auth.signInWithCustomToken(token).await()
    val api = ApiInterface.getService()
    var user = api.getDataUser(noHp, "Bearer $token").execute().body()!!.user
    // With the default empty name the fresh user is stored as is; any other name fills the profile
    // with fixed values.
    if (name != "") {
        user = api.updateProfile("Bearer $token", noHp, name, "1990", "Musik", "L", "Jawa Barat", "Bandung")
            .execute().body()!!.user
    }
    UserStore(context).saveUser(user)
    user
}

/**
 * The compose rule of the app's tests: each test starts with empty stores and signed out, arranges
 * what it needs, then launches MainActivity, which is closed when the test ends.
 */
class AppRule(private val compose: ComposeTestRule = createEmptyComposeRule()) : ComposeTestRule by compose {
    /**
     * Holds the running activity so a relaunch or the end of the test can close it.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    fun launch(): ActivityScenario<MainActivity> {
        // Closing the previous scenario first keeps a single MainActivity open when a test
        // launches twice.
        scenario?.close()
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    /** Launches the app and puts the content in its place, for parts no route reaches. */
    fun show(content: @Composable () -> Unit) {
        // Swaps the activity's content for the given composable, inside the app theme and a
        // Surface.
        launch().onActivity { it.setContent { ComposeTvTheme { Surface { content() } } } }
        waitForIdle()
    }

    /**
     * The reset runs inside the compose rule's statement, before the test body, and the finally
     * block closes the activity even when the test fails.
     */
    override fun apply(base: Statement, description: Description): Statement =
        compose.apply(object : Statement() {
            override fun evaluate() {
                resetApp()
                try {
                    base.evaluate()
                } finally {
                    scenario?.close()
                }
            }
        }, description)
}

/**
 * Looks in the unmerged tree so text inside merged nodes also counts; waitUntil throws once the
 * timeout passes.
 */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

/** Opens the dropdown with the label and picks the value from its menu. */
fun ComposeTestRule.pick(label: String, value: String) {
    // Requiring EditableText picks the field itself rather than another node with the same label
    // text.
    onNode(hasText(label) and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performClick()
    // Limiting the match to a popup avoids clicking the field, which may already show the same
    // value.
    onNode(hasText(value) and hasAnyAncestor(isPopup())).performClick()
    waitForIdle()
}

fun ComposeTestRule.type(label: String, value: String) {
    // performTextReplacement replaces the whole field content.
    onNode(hasText(label) and hasSetTextAction()).performTextReplacement(value)
}

/** From Welcome (a named user, no start channel) on to Home, once its first group's grid is there. */
fun AppRule.openHome(noHp: String) {
    // A named user goes to Welcome rather than to the profile form.
    signInAndStore(noHp, "Tono")
    launch()
    waitForText("Klik ok untuk malanjutkan ke beranda")
    onNode(hasText("Klik ok untuk malanjutkan ke beranda")).performClick()
    // Waiting for a card means the first group's grid has loaded, not just that Home is on screen.
    waitUntil(10_000) { cards().fetchSemanticsNodes().isNotEmpty() }
}

/** The nameless cards (channel logos) of the grids and rows, in order. */
fun ComposeTestRule.cards() = onAllNodes(hasClickAction() and hasText("") and hasAnyAncestor(hasScrollToIndexAction()))

/**
 * Null when no toast has been shown.
 */
fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** Runs [block] and fails when it takes as long as the app's network timeouts would. */
fun assertQuick(block: () -> Unit) {
    // 8000 ms is the bound; a block that waits on a network timeout takes longer and fails with
    // its measured time.
    val millis = measureTimeMillis(block)
    assertTrue("took $millis ms", millis < 8_000)
}

/*
 * Hosts the whole app in one activity. onCreate starts the menu fetch, sends back presses to an
 * exit dialog, and sets a Compose tree that holds the navigation graph and that dialog.
 * AppNavigation declares every top-level route and starts at the splash. The home route receives
 * the activity-scoped HomeViewModel, so the bar choice outlives navigation between routes.
 * leaveProfileEdit decides where back leads from profile editing.
 */
package live.youtv.tv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.features.home.HomeScreenContent
import live.youtv.tv.features.home.HomeViewModel
import live.youtv.tv.features.home.leftmenu.data.MenuData
import live.youtv.tv.features.login.withToken.DeviceTokenAuthenticationScreen
import live.youtv.tv.features.player.PlayerScreen
import live.youtv.tv.features.settings.navigation.SettingsScreens
import live.youtv.tv.features.settings.screens.profile.ProfileEditScreen
import live.youtv.tv.features.splashscreen.SplashScreen
import live.youtv.tv.features.verification.VerificationPage
import live.youtv.tv.features.welcome.WelcomeScreen
import live.youtv.tv.layout.TvDialogUI
import live.youtv.tv.navigation.Screens
import live.youtv.tv.theme.ComposeTvTheme

class MainActivity : ComponentActivity() {
    /**
     * Scoped to the activity, so the same instance survives recomposition and configuration
     * changes and is handed to the home route.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the home menu's background fetch while the splash shows.
        MenuData.menuItems

        // Created once per onCreate and shared by two users: the back callback sets it, and the
        // dialog receives it.
        val openExitDialog = mutableStateOf(false)
        // Back opens the exit dialog instead of leaving, and the activity finishes through the
        // dialog's onClick.
        registerOnBackPress { openExitDialog.value = true }

        setContent {
            ComposeTvTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // The dialog is composed after the navigation host, so it appears over
                    // whichever route is showing.
                    AppNavigation(homeViewModel)
                    TvDialogUI(
                        title = "Keluar",
                        text = "Apakah Anda ingin keluar dari aplikasi?",
                        openDialogCustom = openExitDialog,
                        onClick = { finish() }
                    )
                }
            }
        }
    }
}

@Composable
fun AppNavigation(homeViewModel: HomeViewModel) {
    val navController = rememberAnimatedNavController()
    // Routes are keyed by the screens' title strings. The splash comes first and moves on with
    // this same controller.
    AnimatedNavHost(navController = navController, startDestination = Screens.SplashScreen.title) {
        composable(Screens.SplashScreen.title) { SplashScreen(navController) }
        composable(Screens.LoginToken.title) { DeviceTokenAuthenticationScreen(navController) }
        // All three path segments are read back as strings. A missing verify becomes "", while
        // verificationId and noHp may stay null. For example, the route ".../login/42/555" gives
        // verify "login", verificationId "42" and noHp "555".
        composable("${Screens.Verification.title}/{verify}/{verificationId}/{noHp}") { entry ->
            val arguments = entry.arguments
            VerificationPage(
                arguments?.getString("verify") ?: "",
                navController,
                arguments?.getString("verificationId"),
                arguments?.getString("noHp")
            )
        }
        composable(Screens.Welcome.title) { WelcomeScreen() }
        composable(SettingsScreens.ProfileEdit.title) {
            // Back from the editor goes through leaveProfileEdit, which needs the controller to
            // inspect the back stack.
            ProfileEditScreen(onBackPressed = { leaveProfileEdit(navController) })
        }
        composable(Screens.Home.title) {
            // Focusing any home item opens the player. Both indices are ignored, and the player
            // reads its stream from ApiInterface.url.
            HomeScreenContent(
                onItemFocus = { _, _ -> navController.navigate(Screens.Player.title) },
                usedTopBar = homeViewModel.usedTopBar,
                toggleNavigationBar = homeViewModel::toggleNavigationBar
            )
        }
        composable(Screens.Player.title) { PlayerScreen() }
    }
}

/**
 * Back from Edit profile returns to Home when it was opened there; after sign-in it goes on to
 * Welcome once the stored user has a name.
 */
private fun leaveProfileEdit(navController: NavHostController) {
    // Compares the route of the entry below the current one. A null previous entry, when the
    // editor is at the stack root, falls through to the stored-user test.
    if (navController.previousBackStackEntry?.destination?.route == Screens.Home.title) {
        navController.popBackStack()
    } else if (!UserStore(navController.context).getUser()?.namaLengkap.isNullOrEmpty()) {
        navController.navigate(Screens.Welcome.title) {
            // Popping the editor inclusively means back from Welcome does not return to it.
            popUpTo(SettingsScreens.ProfileEdit.title) { inclusive = true }
        }
    }
}

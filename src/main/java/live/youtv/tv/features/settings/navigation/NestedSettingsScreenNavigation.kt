/*
 * Nav graph of the settings pane: three routes keyed by SettingsScreens titles, starting at
 * Profile. The menu navigates by the same titles. ProfileEdit is registered in the app graph
 * instead.
 */
package live.youtv.tv.features.settings.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import live.youtv.tv.features.settings.screens.about.AboutScreen
import live.youtv.tv.features.settings.screens.profile.ProfileScreen
import live.youtv.tv.features.settings.screens.settingchannelstart.SettingChannelStartScreen

@Composable
fun NestedSettingsScreenNavigation(navController: NavHostController) {
    // Navigating to a route not registered here makes navigate throw.
    AnimatedNavHost(navController = navController, startDestination = SettingsScreens.Profile.title) {
        composable(SettingsScreens.Profile.title) { ProfileScreen() }
        composable(SettingsScreens.SettingChannelStart.title) { SettingChannelStartScreen() }
        composable(SettingsScreens.About.title) { AboutScreen() }
    }
}

/*
 * Builds the animated nav graph of the videos section. It registers one fading route per VOD group
 * name, each showing that group's ContainerScreen, plus a fixed "empty" route. The first name is
 * the start destination, and with no names the empty page is.
 */
package live.youtv.tv.features.videos.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import live.youtv.tv.features.videos.screens.ContainerScreen
import live.youtv.tv.features.videos.screens.ContainerScreenEmpty
import live.youtv.tv.navigation.tabEnterTransition
import live.youtv.tv.navigation.tabExitTransition

/**
 * A route per VOD group showing its grid; with no group only an empty page.
 */
@Composable
fun NestedVideosScreenNavigation(
    navHostController: NavHostController,
    onItemClick: (Int, Int) -> Unit,
    names: List<String>,
    customId: Int
) {
    // With names ["Film", "Berita"] the graph starts at "Film"; with an empty list it starts at
    // "empty".
    AnimatedNavHost(navController = navHostController, startDestination = names.firstOrNull() ?: "empty") {
        // "empty" is always registered, so the start destination exists even when there are no
        // groups.
        composable("empty") { ContainerScreenEmpty() }
        for (name in names) {
            composable(
                name,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() }
            ) {
                // Each route captures its own name and passes customId with it, so every grid asks
                // for its own group of the same custom.
                ContainerScreen(onItemFocus = onItemClick, groupName = name, customId = customId)
            }
        }
    }
}

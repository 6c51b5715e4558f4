/*
 * Builds a nav graph whose routes are the loaded channel group names, each showing that group's
 * items in MoviesScreen. A fixed blank route exists for the time before the groups arrive.
 */
package live.youtv.tv.features.lives.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import live.youtv.tv.features.lives.loadLiveGroups
import live.youtv.tv.features.movies.MoviesScreen
import live.youtv.tv.model.ChannelGroup
import live.youtv.tv.navigation.Screens
import live.youtv.tv.navigation.tabEnterTransition
import live.youtv.tv.navigation.tabExitTransition
import live.youtv.tv.repo.MyObjRepo

/**
 * A route per channel group showing its channels; choosing one opens the player. Until the groups
 * arrive, or with none, only an empty page.
 */
@Composable
fun NestedLivesScreenNavigation(navController: NavHostController) {
    // Starts as an empty list, so the first composition has only the blank route; the list fills
    // once loadLiveGroups returns.
    val groups = produceState(emptyList<ChannelGroup>()) { value = loadLiveGroups() }.value
    // With no groups, the start is "empty", the blank route declared below.
    AnimatedNavHost(navController = navController, startDestination = groups.firstOrNull()?.channelGroupName ?: "empty") {
        composable("empty") { }
        for (group in groups) {
            composable(
                group.channelGroupName,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() }
            ) {
                // Focus opens the player on the app-wide controller held by MyObjRepo, not on this
                // nested one. When that controller is null, nothing happens.
                MoviesScreen(
                    onItemFocus = { _, _ -> MyObjRepo.appNavHostController?.navigate(Screens.Player.title) },
                    groupId = group.channelGroupID
                )
            }
        }
    }
}

package live.youtv.tv.features.home.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import kotlinx.coroutines.flow.StateFlow
import live.youtv.tv.features.lives.LivesScreen
import live.youtv.tv.features.lives.loadLiveGroups
import live.youtv.tv.features.movies.MoviesScreen
import live.youtv.tv.features.settings.SettingsScreen
import live.youtv.tv.features.videos.VideosScreen
import live.youtv.tv.model.ChannelGroup
import live.youtv.tv.navigation.tabEnterTransition
import live.youtv.tv.navigation.tabExitTransition

@Composable
fun NestedHomeScreenNavigation(
    usedTopBar: StateFlow<Boolean>,
    toggleTopBar: () -> Unit,
    navController: NavHostController,
    onItemClick: (Int, Int) -> Unit
) {

    // The channel groups of categories 3 and 5 load off the main thread, and the host is shown once
    // they are there; a category whose request fails adds no group routes.
    val groups = produceState<List<ChannelGroup>?>(null) { value = loadLiveGroups() }.value ?: return

    // The start destination must be one of the routes registered in this builder; Video always is.
    AnimatedNavHost(
        navController = navController,
        startDestination = if (groups.any { it.channelGroupName == "Group" }) "Group" else "Video"
    ) {

        // Adds one destination per channel group
        for (item in groups) {
            // Each group's name is its route, so navigating by that name opens the group.
            composable(
                item.channelGroupName,
                enterTransition = { tabEnterTransition() },
                exitTransition = { tabExitTransition() }
            ) {
                // Each destination captures its own item, so every route passes its own
                // channelGroupID.
                MoviesScreen(
                    onItemFocus = onItemClick,
                    groupId = item.channelGroupID
                )
            }
        }
        composable(
            "Video",
            enterTransition = { tabEnterTransition() },
            exitTransition = { tabExitTransition() }
        ) {
            VideosScreen(onItemClick = onItemClick)
        }

        composable(
            "Live",
            enterTransition = { tabEnterTransition() },
            exitTransition = { tabExitTransition() }
        ) { LivesScreen() }

        composable(
            "Settings",
            enterTransition = { tabEnterTransition() },
            exitTransition = { tabExitTransition() }
        ) {
            // Settings gets the shared top-bar state and toggle so it can switch the bar.
            SettingsScreen(usedTopBar, toggleTopBar)
        }
    }
}

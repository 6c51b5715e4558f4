package live.youtv.tv.features.home.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.features.lives.LivesScreen
import live.youtv.tv.features.movies.MoviesScreen
import live.youtv.tv.features.settings.SettingsScreen
import live.youtv.tv.features.videos.VideosScreen
import live.youtv.tv.navigation.tabEnterTransition
import live.youtv.tv.navigation.tabExitTransition

@Composable
fun NestedHomeScreenNavigation(
    usedTopBar: StateFlow<Boolean>,
    toggleTopBar: () -> Unit,
    navController: NavHostController,
    onItemClick: (Int, Int) -> Unit
) {

    // The start destination must be one of the routes registered in this builder.
    AnimatedNavHost(navController = navController, startDestination = "Group") {

        // Adds one destination per channel group of categories 3 and 5, fetched synchronously
        runBlocking {
            withContext(Dispatchers.IO) {
                for (i in listOf(3, 5)) {
                    val response =
                            ApiInterface.getService().getChannelGroupByCategory(i).execute()
                    val list = response.body()
                    // A failed response or empty body adds no routes for that category, and the
                    // loop moves on to the next one. An exception from execute() is not caught
                    // here.
                    if (response.isSuccessful && list != null) {
                        for (item in list) {
                            // Each group's name is its route, so navigating by that name opens the
                            // group.
                            composable(
                                item.channelGroupName,
                                enterTransition = { tabEnterTransition() },
                                exitTransition = { tabExitTransition() }
                            ) {
                                // Each destination captures its own item, so every route passes
                                // its own channelGroupID.
                                MoviesScreen(
                                    onItemFocus = onItemClick,
                                    groupId = item.channelGroupID
                                )
                            }
                        }
                    }
                }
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

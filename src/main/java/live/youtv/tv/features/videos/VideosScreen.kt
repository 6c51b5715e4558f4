/*
 * Lays out a video section with a side menu and, beside it, a nested navigation host that share
 * one navigation controller, so choosing a menu entry changes what the host shows. The navigation
 * half reads the stored custom id and API endpoint, then fetches that custom's playlist, saves it
 * and only then requests its VOD groups. The group names and the id are passed to the nested
 * navigation and update it as they arrive.
 */
package live.youtv.tv.features.videos

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.tv.material3.MaterialTheme
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import live.youtv.tv.apiinterface.ApiCustomInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.features.videos.navigation.NestedVideosScreenNavigation
import live.youtv.tv.navigation.navigateToLoadedRoute

@Composable
fun VideosScreen(onItemClick:(Int, Int) -> Unit) {
    // The controller is remembered across recompositions and passed to both children, so the
    // menu's navigation calls act on the host that the nested navigation builds.
    val navController = rememberAnimatedNavController()
    Row (
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each click navigates to the route that the clicked menu model carries in its navigation
        // field.
        VideosMenu(modifier = Modifier
            .fillMaxHeight()
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.2f))
            .padding(horizontal = 16.dp, vertical = 32.dp), onClick = { videosMenuModel ->
            navController.navigateToLoadedRoute(videosMenuModel.navigation)
        })
        VideosNavigation(navController, onItemClick)
    }
}

@Composable
fun VideosNavigation(
    navController: NavHostController,
    onItemClick: (Int, Int) -> Unit,
) {
    val context = LocalContext.current
    val store = CustomStore(context)

    //get data
    var customId by remember { mutableStateOf(0) }
    // Loaded on the IO dispatcher; until then, and when a request fails, the menu list is empty.
    val videosMenuList = produceState(listOf<String>()) {
        // Any exception thrown while reading the store or making a request ends as an empty list
        // here.
        value = runCatching { withContext(Dispatchers.IO) {
            // customId is written inside the IO block, before the list, so the navigation gets
            // the fetched id, or 0 when no custom is stored, together with the list.
            customId = store.getCustom()?.customId ?: 0
            val apiCustom = store.getApiCustom.first()
            if (apiCustom != "") {
                // The grids read the custom's playlist from the store, so it is fetched first.
                ApiCustomInterface.getService(apiCustom).getPlaylist(customId).execute().body()
                    ?.let { store.saveCustomData(customId, it.string()) }
                val call =
                    ApiCustomInterface.getService(apiCustom).getVodGroups(customId)
                // execute() blocks until the response arrives, which is why this runs inside the
                // IO block.
                call.execute().let {
                    val vodGroups = it.body()
                    // A failed status or a null body gives an empty menu, not an error.
                    if (it.isSuccessful && vodGroups != null) {
                        // Names keep the server's order, and duplicates are kept.
                        vodGroups.map { it.channelGroupName }
                    } else {
                        listOf()
                    }
                }
            } else {
                listOf()
            }
        } }.getOrDefault(listOf())
    }.value

    NestedVideosScreenNavigation(
        navHostController = navController,
        onItemClick = onItemClick,
        names = videosMenuList,
        customId = customId,
    )
}

package live.youtv.tv.features.home.leftmenu.data

import androidx.compose.runtime.mutableStateListOf
import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.CogSolid
import compose.icons.lineawesomeicons.PlaySolid
import compose.icons.lineawesomeicons.StarSolid
import compose.icons.lineawesomeicons.TvSolid
import compose.icons.lineawesomeicons.VideoSolid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.features.home.leftmenu.model.MenuItem

/**
 * Initialized on first access. That first access starts the background fetch once for the life of
 * the process.
 */
object MenuData {
    /**
     * Filled after init returns, so a reader may see it empty or holding only the first category's
     * groups. It is snapshot state, so the menus that read it recompose as it fills.
     */
    val menuItems = mutableStateListOf<MenuItem>()

    init {
        val channelCategoryIds = listOf(3, 5)
        val apiService = ApiInterface.getService()
        val fetchJobs = mutableListOf<Job>()

        // Loads the channel groups of each category in the background and appends them to the menu
        fetchJobs.add(
            GlobalScope.launch(Dispatchers.IO) {
                // Categories are fetched one after another, so groups of 3 always come before
                // groups of 5.
                channelCategoryIds.forEach { categoryId ->
                    val response = runCatching { apiService.getChannelGroupByCategory(categoryId).execute() }
                        .getOrNull() ?: return@forEach
                    val body = response.body()

                    // A failed request or response, or an empty body, adds nothing, and the loop
                    // moves on to the next category.
                    if (response.isSuccessful && body != null) {
                        // The group name serves as both id and label. Only the exact names "Group"
                        // and "CBN" get an icon.
                        val items = body.map { item ->
                            MenuItem(
                                id = item.channelGroupName,
                                text = item.channelGroupName,
                                icon = when (item.channelGroupName) {
                                    "Group" -> LineAwesomeIcons.TvSolid
                                    "CBN" -> LineAwesomeIcons.StarSolid
                                    else -> null
                                },
                            )
                        }

                        menuItems.addAll(items)
                    }
                }
            }
        )
    }

    // Menu items
    val videoItem =
        MenuItem(
            id = "Video",
            text = "Video",
            icon = LineAwesomeIcons.PlaySolid
        )

    val liveItem =
        MenuItem(
            id = "Live",
            text = "Live",
            icon = LineAwesomeIcons.VideoSolid
        )


    val settingsItem =
        MenuItem(
            id = "Settings",
            text = "Settings",
            icon = LineAwesomeIcons.CogSolid
        )
}

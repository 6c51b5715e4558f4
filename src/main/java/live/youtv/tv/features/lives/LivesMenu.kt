/*
 * loadLiveGroups gathers the channel groups of categories 3 and 5, in that order. LivesMenu lists
 * them by name in the shared menu column. The home carousel and the lives navigation reuse the
 * same loader.
 */
package live.youtv.tv.features.lives

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.features.settings.MenuColumn
import live.youtv.tv.features.settings.data.SettingsMenuModel
import live.youtv.tv.model.ChannelGroup

/**
 * The channel groups of categories 3 and 5, fetched on the IO dispatcher; a failed category adds none.
 */
suspend fun loadLiveGroups(): List<ChannelGroup> =
    withContext(Dispatchers.IO) {
        // Each category has its own runCatching, so a failure in one keeps the other's groups. A
        // service is requested for each category.
        listOf(3, 5).flatMap { runCatching { ApiInterface.getService().getChannelGroupByCategory(it).execute().body() }.getOrNull().orEmpty() }
    }

@Composable
fun LivesMenu(modifier: Modifier, onItemClick: (SettingsMenuModel) -> Unit) {
    val groups by produceState(emptyList<ChannelGroup>()) { value = loadLiveGroups() }
    // The group name serves as both label and route, so two groups with the same name give
    // identical entries.
    MenuColumn(modifier, groups.map { SettingsMenuModel(it.channelGroupName, it.channelGroupName) }, onItemClick)
}

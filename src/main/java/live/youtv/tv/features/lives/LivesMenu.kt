package live.youtv.tv.features.lives

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.features.settings.MenuColumn
import live.youtv.tv.features.settings.data.SettingsMenuModel
import live.youtv.tv.model.ChannelGroup

/**
 * The channel groups of categories 3 and 5, fetched synchronously; a failed category adds none.
 */
fun loadLiveGroups(): List<ChannelGroup> =
    runBlocking(Dispatchers.IO) {
        listOf(3, 5).flatMap { ApiInterface.getService().getChannelGroupByCategory(it).execute().body().orEmpty() }
    }

@Composable
fun LivesMenu(modifier: Modifier, onItemClick: (SettingsMenuModel) -> Unit) {
    val groups = remember { loadLiveGroups() }
    MenuColumn(modifier, groups.map { SettingsMenuModel(it.channelGroupName, it.channelGroupName) }, onItemClick)
}

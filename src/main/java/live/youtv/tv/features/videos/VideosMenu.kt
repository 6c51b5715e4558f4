/*
 * Lists the VOD group names of the custom stored in CustomStore as a menu column. The names are
 * loaded once on the IO dispatcher, and the list is empty until they arrive or when no custom API
 * is stored.
 */
package live.youtv.tv.features.videos

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import live.youtv.tv.apiinterface.ApiCustomInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.features.settings.MenuColumn
import live.youtv.tv.features.settings.data.SettingsMenuModel

/**
 * The stored custom's VOD groups, as VideosNavigation asks for them; none without a custom API or
 * until they arrive.
 */
@Composable
fun VideosMenu(modifier: Modifier, onClick: (SettingsMenuModel) -> Unit) {
    val store = CustomStore(LocalContext.current)
    // produceState starts from the empty list and runs its block once, when this enters
    // composition.
    val names by produceState(listOf<String>()) {
        value = withContext(Dispatchers.IO) {
            // first() reads the stored value once, so a later change to the custom API is not
            // picked up while this stays composed.
            val apiCustom = store.getApiCustom.first()
            // An empty API string skips the request. A missing custom asks for customId 0, and a
            // failed call or a null body yields no names.
            if (apiCustom == "") listOf() else runCatching { ApiCustomInterface.getService(apiCustom)
                .getVodGroups(store.getCustom()?.customId ?: 0).execute().body() }.getOrNull().orEmpty()
                .map { it.channelGroupName }
        }
    }
    // Each group name is passed as both values of its SettingsMenuModel.
    MenuColumn(modifier, names.map { SettingsMenuModel(it, it) }, onClick)
}

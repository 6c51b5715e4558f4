/*
 * Lets the user choose the channel group and channel the app starts on, and stores both in
 * CustomStore. The stored group and channel seed the Compose state. One effect fills the group
 * dropdown from two categories. A second effect reloads the channel dropdown each time the
 * selected group id changes. The first button writes both selections to the store, and the second
 * passes the live state holders to ResetChannelStartAction.
 */
package live.youtv.tv.features.settings.screens.settingchannelstart

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.features.settings.data.SettingsMenuModel
import live.youtv.tv.features.settings.navigation.SettingsScreens
import live.youtv.tv.features.settings.screens.PreferencesContainer
import live.youtv.tv.layout.TvButton
import live.youtv.tv.layout.TvExposedDropdown
import live.youtv.tv.model.Channel
import live.youtv.tv.model.ChannelGroup
import timber.log.Timber

@Composable
fun SettingChannelStartScreen() {
    val context = LocalContext.current
    val store = CustomStore(context)
    // These reads run on every recomposition, but only the first result seeds the remembered state
    // below.
    val channelGroupStart = store.getChannelGroupStart()
    val channelStart = store.getChannelStart()

    val channelState = remember {
        // The stored channel name and URL are restored here. The selection is dropped below if the
        // loaded list has no channel of that name.
        mutableStateOf(Channel(channelName = channelStart?.channelName ?: "", url = channelStart?.url))
    }
    var channel: Channel by channelState

    var channelList by remember { mutableStateOf(emptyList<Channel>()) }

    //    ChannelGroup
    val channelGroupState = remember {
        // The stored group (name and id) is restored, so the channel effect below first loads the
        // channels of the stored group (id 0 with none stored).
        mutableStateOf(channelGroupStart ?: ChannelGroup(0, "", 0))
    }
    var channelGroup: ChannelGroup by channelGroupState
    var channelGroupList by remember {
        mutableStateOf(
            emptyArray<ChannelGroup>()
        )
    }

    val channelCategoryIds = listOf(3, 5)
    val apiInterface = ApiInterface.getService()

    // listOf(3, 5) is rebuilt on each recomposition, but it compares equal by content, so this
    // effect runs once rather than restarting.
    LaunchedEffect(channelCategoryIds) {
        // A failing category is logged and skipped so the other categories still load
        val groups = channelCategoryIds.flatMap { categoryId ->
            try {
                // Categories are fetched one after another.
                withContext(Dispatchers.IO) {
                    // A null body becomes an empty list, so that category adds no groups.
                    apiInterface.getChannelGroupByCategory(categoryId).execute().body().orEmpty()
                }
            } catch (e: Exception) {
                Timber.tag("Error").e(e, "Error fetching Channel")
                emptyList()
            }
        }

        // distinct() merges groups listed under both categories only when ChannelGroup.equals
        // treats them as equal.
        channelGroupList = groups.distinct().toTypedArray()
    }


    PreferencesContainer(
        menuModel = SettingsMenuModel(
            id = "Setting Channel Start",
            title = SettingsScreens.SettingChannelStart.title
        )
    ) {
//        Channel Category
        TvExposedDropdown(label = "Channel Category",
            items = channelGroupList.map { it.channelGroupName }.toTypedArray(),
            value = channelGroup.channelGroupName,
            onValueChange = { newValue ->
                channelGroup = channelGroupList.first { it.channelGroupName == newValue }
            }
        )

        // Reload the channels whenever another channel group is selected
        DisposableEffect(channelGroup.channelGroupID) {
            val job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    // channelGroup is read through state when the coroutine runs, so it fetches
                    // the group whose id change started this effect.
                    channelList = apiInterface.getChannelByGroup("YOUTV", channelGroup.channelGroupID)
                        .execute().body().orEmpty()
                    // For example, if the stored channel is "A" and the new group lists only "B"
                    // and "C", no name matches and the selection is cleared.
                    if (channelList.none { it.channelName == channel.channelName }) {
                        // The replacement has only an empty name, so the channel dropdown shows no
                        // selection until the user picks one.
                        channel = Channel(channelName = "")
                    }
                } catch (e: Exception) {
                    Timber.tag("Error").e(e, "Error fetching Channel")
                }
            }
            // This runs when the group id changes or the screen leaves composition, cancelling the
            // previous group's load.
            onDispose { job.cancel() }
        }

        Spacer(modifier = Modifier.size(8.dp))

//        Channel List
        TvExposedDropdown(label = "Channel", items = channelList.mapNotNull { it.channelName }
            .toTypedArray(),
            value = channel.channelName ?: "",
            onValueChange = { newValue ->
                channel = channelList.first { it.channelName == newValue }
            }
        )

        Spacer(modifier = Modifier.size(20.dp))

//        Buttons
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // runBlocking holds the click handler until both saves finish, so the toast appears
            // only after the group and then the channel are written.
            TvButton(
                onClick = {
                    runBlocking {
                        store.saveChannelGroupStart(channelGroup)
                        store.saveChannelStart(channel)
                    }
                    Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show()
                },
                modifier = Modifier.width(120.dp)
            ) {
                Text(
                    text = "New Channel Group",
                )
            }

            Spacer(modifier = Modifier.size(8.dp))

            // The action is built during composition from the state holders rather than their
            // values, so it can write the same state the dropdowns show.
            TvButton(
                onClick = ResetChannelStartAction(context, store, channelGroupState, channelState),
                modifier = Modifier.width(120.dp)
            ) {
                Text(
                    text = "New Channel",
                )
            }

        }

    }
}

/**
 * The preview renders the real screen, including its store reads and network effects.
 */
@Preview(showBackground = true)
@Composable
private fun SettingChannelStartScreenPrev() {
    SettingChannelStartScreen()
}

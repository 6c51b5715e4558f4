/*
 * Clears the stored channel start and resets the selected channel group and channel to empty
 * values when called as a no-argument function, then shows a confirmation toast.
 */
package live.youtv.tv.features.settings.screens.settingchannelstart

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.model.Channel
import live.youtv.tv.model.ChannelGroup

internal class ResetChannelStartAction(
    private val context: Context,
    private val store: CustomStore,
    private val channelGroup: MutableState<ChannelGroup>,
    private val channel: MutableState<Channel>) : () -> Unit {
    override operator fun invoke() {
        // The launched coroutine runs on its own, so the toast below appears without waiting for
        // the removal or the state resets to finish.
        GlobalScope.launch {
            store.removeChannelStart()
            channelGroup.value = ChannelGroup(
                0,
                "",
                0 )
            channel.value = Channel()
        }
        Toast.makeText(context, "Reset Channel Start saved successfully", Toast.LENGTH_SHORT).show()
    }
}

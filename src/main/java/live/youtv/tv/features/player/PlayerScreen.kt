/*
 * One full-screen ExoPlayer per visit: it is built and started on first composition, shown in a
 * PlayerView, and released when the screen leaves composition. The controller overlay follows the
 * state from rememberVideoPlayerState instead of PlayerView's own timer. The view takes focus at
 * the start so key presses reach it.
 */
package live.youtv.tv.features.player

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.launch
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.features.player.controls.rememberVideoPlayerState

/**
 * Plays ApiInterface.url. Any key shows the controls, which hide again after hideSeconds.
 */
@Composable
fun PlayerScreen() {
    val context = LocalContext.current
    // remember without keys builds the player once per visit. ApiInterface.url is read only at
    // that moment, and a null url becomes an empty URI.
    val exoPlayer = remember {
        // media3's HLS module is not served here, so every URL is read as a progressive stream.
        val source = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
            .createMediaSource(MediaItem.fromUri(ApiInterface.url ?: ""))
        // prepare plus playWhenReady starts playback as soon as enough of the stream has buffered.
        ExoPlayer.Builder(context).build().apply {
            setMediaSource(source)
            prepare()
            playWhenReady = true
        }
    }
    DisposableEffect(exoPlayer) {
        // Releasing here frees the player's decoders and network resources when the screen goes
        // away.
        onDispose { exoPlayer.release() }
    }

    val coroutineScope = rememberCoroutineScope()
    val state = rememberVideoPlayerState(hideSeconds = 4, coroutineScope = coroutineScope)
    val focusRequester = remember { FocusRequester() }
    // Runs after the first composition, when the requester is attached to the view.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    AndroidView(
        factory = {
            PlayerView(it).apply {
                player = exoPlayer
                // A timeout of 0 disables PlayerView's own auto-hide, leaving hiding to the
                // state's timer.
                controllerShowTimeoutMs = 0
            }
        },
        update = { if (state.isDisplayed) it.showController() else it.hideController() },
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent {
                // Shows the controls on every key and returns false, so the key still reaches the
                // view.
                coroutineScope.launch { state.showControls() }
                false
            }
            .focusRequester(focusRequester)
            .focusable()
    )
}

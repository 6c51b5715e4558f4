@file:JvmName("PlayerControlsStateKt")

package live.youtv.tv.features.player.controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

/**
 * remember has no keys, so later hideSeconds or coroutineScope values are ignored.
 */
@Composable
fun rememberVideoPlayerState(
    hideSeconds: Int = 2,
    coroutineScope: CoroutineScope
) = remember { PlayerControlsState(hideSeconds, coroutineScope) }

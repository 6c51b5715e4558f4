/*
 * Shows player controls and hides them after a countdown. A coroutine in the caller's scope turns
 * a per-second count into the Compose-observable isDisplayed, and showControls resets that count.
 * Because the count starts at hideSeconds, the controls appear as soon as the state is built.
 */
package live.youtv.tv.features.player.controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PlayerControlsState(
    val hideSeconds: Int,
    coroutineScope: CoroutineScope
) {
    var isDisplayed by mutableStateOf(false)
    private val countDownTimer = MutableStateFlow(hideSeconds)

    init {
        // Counts down once per second while the controls are shown, hiding them at zero
        coroutineScope.launch {
            // collectLatest cancels a pending delay when a new count arrives, which restarts the
            // wait. With hideSeconds 2, the count runs 2, 1, 0 and the controls hide after two
            // seconds.
            countDownTimer.collectLatest {
                if (it <= 0) {
                    isDisplayed = false
                    return@collectLatest
                }
                else {
                    isDisplayed = true
                    delay(1000)
                    countDownTimer.emit(countDownTimer.value - 1)
                }
            }
        }
    }

    suspend fun showControls(seconds: Int = hideSeconds) {
        countDownTimer.emit(seconds)
    }
}

/**
 * remember has no keys, so one state and its coroutine last across recompositions, and later
 * hideSeconds values are ignored.
 */
@Composable
fun rememberVideoPlayerState(
    hideSeconds: Int = 2,
    coroutineScope: CoroutineScope
) = remember { PlayerControlsState(hideSeconds, coroutineScope) }

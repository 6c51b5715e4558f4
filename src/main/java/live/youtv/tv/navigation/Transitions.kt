/*
 * Fade-in and fade-out used as the enter and exit transitions of tab routes, as in the videos
 * navigation.
 */
package live.youtv.tv.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

fun tabEnterTransition(): EnterTransition = fadeIn()

fun tabExitTransition(): ExitTransition = fadeOut()

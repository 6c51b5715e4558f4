/*
 * Holds one prebuilt composable destination lambda that ignores the back stack entry it is given
 * and always renders LivesScreen.
 */
package live.youtv.tv.features.home.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import live.youtv.tv.features.lives.LivesScreen

object ComposableSingletons {
  internal val livesDestination:
    @Composable
    AnimatedVisibilityScope.(NavBackStackEntry) -> Unit =
      { nestedNavBackStack: NavBackStackEntry ->
        LivesScreen()
      }
}

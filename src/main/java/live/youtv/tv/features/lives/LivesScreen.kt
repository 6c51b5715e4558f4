/*
 * Lays out the lives screen as a row with a translucent menu column on the left and a nested
 * navigation host filling the rest. Both share one remembered nav controller, and clicking a menu
 * item navigates it to that item's route, so only the right pane changes while the menu stays.
 */
package live.youtv.tv.features.lives

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.tv.material3.MaterialTheme
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import live.youtv.tv.features.lives.navigation.NestedLivesScreenNavigation
import live.youtv.tv.navigation.navigateToLoadedRoute

@Composable
fun LivesScreen() {
  // Remembered so the controller and its back stack survive recomposition; the same instance must
  // reach both the menu callback and the nested host.
  val navController = rememberAnimatedNavController()

  Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
    LivesMenu(modifier = Modifier
      .fillMaxHeight()
      .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.2f))
      .padding(horizontal = 16.dp, vertical = 32.dp), onItemClick = { navController.navigateToLoadedRoute(it.navigation) })
    LivesNavigation(navController)
  }
}

@Composable
fun LivesNavigation(
  navController: NavHostController
) {
  NestedLivesScreenNavigation(navController)
}

@Composable
fun LivesScreenPrev() {
  LivesScreen()
}

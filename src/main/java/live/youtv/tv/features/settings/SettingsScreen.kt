/*
 * Lays out settings as a row with a menu on the left and a nested navigation area beside it. One
 * navigation controller is shared by both, so picking a menu item changes which settings page
 * shows. The top bar state and its toggle callback are passed through to the menu.
 */
package live.youtv.tv.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.tv.material3.MaterialTheme
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import kotlinx.coroutines.flow.StateFlow
import live.youtv.tv.features.home.HomeViewModel
import live.youtv.tv.features.settings.navigation.NestedSettingsScreenNavigation

@Composable
fun SettingsScreen(usedTopBar: StateFlow<Boolean>, toggleTopBar: () -> Unit) {
    // Remembered so the same controller survives recomposition; the menu and the navigation host
    // must share this instance.
    val controller = rememberAnimatedNavController()
    val model = remember {
        HomeViewModel()
    }
    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Clicking a menu item navigates the shared controller to that item's navigation route.
        SettingsMenu(
            modifier = Modifier
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.2f))
                .padding(horizontal = 16.dp, vertical = 32.dp),
            usedTopBar,
            { toggleTopBar() },
            { controller.navigate(it.navigation) })
        SettingsNavigation(controller)
    }
}

/**
 * Hands the caller's controller to the nested settings graph.
 */
@Composable
fun SettingsNavigation(navController: NavHostController) {
    NestedSettingsScreenNavigation(navController)
}

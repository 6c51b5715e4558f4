/*
 * Builds the home screen frame around one remembered navigation controller. The same controller
 * feeds the nested home navigation and the menu callbacks. A destination listener copies each
 * route into the selected id, so the highlighted menu item follows navigation. The collected
 * top-bar flag picks a top bar or a drawer around that content.
 */
package live.youtv.tv.features.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import kotlinx.coroutines.flow.StateFlow
import live.youtv.tv.features.home.navigation.NestedHomeScreenNavigation
import live.youtv.tv.features.home.navigation.drawer.HomeDrawer
import live.youtv.tv.features.home.navigation.topbar.HomeTopBar
import live.youtv.tv.navigation.navigateToLoadedRoute
import live.youtv.tv.theme.ComposeTvTheme

@Composable
fun HomeScreenContent(
	onItemFocus: (Int, Int) -> Unit,
	usedTopBar: StateFlow<Boolean>,
	toggleNavigationBar: () -> Unit,
){
	// Remembered across recompositions and shared by both branches, so switching layouts keeps the
	// same back stack.
	val navController = rememberAnimatedNavController()
	// Holds "Group" until a destination with a non-null route arrives; a null route keeps the
	// previous value.
	val selectedId = remember {
		mutableStateOf("Group")
	}
	// The Unit key registers the listener once when this composable enters composition, not on
	// each recomposition.
	LaunchedEffect(key1 = Unit) {
		navController.addOnDestinationChangedListener { _, destination, _ ->
			selectedId.value = destination.route ?: return@addOnDestinationChangedListener
		}
	}
	// Each emission recomposes this function and swaps between the two layouts below.
	val usedTopBarState = usedTopBar.collectAsState()
	if (usedTopBarState.value) {
		HomeTopBar(
			content = {
				NestedHomeScreenNavigation(usedTopBar,toggleNavigationBar,navController,onItemFocus)
			},
			selectedId = selectedId.value,
			onMenuSelected = {
				navController.navigateToLoadedRoute(it.id)
			}
		)
	} else {
		// Same content and menu handling as the top-bar branch; only the surrounding navigation
		// frame differs.
		HomeDrawer(
			content = {
				NestedHomeScreenNavigation(usedTopBar,toggleNavigationBar,navController,onItemFocus)
			},
			selectedId =selectedId.value,
			onMenuSelected = {
				navController.navigateToLoadedRoute(it.id)
			}
		)
	}

}
	


/**
 * Renders only the theme wrapper, with no home content inside.
 */
@Preview
@Composable
fun HomeScreenContentPrev() {
	ComposeTvTheme {
	}
}

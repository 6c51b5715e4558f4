/*
 * Wraps navigate with a check, because NavController.navigate throws for a route the graph does
 * not have.
 */
package live.youtv.tv.navigation

import androidx.navigation.NavHostController

/**
 * Opens the route when the host's graph has it. A host whose routes come from a request that is
 * still running has none yet for what its menu shows, and the menu click does nothing.
 */
fun NavHostController.navigateToLoadedRoute(route: String) {
    // The lookup runs in the parent graph of the current destination; with no current destination
    // nothing happens.
    if (currentDestination?.parent?.findNode(route) != null) navigate(route)
}

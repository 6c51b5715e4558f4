/*
 * Routes nested in home, each keyed by its title; Search is the only one.
 */
package live.youtv.tv.features.home.navigation

sealed class NestedScreens(val title: String) {
    object Search : NestedScreens("Search")
}

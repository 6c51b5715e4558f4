package live.youtv.tv.features.home.leftmenu.model

import live.youtv.tv.features.home.navigation.NestedScreens

/**
 * The search tab is the one item the top bar draws as a round icon.
 */
fun isCircleIcon(item: MenuItem): Boolean = item.id == NestedScreens.Search.title

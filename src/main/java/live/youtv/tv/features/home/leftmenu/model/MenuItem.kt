/*
 * Describes one menu entry: an id, display text and an optional icon.
 */
package live.youtv.tv.features.home.leftmenu.model

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Being a data class, items with equal id, text and icon compare equal.
 */
data class MenuItem(
    val id: String,
    val text: String,
    val icon: ImageVector? = null
)

// Stands in for androidx.tv.material3's tabs; hands on to Compose foundation/material3.
package androidx.tv.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.DpRect

interface TabRowScope

private object RowOfTabs : TabRowScope

/** A row of tabs. The indicator is not drawn: the only caller passes an empty one. */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    indicator: @Composable (tabPositions: List<DpRect>, doesTabRowHaveFocus: Boolean) -> Unit,
    tabs: @Composable TabRowScope.() -> Unit,
) = Row(Modifier.selectableGroup(), verticalAlignment = Alignment.CenterVertically) { RowOfTabs.tabs() }

class TabColors(val contentColor: Color, val selectedContentColor: Color, val focusedContentColor: Color)

object TabDefaults {
    @Composable
    fun pillIndicatorTabColors(
        selectedContentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
        focusedContentColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    ) = TabColors(MaterialTheme.colorScheme.onSurfaceVariant, selectedContentColor, focusedContentColor)
}

/** A focusable, selectable row; onFocus runs when it gains focus, onClick when clicked. */
@Composable
fun TabRowScope.Tab(
    selected: Boolean,
    onFocus: () -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    colors: TabColors = TabDefaults.pillIndicatorTabColors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit,
) {
    val focused by interactionSource.collectIsFocusedAsState()
    // A disabled tab keeps these colours and a focused selected tab takes focusedContentColor,
    // whereas the TV library's TabColors has separate disabled and focused-selected colours.
    val contentColor = when {
        focused -> colors.focusedContentColor
        selected -> colors.selectedContentColor
        else -> colors.contentColor
    }
    Row(
        modifier
            .onFocusChanged { if (it.isFocused) onFocus() }
            .selectable(selected, interactionSource, indication = null, enabled = enabled, role = Role.Tab, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}

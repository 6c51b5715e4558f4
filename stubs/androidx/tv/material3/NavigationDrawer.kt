// Stands in for androidx.tv.material3's navigation drawer; hands on to Compose foundation/material3.
// The drawer is always shown beside the content, with its items' text visible.
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

enum class DrawerValue { Closed, Open }

class DrawerState(initialValue: DrawerValue) {
    var currentValue by mutableStateOf(initialValue)
        private set

    fun setValue(value: DrawerValue) {
        currentValue = value
    }
}

@Composable
fun rememberDrawerState(initialValue: DrawerValue): DrawerState = remember { DrawerState(initialValue) }

interface NavigationDrawerScope

private object DrawerScope : NavigationDrawerScope

/** The drawer, then the content; scrimBrush is drawn over the content while the drawer is Open. */
@Composable
fun ModalNavigationDrawer(
    drawerContent: @Composable NavigationDrawerScope.(DrawerValue) -> Unit,
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    scrimBrush: Brush = SolidColor(Color.Transparent),
    content: @Composable () -> Unit,
) = Row {
    // The state here changes only through setValue, whereas the TV drawer opens as focus enters it
    // and closes as focus leaves.
    DrawerScope.drawerContent(drawerState.currentValue)
    Box(Modifier.drawWithContent {
        drawContent()
        if (drawerState.currentValue == DrawerValue.Open) drawRect(scrimBrush)
    }) { content() }
}

class NavigationDrawerItemColors(val selectedContainerColor: Color, val selectedContentColor: Color)

object NavigationDrawerItemDefaults {
    @Composable
    fun colors(
        selectedContainerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
        selectedContentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    ) = NavigationDrawerItemColors(selectedContainerColor, selectedContentColor)
}

/** A selectable row: leading content, then content; a selected item uses the selected colors. */
@Composable
fun NavigationDrawerScope.NavigationDrawerItem(
    selected: Boolean,
    onClick: () -> Unit,
    leadingContent: @Composable () -> Unit,
    enabled: Boolean = true,
    colors: NavigationDrawerItemColors = NavigationDrawerItemDefaults.colors(),
    content: @Composable () -> Unit,
) = Row(
    Modifier
        .background(if (selected) colors.selectedContainerColor else Color.Transparent, MaterialTheme.shapes.medium)
        .selectable(selected = selected, enabled = enabled, onClick = onClick)
        .padding(horizontal = 16.dp, vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    val contentColor = if (selected) colors.selectedContentColor else MaterialTheme.colorScheme.onSurface
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        leadingContent()
        Spacer(Modifier.width(12.dp))
        content()
    }
}

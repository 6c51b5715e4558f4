/*
 * Builds the home screen's top tab bar and places the caller's content below it. HomeTopBar lays
 * out a settings tab, one tab per MenuData.menuItems entry and a trailing search tab, each drawn
 * by NavigationTabItem, which paints its own background from focus and selection. Which tab looks
 * selected comes only from the caller's selectedId. Clicks are reported through onMenuSelected,
 * and the caller must pass a new selectedId for the highlight to move.
 */
package live.youtv.tv.features.home.navigation.topbar

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Tab
import androidx.tv.material3.TabDefaults
import androidx.tv.material3.TabRow
import androidx.tv.material3.TabRowScope
import androidx.tv.material3.Text
import live.youtv.tv.features.home.leftmenu.data.MenuData
import live.youtv.tv.features.home.leftmenu.model.MenuItem
import live.youtv.tv.features.home.leftmenu.model.isCircleIcon
import live.youtv.tv.features.home.navigation.NestedScreens

/**
 * The search tab is MenuData.menuItems[1], so a menu with fewer than two entries throws here and
 * cannot be shown.
 */
@Composable
fun HomeTopBar(
    content: @Composable () -> Unit,
    selectedId: String = MenuData.menuItems.firstOrNull()?.id ?: "",
    onMenuSelected: ((MenuItem) -> Unit)? = null
) {
    // Local index handed to TabRow. It changes only on clicks on non-circle menu items, and it
    // starts again at 0 whenever this composable leaves and re-enters composition.
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    val searchItem = MenuData.menuItems[1]

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TabRow(
                selectedTabIndex = selectedTabIndex.intValue,
                // No visible indicator; the tab background shows the state instead
                indicator = { _, _ -> }
            ) {
                // Settings is the first tab in the row and is not counted by the loop index below.
                NavigationTabItem(
                    item = MenuData.settingsItem,
                    isSelected = selectedId == MenuData.settingsItem.id,
                    onMenuSelected = {
                        onMenuSelected?.invoke(it)
                    },
                )

                // Circle-icon items report the click but leave selectedTabIndex unchanged. A click
                // on the text item at position 2 of menuItems sets the index to 2.
                MenuData.menuItems.forEachIndexed { index, item ->
                    NavigationTabItem(
                        item = item,
                        isSelected = selectedId == item.id,
                        onMenuSelected = {
                            onMenuSelected?.invoke(it)

                            if (!isCircleIcon(it)) {
                                selectedTabIndex.intValue = index
                            }
                        },
                    )
                }

                // The search item is also drawn inside the loop above, at index 1. This trailing
                // tab reports searchItem itself and never changes selectedTabIndex.
                NavigationTabItem(
                    item = searchItem,
                    isSelected = selectedId == searchItem.id,
                    onMenuSelected = {
                        onMenuSelected?.invoke(searchItem)
                    },
                )
            }
        }

        // The content fills the space left in the column under the bar.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

@SuppressLint("RestrictedApi")
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun TabRowScope.NavigationTabItem(
    item: MenuItem,
    isSelected: Boolean,
    enabled: Boolean = true,
    onMenuSelected: ((MenuItem) -> Unit)?
) {
    // Passed to Tab below, so isFocused follows that tab's own focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val colors = TabDefaults.pillIndicatorTabColors(
        selectedContentColor = MaterialTheme.colorScheme.onSurface,
        focusedContentColor = MaterialTheme.colorScheme.surface
    )
    val paddingModifier = Modifier.padding(horizontal = 8.dp)
    // Focus is checked before selection, so a tab that is both focused and selected gets
    // inverseSurface rather than the half-transparent surfaceVariant.
    val backgroundColor = if (isFocused) {
        MaterialTheme.colorScheme.inverseSurface
    } else if (isSelected) {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
    } else {
        Color.Transparent // Default background
    }
    // The shape decides both the background outline and its rounding: round for circle-icon items,
    // the theme's extraLarge corners for the rest.
    val shape: CornerBasedShape = if (isCircleIcon(item)) {
        CircleShape
    } else {
        MaterialTheme.shapes.extraLarge
    }
    // Padding comes before background, so the coloured shape is inset 8dp on each side, which
    // leaves a gap between adjacent tabs.
    val backgroundModifier = paddingModifier.background(
        color = backgroundColor,
        shape = shape
    )

    // onFocus does nothing, so moving focus onto a tab only recolours it. Only a click calls
    // onMenuSelected.
    Tab(
        selected = isSelected,
        onFocus = {},
        modifier = backgroundModifier,
        onClick = {
            onMenuSelected?.invoke(item)
        },
        enabled = enabled,
        colors = colors,
        interactionSource = interactionSource,
    ) {
        // Only the item whose id equals the Search screen title is drawn as an icon. If that item
        // has no icon, the 36dp box stays empty but still takes up space.
        if (item.id == NestedScreens.Search.title) {
            Box(
                modifier = Modifier.size(36.dp),
                contentAlignment = Alignment.Center
            ) {
                item.icon?.let { Icon(it, item.text, modifier = Modifier.size(24.dp)) }
            }
        } else {
            Text(
                item.text,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}

@Preview
@Composable
fun HomeTopBarPrev() {
    // Uses the default selectedId, so the first menu item is shown as selected.
    HomeTopBar(
        content = {},
        onMenuSelected = null
    )
}

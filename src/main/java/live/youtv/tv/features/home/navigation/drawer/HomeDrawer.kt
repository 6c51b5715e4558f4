/*
 * Builds the home screen's TV side drawer and places the screen content beside it. HomeDrawer
 * fills a column with NavigationRow entries: first the items in MenuData.menuItems, then the video
 * and live rows, then the settings row, which a weighted spacer pins to the bottom. Each row's
 * click closes the drawer through the shared drawerState and then passes its MenuItem to the
 * caller's optional callback. A row is highlighted only when its id equals selectedId. Header
 * draws a larger, always unselected and disabled item.
 */
package live.youtv.tv.features.home.navigation.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.ModalNavigationDrawer
import androidx.tv.material3.NavigationDrawerItem
import androidx.tv.material3.NavigationDrawerItemDefaults
import androidx.tv.material3.NavigationDrawerScope
import androidx.tv.material3.Text
import androidx.tv.material3.rememberDrawerState

import live.youtv.tv.features.home.leftmenu.data.MenuData
import live.youtv.tv.features.home.leftmenu.model.MenuItem

/**
 * By default the first item in the menu list is selected. With no onMenuSelected, clicking a row
 * only closes the drawer.
 */
@Composable
fun HomeDrawer(
    content: @Composable () -> Unit,
    selectedId: String = MenuData.menuItems.firstOrNull()?.id ?: "",
    onMenuSelected: ((MenuItem) -> Unit)? = null
) {
    // The content box uses this as start padding so the content begins to the right of the
    // collapsed drawer strip. Change the two together if the drawer's closed width changes.
    val closeDrawerWidth : Dp = 80.dp
    // The drawer starts closed. The state is remembered across recompositions and shared by every
    // row's click handler, so any selection collapses the drawer before the callback runs.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    ModalNavigationDrawer(
        drawerContent = {
            Column(
                Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .fillMaxHeight()
                    .padding(0.dp)
                    .selectableGroup(),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start,
            ) {

                Spacer(modifier = Modifier.height(16.dp))

                // Highlighting compares ids only. Any item whose id equals selectedId is
                // highlighted, even if that item appears more than once.
                MenuData.menuItems.forEach { item ->
                    NavigationRow(
                        item = item,
                        isSelected = selectedId == item.id,
                        onMenuSelected = {
                            drawerState.setValue(DrawerValue.Closed)
                            if (onMenuSelected != null) onMenuSelected(item)
                        }
                    )
                }

                // The video and live rows come from separate MenuData fields, not from the list,
                // so they always follow the list items in this order.
                NavigationRow(
                    item = MenuData.videoItem,
                    isSelected =selectedId == MenuData.videoItem.id ,
                    onMenuSelected = {
                        drawerState.setValue(DrawerValue.Closed)
                        if (onMenuSelected != null) onMenuSelected(MenuData.videoItem)
                    }
                )
                NavigationRow(
                    item = MenuData.liveItem,
                    isSelected =  selectedId == MenuData.liveItem.id ,
                    onMenuSelected = {
                        drawerState.setValue(DrawerValue.Closed)
                        if (onMenuSelected != null) onMenuSelected(MenuData.liveItem)
                    }
                )
                // The weighted spacer takes all the leftover height and pushes the settings row to
                // the bottom. While it does, the column's centered arrangement has no free space
                // to center.
                Spacer(
                    Modifier.weight(1f)
                )
                NavigationRow(
                    item = MenuData.settingsItem,
                    isSelected =  selectedId == MenuData.settingsItem.id ,
                    onMenuSelected = {
                        drawerState.setValue(DrawerValue.Closed)
                        if (onMenuSelected != null) onMenuSelected(MenuData.settingsItem)
                    }
                )

            }
        },
        drawerState = drawerState,
        scrimBrush = Brush.horizontalGradient(
            listOf(
                MaterialTheme.colorScheme.surface,
                Color.Transparent
            )
        )
    ) {

        // Fills the area beside the drawer, inset by closeDrawerWidth, and pins the content to the
        // top-left corner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = closeDrawerWidth)
            ,
            contentAlignment = Alignment.TopStart
        ){
            content()
        }

    }
}


/**
 * This is an extension on NavigationDrawerScope, so it can only be called inside drawerContent.
 * The icon slot stays empty when item.icon is null. A null onMenuSelected makes clicks do nothing.
 */
@Composable
fun NavigationDrawerScope.NavigationRow(item: MenuItem, isSelected:Boolean ,  enabled: Boolean=true , onMenuSelected: ((MenuItem) -> Unit)? = null) {
    // A selected row gets surfaceVariant at half opacity as its background and onSurface for its
    // text and icon.
    val colors =  NavigationDrawerItemDefaults.colors(
        selectedContainerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
        selectedContentColor = MaterialTheme.colorScheme.onSurface,
        )
    NavigationDrawerItem(
        selected = isSelected,
        leadingContent = {
            if (item.icon != null)
                Icon(
                    item.icon,
                    contentDescription = item.text
                )
        },
        content = {
           Text(text = item.text)
        },
        onClick = {
            onMenuSelected?.invoke(item)
        },
        enabled = enabled,
        colors = colors
    )
}

/**
 * Header is never selected and its item is disabled, so it does not take clicks. Its
 * onMenuSelected has no effect through this item. The icon is enlarged to 40dp.
 */
@Composable
fun NavigationDrawerScope.Header(item: MenuItem, onMenuSelected: ((MenuItem) -> Unit)?= null) {

    NavigationDrawerItem(
        selected = false,
        leadingContent = {
            if (item.icon != null)
                Icon(
                    item.icon,
                    contentDescription = item.text,
                    modifier = Modifier.size(40.dp)
                )
        },
        content = {
              Text(text = item.text)

        },
        onClick = {
            onMenuSelected?.invoke(item)
        },
        enabled = false
    )
}


/**
 * Renders the drawer with its default selection and empty content.
 */
@Preview(name = "HomeDrawer", apiLevel = 33)
@Composable
fun HomeDrawerPrev() {
    HomeDrawer(
        content = {},
    )
}

/*
 * Builds the settings side menu: three fixed entries, then a footer row that shows the current
 * navigation style and toggles it. MenuColumn is the shared column of bordered focusable rows.
 * Each row reports its model on click, and an optional footer follows the rows.
 */
package live.youtv.tv.features.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import kotlinx.coroutines.flow.StateFlow
import live.youtv.tv.features.settings.data.SettingsMenuModel
import live.youtv.tv.features.settings.navigation.SettingsScreens
import live.youtv.tv.widgets.BorderedFocusableItem

@Composable
fun SettingsMenu(
    modifier: Modifier,
    usedTopBar: StateFlow<Boolean>,
    onToggle: () -> Unit,
    onItemClick: (SettingsMenuModel) -> Unit
) {
    // Titles are SettingsScreens routes, which the settings nav graph registers.
    val items = listOf(
        SettingsMenuModel("Profile", SettingsScreens.Profile.title),
        SettingsMenuModel("Setting Channel Start", SettingsScreens.SettingChannelStart.title),
        SettingsMenuModel("About", SettingsScreens.About.title),
    )
    // Collecting the flow recomposes the footer label each time the bar choice flips.
    val topBar = usedTopBar.collectAsState()
    MenuColumn(modifier, items, onItemClick) {
        MenuRow(if (topBar.value) "Navigasi: Top Bar" else "Navigasi: Drawer", onToggle)
    }
}

/**
 * The side menu of the settings, videos and lives screens.
 */
@Composable
fun MenuColumn(
    modifier: Modifier,
    items: List<SettingsMenuModel>,
    onItemClick: (SettingsMenuModel) -> Unit,
    footer: @Composable ColumnScope.() -> Unit = {}
) {
    Column(modifier = modifier) {
        // Each row shows the model's id, which is its label, and passes the whole model back.
        items.forEach { item -> MenuRow(item.id) { onItemClick(item) } }
        // Placed after all items; by default it adds nothing.
        footer()
    }
}

@Composable
private fun MenuRow(text: String, onClick: () -> Unit) {
    BorderedFocusableItem(onClick = onClick) {
        Text(text, modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp))
    }
}

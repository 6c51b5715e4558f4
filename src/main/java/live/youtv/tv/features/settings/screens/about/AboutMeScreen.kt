/*
 * Renders the About settings page through PreferencesContainer, plus a design-time preview of that
 * screen.
 */
package live.youtv.tv.features.settings.screens.about

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import live.youtv.tv.features.settings.data.SettingsMenuModel
import live.youtv.tv.features.settings.screens.PreferencesContainer

@Composable
fun AboutScreen() {
    // Empty content means only what the container draws for this menu model appears.
    PreferencesContainer(content = { }, menuModel = SettingsMenuModel("About", "about_me"))
}

@Composable
@Preview
private fun AboutScreenPrev() {
    AboutScreen()
}

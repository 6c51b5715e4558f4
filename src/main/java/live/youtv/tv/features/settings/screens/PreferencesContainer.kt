/*
 * Frames every settings page the same way: a padded column, a heading from the model's label, a
 * fixed gap, then the caller's content.
 */
package live.youtv.tv.features.settings.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import live.youtv.tv.features.settings.data.SettingsMenuModel

/**
 * A settings page: the model's label as heading, the content below it.
 */
@Composable
fun PreferencesContainer(menuModel: SettingsMenuModel, content: @Composable () -> Unit) {
    // The 32 dp padding applies on every side.
    Column(modifier = Modifier.padding(32.dp)) {
        Text(menuModel.id, style = MaterialTheme.typography.headlineMedium)
        // Sets the 20 dp gap between the heading and the content.
        Spacer(Modifier.size(20.dp))
        content()
    }
}

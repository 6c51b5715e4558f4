/*
 * Small building blocks for the login screens: a 720p TV preview annotation, a heading in the
 * theme's headline style, and a single-line outlined text field with white text.
 */
package live.youtv.tv.features.login.withEmailPassword

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/**
 * Putting this on a composable gives it a 720p TV device preview.
 */
@Preview(device = Devices.TV_720p)
annotation class TvPreviewSmall

@Composable
fun ScreenHeading(text: String) {
    Text(text, style = MaterialTheme.typography.headlineMedium)
}

@Composable
fun TvTextField(
    value: String,
    placeholderText: String,
    passwordTransformation: VisualTransformation = VisualTransformation.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    next: (String) -> Unit
) {
    // The field holds no state of its own. Each edit goes to next and appears only once the caller
    // passes it back as value. passwordTransformation defaults to None, so the text shows unless
    // the caller masks it.
    OutlinedTextField(
        value = value,
        onValueChange = next,
        textStyle = TextStyle(color = Color.White),
        placeholder = { Text(placeholderText) },
        singleLine = true,
        visualTransformation = passwordTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
    )
}

/*
 * Shows the login form centered in a full-size box, lifted by 68 dp of bottom padding, and opens
 * the home screen when the login button is pressed.
 */
package live.youtv.tv.features.login.withEmailPassword

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import live.youtv.tv.theme.ComposeTvTheme

@Composable
fun LoginScreen(
    modifier: Modifier = Modifier,
    goToHomeScreen: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = 68.dp),
        contentAlignment = Alignment.Center
    ) {
        // The username and password handed over by LoginPage are dropped, so any click, even with
        // both fields empty, calls goToHomeScreen.
        LoginPage { _, _ ->
            goToHomeScreen()
        }
    }
}

@TvPreviewSmall
@Composable
fun LoginScreenPrev() {
    ComposeTvTheme {
        // The preview passes an empty lambda, so pressing Login there does nothing.
        LoginScreen {}
    }
}

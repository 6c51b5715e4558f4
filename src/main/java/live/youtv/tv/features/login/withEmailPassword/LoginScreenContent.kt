/*
 * Builds a 320 dp wide login column with a heading, a username field, a masked password field and
 * a Login button. Both field values live in remembered Compose state inside the column. Each
 * TvTextField's next callback overwrites its value, which triggers recomposition. The button hands
 * the current values, possibly empty, to onLoginClick.
 */
package live.youtv.tv.features.login.withEmailPassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import live.youtv.tv.layout.TvButton
import live.youtv.tv.theme.ComposeTvTheme

@Composable
fun LoginPage(
    onLoginClick: (username: String, password: String) -> Unit
) {
    Column(modifier = Modifier.width(320.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // remember keeps the text across recompositions but resets it to an empty string when
        // LoginPage leaves the composition.
        var username by remember {
            mutableStateOf("")
        }
        var password by remember {
            mutableStateOf("")
        }
        ScreenHeading(text = "LOGIN")
        Spacer(modifier = Modifier.height(20.dp))

        TvTextField(
            value = username,
            placeholderText = "Username",
            next = { username = it }
        )

        Spacer(modifier = Modifier.height(20.dp))

        // PasswordVisualTransformation masks only the drawn text; the password state keeps the
        // plain value passed to onLoginClick.
        TvTextField(
            value = password,
            placeholderText = "Password",
            passwordTransformation = PasswordVisualTransformation(),
            keyboardType = KeyboardType.Password,
            next = { password = it }
        )

        Spacer(modifier = Modifier.height(40.dp))

        // The lambda reads username and password at click time, so the latest edits are sent, with
        // no blank-input check here.
        TvButton(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
            onClick = { onLoginClick(username, password) }
        ) {
            Text("Login")
        }
    }
}

@TvPreviewSmall
@Composable
fun LoginPagePrev() {
    ComposeTvTheme {
        LoginPage { _, _ -> }
    }
}

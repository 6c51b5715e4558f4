// Stands in for androidx.tv.material3's theme and basic components; hands on to Compose material3.
// MaterialTheme and Typography are material3's own, so one theme serves both the tv and the material3 imports.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalTextStyle

@RequiresOptIn(message = "Experimental TV Material 3 API")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api

typealias MaterialTheme = androidx.compose.material3.MaterialTheme
typealias Typography = androidx.compose.material3.Typography

val LocalContentColor = androidx.compose.material3.LocalContentColor

@Composable
fun MaterialTheme(
    colorScheme: ColorScheme = MaterialTheme.colorScheme,
    typography: Typography = MaterialTheme.typography,
    content: @Composable () -> Unit,
) = androidx.compose.material3.MaterialTheme(colorScheme = colorScheme, typography = typography, content = content)

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    style: TextStyle = LocalTextStyle.current,
) = androidx.compose.material3.Text(
    text, modifier, color = color, fontSize = fontSize, fontWeight = fontWeight, textAlign = textAlign, style = style,
)

@Composable
fun Text(text: AnnotatedString, style: TextStyle = LocalTextStyle.current) =
    androidx.compose.material3.Text(text, style = style)

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier) =
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier)

object ClickableSurfaceDefaults {
    // Hands the shape back as it is, whereas the TV library returns a ClickableSurfaceShape with
    // its own focused and pressed shapes.
    fun shape(shape: Shape): Shape = shape
}

/** A clickable (so focusable) material3 Surface. */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    content: @Composable () -> Unit,
) = androidx.compose.material3.Surface(onClick = onClick, modifier = modifier, shape = shape, content = content)

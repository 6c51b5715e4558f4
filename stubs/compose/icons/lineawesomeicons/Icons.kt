// Stand-in for the LineAwesome icons of compose-icons (compose.icons.lineawesomeicons), which no
// registry here serves. Only the icons the app uses: the same pictures from material-icons-core
// where it has them (cog, play, star), simple placeholders otherwise (TV, video camera).
package compose.icons.lineawesomeicons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import compose.icons.LineAwesomeIcons

/**
 * The ImageVector keeps Material's own name, not CogSolid as in compose-icons.
 */
val LineAwesomeIcons.CogSolid: ImageVector
    get() = Icons.Filled.Settings

val LineAwesomeIcons.PlaySolid: ImageVector
    get() = Icons.Filled.PlayArrow

val LineAwesomeIcons.StarSolid: ImageVector
    get() = Icons.Filled.Star

/** Placeholder: a rounded screen on a small stand. */
val LineAwesomeIcons.TvSolid: ImageVector
    get() = tvSolid

/** Placeholder: a camera body with a lens cone on its right. */
val LineAwesomeIcons.VideoSolid: ImageVector
    get() = videoSolid

private val tvSolid: ImageVector by lazy {
    icon24("TvSolid") {
        // screen, rounded corners of radius 1.5
        moveTo(4.5f, 4f)
        horizontalLineTo(19.5f)
        arcTo(1.5f, 1.5f, 0f, false, true, 21f, 5.5f)
        verticalLineTo(15.5f)
        arcTo(1.5f, 1.5f, 0f, false, true, 19.5f, 17f)
        horizontalLineTo(4.5f)
        arcTo(1.5f, 1.5f, 0f, false, true, 3f, 15.5f)
        verticalLineTo(5.5f)
        arcTo(1.5f, 1.5f, 0f, false, true, 4.5f, 4f)
        close()
        // stand
        moveTo(8f, 18.5f)
        horizontalLineTo(16f)
        verticalLineTo(20f)
        horizontalLineTo(8f)
        close()
    }
}

private val videoSolid: ImageVector by lazy {
    icon24("VideoSolid") {
        // body
        moveTo(3f, 6f)
        horizontalLineTo(15f)
        verticalLineTo(18f)
        horizontalLineTo(3f)
        close()
        // lens
        moveTo(16f, 10f)
        lineTo(21f, 7f)
        verticalLineTo(17f)
        lineTo(16f, 14f)
        close()
    }
}

private fun icon24(name: String, pathBuilder: PathBuilder.() -> Unit): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).path(fill = SolidColor(Color.Black), pathBuilder = pathBuilder).build()

/*
 * Wraps the Material3 Button and forwards the click, the modifier and the row content unchanged,
 * so callers share one button entry point.
 */
package live.youtv.tv.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun TvButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Button(onClick = onClick, modifier = modifier, content = content)
}

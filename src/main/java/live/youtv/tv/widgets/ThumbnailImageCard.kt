/*
 * Draws a centered box on the theme's surface color with small-shape corners, locked to a 0.6
 * width-to-height ratio, and lets the caller supply its content.
 */
package live.youtv.tv.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.tv.material3.MaterialTheme
import live.youtv.tv.theme.ComposeTvTheme

@Composable
fun ThumbnailImageCard(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The caller's modifier comes first in the chain, so it can set the width and aspectRatio
    // derives the height from it; for example, 120dp wide gives 120 / 0.6 = 200dp tall.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.small)
            .aspectRatio(0.6F),
        contentAlignment = Alignment.Center,
        content = content
    )
}

@Preview
@Composable
fun ThumbnailImageCardPreview() {
    ComposeTvTheme {
        // The preview renders an empty card inside the app theme.
        ThumbnailImageCard() {
        }
    }
}

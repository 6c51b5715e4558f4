/*
 * Draws an on-screen TV keyboard: a seven-column grid of keys from availableKeys, with a column of
 * two side keys next to it. The grid writes its measured size into shared state. The side keys
 * derive their height from that state, so they follow the grid's cell size after each layout.
 * Every key ends in one clickable Surface whose click does nothing.
 */
package live.youtv.tv.features.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.foundation.lazy.grid.items
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import live.youtv.tv.theme.ComposeTvTheme

@Composable
fun MiniKeyboard(modifier: Modifier) {
    // Holds the grid's last measured size in dp. It starts at zero, so the side keys have zero
    // height until the first onSizeChanged callback runs.
    val extrasSizeState = remember { mutableStateOf(DpSize.Zero) }
    // Side keys are as tall as one grid column is wide
    val extrasHeight by remember { derivedStateOf { extrasSizeState.value.width / 7 } }
    // Converts the pixel size from onSizeChanged into dp.
    val density = LocalDensity.current

    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The caller's modifier goes on the grid only, not on the Row. For example, a 700dp-wide
        // grid gives 100dp side keys.
        TvLazyVerticalGrid(
            columns = TvGridCells.Fixed(7),
            modifier = modifier.onSizeChanged { extrasSizeState.value = with(density) { DpSize(it.width.toDp(), it.height.toDp()) } },
        ) {
            items(availableKeys) {
                KeyItem(it)
            }
        }

        TvLazyColumn {
            item { KeyItem(modifier = Modifier.height(extrasHeight)) { Text("Bckspc") } }
            item { KeyItem(modifier = Modifier.height(extrasHeight)) { Text("SPACE") } }
        }
    }
}

@Composable
fun KeyItem(
    key: Any,
    modifier: Modifier = Modifier,
) {
    // The 1:1 aspect ratio makes each grid key as tall as its column is wide, which is the height
    // the side keys copy.
    KeyItem(modifier = modifier.aspectRatio(1f)) {
        Text(key.toString())
    }
}

@Composable
fun KeyItem(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The padding comes after the caller's modifier, so it insets the Surface within the size
    // given.
    Surface(
        onClick = {},
        modifier = modifier.padding(3.dp),
        shape = ClickableSurfaceDefaults.shape(MaterialTheme.shapes.small),
    ) { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { content() } }
}

@Preview
@Composable
fun MiniKeyboardPrev() {
    ComposeTvTheme {
        MiniKeyboard(Modifier)
    }
}

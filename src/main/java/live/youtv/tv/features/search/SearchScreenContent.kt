/*
 * Places the mini keyboard beside a four-column result grid.
 */
package live.youtv.tv.features.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import live.youtv.tv.features.keyboard.MiniKeyboard

/**
 * The keyboard beside a grid whose header and items are the search lambdas.
 */
@Composable
fun SearchScreen() {
    Row {
        MiniKeyboard(Modifier.width(320.dp))
        TvLazyVerticalGrid(columns = TvGridCells.Fixed(4)) {
            // Spanning all 4 columns gives the header a full row.
            item(span = { TvGridItemSpan(4) }) { ComposableSingletonsSearchScreen.gridHeader(this) }
            // Always 8 identical cells, two rows of four. No keyboard input reaches the grid.
            items(8) { ComposableSingletonsSearchScreen.gridItem(this, it) }
        }
    }
}

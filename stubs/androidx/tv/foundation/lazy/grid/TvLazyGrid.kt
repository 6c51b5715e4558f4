// Stands in for androidx.tv.foundation's TV lazy grid; hands on to Compose foundation's LazyVerticalGrid.
package androidx.tv.foundation.lazy.grid

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

typealias TvLazyGridScope = LazyGridScope
typealias TvLazyGridItemScope = LazyGridItemScope

/** TvGridCells.Fixed(n): a grid of n equal columns. */
object TvGridCells {
    fun Fixed(count: Int): GridCells = GridCells.Fixed(count)
}

fun TvGridItemSpan(currentLineSpan: Int): GridItemSpan = GridItemSpan(currentLineSpan)

/**
 * Scrolls as Compose's LazyVerticalGrid does, with none of the pivot offsets by which the TV grid
 * keeps a focused item in place.
 */
@Composable
fun TvLazyVerticalGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: TvLazyGridScope.() -> Unit,
) = LazyVerticalGrid(columns = columns, modifier = modifier, contentPadding = contentPadding, content = content)

fun <T> TvLazyGridScope.items(items: List<T>, itemContent: @Composable TvLazyGridItemScope.(item: T) -> Unit) =
    items(count = items.size) { index -> itemContent(items[index]) }

fun <T> TvLazyGridScope.itemsIndexed(items: List<T>, itemContent: @Composable TvLazyGridItemScope.(index: Int, item: T) -> Unit) =
    items(count = items.size) { index -> itemContent(index, items[index]) }

// Stands in for androidx.tv.foundation's TV lazy column; hands on to Compose foundation's LazyColumn.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/**
 * LazyColumn scrolling, without TV pivot offsets.
 */
@Composable
fun TvLazyColumn(content: LazyListScope.() -> Unit) = LazyColumn(content = content)

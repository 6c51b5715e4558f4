/*
 * Loads the live channel groups, then each group's channels, and shows them as a column of
 * horizontal rows, one row per group. The column stays empty while loading and fills in one step
 * once every group's channels are in. Each cell reports its row and item index to the caller on
 * focus and hands the click handler to the card.
 */
package live.youtv.tv.features.home.carousel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.features.lives.loadLiveGroups
import live.youtv.tv.model.Channel

/**
 * One row of channels per channel group of categories 3 and 5, reporting (row, item) on focus and
 * on click.
 */
@Composable
fun HomeCarousel(
    modifier: Modifier,
    onItemFocus: (Int, Int) -> Unit,
    onItemClick: (Int, Int) -> Unit
) {
    // produceState starts from an empty list and runs its block once each time this enters
    // composition; leaving composition cancels it.
    val rows by produceState(emptyList<Pair<String, List<Channel>>>()) {
        val groups = loadLiveGroups()
        val api = ApiInterface.getService()
        value = withContext(Dispatchers.IO) {
            // Groups are fetched one after another on the IO dispatcher. A request that throws or
            // returns no body gives an empty row, so there is always one row per group. For
            // example, groups A and B, where B fails, give [(A, channels), (B, [])].
            groups.map { it.channelGroupName to runCatching { api.getChannelByGroup("YOUTV", it.channelGroupID).execute().body() }.getOrNull().orEmpty() }
        }
    }
    LazyColumn(modifier = modifier) {
        itemsIndexed(rows) { row, (groupName, channels) ->
            Text(groupName, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(start = 24.dp, top = 16.dp))
            LazyRow {
                itemsIndexed(channels) { item, channel ->
                    Box(Modifier.width(120.dp).onFocusChanged { if (it.hasFocus) onItemFocus(row, item) }) {
                        // row and item are passed as the card's id and number, so a click also
                        // reports (row, item). A null icon becomes an empty logo URL.
                        VerticalCarouselItem(row, item, channel.url, channel.icon ?: "", onItemClick)
                    }
                }
            }
        }
    }
}

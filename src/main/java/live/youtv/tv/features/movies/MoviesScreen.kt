/*
 * Shows the channels of one group as an eight-column TV grid of carousel items. The channels come
 * through ApiInterface on the IO dispatcher. They are checked against the channel settings from
 * CustomStore, and a full-width title shows the group name of the first channel that remains.
 * MoviesGrids keeps the list in remembered state, which a GlobalScope job fills; the job is
 * cancelled when its effect is disposed. MoviesGrid gets the response and the settings together
 * through produceState.
 */
package live.youtv.tv.features.movies

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.material3.Text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.features.home.carousel.VerticalCarouselItem
import live.youtv.tv.model.Channel
import retrofit2.Response

/**
 * Renders MoviesGrid, which fetches in the background and fills the grid when the channels arrive;
 * MoviesGrids is the variant that loads inside an effect and shows a spinner until data arrives.
 */
@Composable
fun MoviesScreen(
    onItemFocus: (Int, Int) -> Unit,
    groupId: Int
) {
    // Passes a bare Modifier, so the grid's only spacing is its own 24 dp content padding.
    MoviesGrid(Modifier, onItemFocus, groupId)
}

@Composable
fun MoviesGrids(
    modifier: Modifier,
    onItemFocus: (Int, Int) -> Unit,
    groupId: Int
) {
    var isLoading by remember { mutableStateOf(true) }
    // Not keyed on groupId, so after a group change the previous list stays on screen until the
    // new job writes its result.
    val body = remember {
        mutableStateOf<List<Channel?>?>(null)
    }

    val context = LocalContext.current
    // A new CustomStore is built on each recomposition; the effect uses the one captured when it
    // started.
    val customStore = CustomStore(context)

    // Keyed on groupId: a new groupId disposes the old effect, cancelling its job, and launches a
    // fetch for the new group.
    DisposableEffect(groupId) {
        val job = GlobalScope.launch(Dispatchers.IO) {

            // A request that fails leaves fetchedResponse null.
            val fetchedResponse = runCatching {
                ApiInterface.getService()
                    .getChannelByGroup("YOUTV", groupId)
                    ?.execute()
            }.getOrNull()

            // A channel with no entry maps to " " and is kept; for example, a channel with ID 12
            // is dropped only when the map holds "12" with the value "-".
            val channelSetting = customStore.getChannelSetting()
            // Channels whose setting is "-" are left out
            val filteredResponse = fetchedResponse?.body()?.filter {
                (channelSetting[it?.channelID.toString()] ?: " ") != "-"
            }

            // A failed call, or a response with no body, gives null here, so body stays null and
            // the spinner keeps showing.
            body.value = filteredResponse
            isLoading = false

        }

        onDispose {
            job.cancel()
        }
    }

    // The spinner depends only on body; an empty list shows the grid with an empty title and no
    // items.
    if (body.value == null) {

        LoadingIndicator(true)
    } else {
        TvLazyVerticalGrid(
            columns = TvGridCells.Fixed(8),
            modifier = modifier,
            contentPadding = PaddingValues(24.dp),
            content = {
                item(span = { TvGridItemSpan(8) }) {
                    // The header spans all eight columns, so it fills its own row; its title is
                    // empty when the list is empty or its first entry is null.
                    Text(
                        text = body.value?.getOrNull(0)?.channelGroupName ?: "",
                        modifier = Modifier.padding(start = 8.dp, bottom = 24.dp),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                items(count = body.value?.size ?: 0) {
                    val channel = body.value?.get(it)
                    // A null entry still counts toward the item total but draws nothing in its
                    // cell.
                    if (channel != null) {
                        // The position is passed as both of the first two arguments; the header is
                        // not counted, so the first channel is 0.
                        VerticalCarouselItem(
                            it,
                            it,
                            channel.url,
                            channel.icon!!,
                            onItemFocus
                        )
                    }
                }
            }
        )
    }
}

@Composable
fun MoviesGrid(
    modifier: Modifier,
    onItemFocus: (Int, Int) -> Unit,
    groupId: Int
) {


        val context = LocalContext.current
        val customStore = CustomStore(context)

        // The channels and the channel settings are read on the IO dispatcher, again for another
        // groupId. Until they arrive the grid stays empty; a failed request leaves no response.
        val fetched = produceState<Pair<Response<List<Channel>>?, Map<String, String>>?>(null, groupId) {
            // Response and settings are built as one pair, so the grid never gets a response
            // without its settings.
            value = withContext(Dispatchers.IO) {
                // runCatching turns any error from the call into a null response; the settings
                // read sits outside it, so an error there is not caught.
                runCatching { ApiInterface.getService().getChannelByGroup("YOUTV", groupId)?.execute() }
                    .getOrNull() to customStore.getChannelSetting()
            }
        }.value

        // The grid is composed even while fetched is null, so it stays empty rather than showing a
        // spinner.
        TvLazyVerticalGrid(
            columns = TvGridCells.Fixed(8),
            modifier = modifier,
            contentPadding = PaddingValues(24.dp),
            content = {
                if (fetched != null) {
                    fetched.let { (fetchedResponse, channelSetting) ->
                        // Channels whose setting is "-" are left out
                        val filteredResponse = fetchedResponse?.body()?.filter {
                            val key = it?.channelID
                            (channelSetting[key.toString()] ?: " ") != "-"
                        }
                        // Rows are added only for a 2xx response that has a body; a failed call or
                        // an error response leaves the grid empty.
                        if (fetchedResponse?.isSuccessful == true) {
                            if (filteredResponse != null) {
                                item(span = { TvGridItemSpan(8) }) {
                                    Text(
                                        text = filteredResponse.getOrNull(0)?.channelGroupName ?: "",
                                        modifier = Modifier.padding(
                                            start = 8.dp, bottom = 24.dp
                                        ),
                                        style = MaterialTheme.typography.titleLarge,
                                    )
                                }
                                // Positions count only the channels that remain, so if one of five
                                // channels is hidden, the other four get positions 0 to 3.
                                items(filteredResponse.size) {
                                    val channel = filteredResponse[it]
                                    if (channel != null) {
                                        VerticalCarouselItem(
                                            it,
                                            it,
                                            channel.url,
                                            channel.icon!!,
                                            onItemFocus
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )

}

@Composable
fun LoadingIndicator(isLoading: Boolean) {
    // With false, nothing is composed and no space is taken.
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp), color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

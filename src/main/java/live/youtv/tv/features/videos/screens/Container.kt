/*
 * Shows the videos of one playlist group as a five-column TV grid of tiles. The playlist is read
 * from CustomStore by customId. ContainerScreen passes its arguments to VideosGrid, which parses
 * the stored text into VodItem entries and emits one VerticalGrid tile for each. Clicking a tile
 * writes its link to ApiInterface.url before calling onItemFocus with the playlist id and the tile
 * index, so the callback already sees the new URL.
 */
package live.youtv.tv.features.videos.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.foundation.lazy.grid.itemsIndexed
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import kotlinx.coroutines.runBlocking
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.widgets.BorderedFocusableItem

@Composable
@Preview
fun ContainerScreenEmpty() {
}

@Composable
fun ContainerScreen(
    onItemFocus: (Int, Int) -> Unit,
    groupName: String,
    customId: Int
) {

    // A bare Modifier is passed, so the grid gets no size or padding from the caller beyond its
    // own contentPadding.
    VideosGrid(modifier = Modifier, onItemFocus = onItemFocus, groupName = groupName, customId = customId)
}

@Composable
fun VideosGrid(
    modifier: Modifier,
    onItemFocus: (Int, Int) -> Unit,
    groupName: String,
    customId: Int
) {
    val ctx = LocalContext.current

    TvLazyVerticalGrid(
        columns = TvGridCells.Fixed(5),
        modifier = modifier,
        contentPadding = PaddingValues(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 24.dp),
    ) {
        // A new CustomStore is built each time this content block runs.
        val store = CustomStore(ctx)
        // Stored playlist is read synchronously while the grid content is built
        runBlocking {
            val stored = store.getCustomDataById(customId)
            val lines = stored.split("\n")
            // Both lookups use !!, so a stored text with no #EXTM3U line, or with no line for this
            // group, throws NullPointerException and no grid is built.
            val vodtext = lines.find { it.startsWith("#EXTM3U") }!!
            // This is a prefix match, so a group name that is the start of another group's name
            // can pick up that other group's line if it comes first.
            val grouptext = lines.find { it.startsWith("#EXTGRP:${groupName}") }!!
            val vodItems = vodtext.split("|").filter {
                it.startsWith("#E") || it.startsWith("#C")
            }.filter {
                // An entry is kept when its comma field 1 equals field 1 of the group line. For
                // example, "#EXTINF:x,News,u,Ch1" matches the group line "#EXTGRP:News,News".
                it.startsWith("#EXTINF") && it.split(",")[1] == grouptext.split(",")[1]
            }.map {
                // Each kept entry needs at least four comma fields, or the index throws. A name
                // that contains commas keeps only the part before its first comma.
                val url = it.split(",")[2]
                val name = it.split(",")[3]
                // Field 2 is the link as it stands; the URL last played (ApiInterface.url) is no
                // part of it.
                VodItem(name, url)
            }

            // child is the index within the filtered list, not the entry's position in the whole
            // playlist.
            itemsIndexed(vodItems) { index, item ->
                VerticalGrid(
                    parent = customId,
                    child = index,
                    icon = "https://media.example/Public/logo.png",
                    url = item.url,
                    channelName = item.name,
                    onItemFocus = onItemFocus
                )
            }
        }
    }

}


@Composable
fun GridHeader() {
    Text("Movies", Modifier.padding(start = 8.dp, bottom = 24.dp), style = MaterialTheme.typography.titleLarge)
}


@Composable
fun VerticalGrid(
    parent: Int,
    child: Int,
    icon: String,
    url: String?,
    channelName: String,
    onItemFocus: (Int, Int) -> Unit
) {

    // With an aspect ratio of 0.7, each tile is narrower than it is tall.
    BorderedFocusableItem(
        modifier = Modifier
            .padding(8.dp)
            .aspectRatio(0.7f),
        onClick = {
            ApiInterface.url = url
            onItemFocus(parent, child)
        }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weights of 1 and .9 split the column height, so the image gets about 53% and the
            // title about 47%.
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                AsyncImage(
                    model = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
            Text(
                text = channelName,
                modifier = Modifier
                    .weight(.9f)
                    .heightIn(min = 24.dp, max = 48.dp),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

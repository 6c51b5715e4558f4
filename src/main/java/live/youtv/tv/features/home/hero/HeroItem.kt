/*
 * Shows the stored start channel's name as a large heading.
 */
package live.youtv.tv.features.home.hero

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import live.youtv.tv.datastore.CustomStore

/**
 * The hero shows the stored start channel's name.
 */
@Composable
fun HeroItem() {
    // A new CustomStore is made on every recomposition. A missing channel or name shows an empty
    // heading.
    val channelStart = CustomStore(LocalContext.current).getChannelStart()
    Text(
        text = channelStart?.channelName ?: "",
        style = MaterialTheme.typography.headlineMedium,
        modifier = Modifier.padding(24.dp)
    )
}

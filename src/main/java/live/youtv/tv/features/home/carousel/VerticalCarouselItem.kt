package live.youtv.tv.features.home.carousel

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.widgets.BorderedFocusableItem

/**
 * A channel card showing its logo. A click makes url the one to play and reports (id, number).
 */
@Composable
fun VerticalCarouselItem(
    id: Int,
    number: Int,
    url: String?,
    logoUrl: String,
    onItemFocus: (Int, Int) -> Unit
) {
    BorderedFocusableItem(
        modifier = Modifier
            .padding(8.dp)
            .aspectRatio(1f),
        onClick = {
            ApiInterface.url = url
            onItemFocus(id, number)
        }
    ) {
        AsyncImage(
            model = logoUrl,
            contentDescription = "Channel ${number + 1}",
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * The compiled form that the favorites grid calls with its own composer: runs the card above,
 * which has no name to show.
 */
@JvmName("VerticalCarouselItemWithComposer")
fun VerticalCarouselItem(
    id: Int,
    number: Int,
    name: String,
    logoUrl: String,
    onItemFocus: (Int, Int) -> Unit,
    composer: Composer,
    changed: Int
) {
    val card: @Composable () -> Unit = { VerticalCarouselItem(id, number, null, logoUrl, onItemFocus) }
    @Suppress("UNCHECKED_CAST")
    (card as (Composer, Int) -> Unit)(composer, 0)
}

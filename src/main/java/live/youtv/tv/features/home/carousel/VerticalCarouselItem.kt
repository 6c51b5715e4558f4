/*
 * Two entry points to one channel card. The composable delegates to VerticalGrid with an empty
 * name. The composer-taking overload has its own JVM name so the two signatures do not clash; it
 * wraps the composable in a lambda and invokes that with the caller's composer.
 */
package live.youtv.tv.features.home.carousel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import live.youtv.tv.features.videos.screens.VerticalGrid

/**
 * A channel card with its logo: VerticalGrid's card without a name. A click makes url the one to
 * play and reports (id, number).
 */
@Composable
fun VerticalCarouselItem(
    id: Int,
    number: Int,
    url: String?,
    logoUrl: String,
    onItemFocus: (Int, Int) -> Unit
) {
    // id and number reach VerticalGrid as parent and child.
    VerticalGrid(parent = id, child = number, icon = logoUrl, url = url, channelName = "", onItemFocus = onItemFocus)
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
    // name is dropped, url is passed as null, and changed is not forwarded.
    val card: @Composable () -> Unit = { VerticalCarouselItem(id, number, null, logoUrl, onItemFocus) }
    @Suppress("UNCHECKED_CAST")
    (card as (Composer, Int) -> Unit)(composer, 0)
}

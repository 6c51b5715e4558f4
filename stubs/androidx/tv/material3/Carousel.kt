// Stands in for androidx.tv.material3's Carousel; hands on to Compose foundation.
package androidx.tv.material3

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

class CarouselState(initialActiveItemIndex: Int = 0) {
    var activeItemIndex by mutableIntStateOf(initialActiveItemIndex)
        internal set
}

/** Shows item carouselState.activeItemIndex, moving to the next every autoScrollDurationMillis; nothing for zero items. */
@Composable
fun Carousel(
    itemCount: Int,
    carouselState: CarouselState = remember { CarouselState() },
    autoScrollDurationMillis: Long = 5000L,
    content: @Composable (index: Int) -> Unit,
) {
    if (itemCount == 0) return
    LaunchedEffect(carouselState, itemCount, autoScrollDurationMillis) {
        while (itemCount > 1) {
            delay(autoScrollDurationMillis)
            carouselState.activeItemIndex = (carouselState.activeItemIndex + 1) % itemCount
        }
    }
    // Unlike the TV Carousel, no indicator is drawn and left or right keys do not change the item.
    Box { content(carouselState.activeItemIndex % itemCount) }
}

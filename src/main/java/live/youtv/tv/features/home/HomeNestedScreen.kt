package live.youtv.tv.features.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import live.youtv.tv.features.home.carousel.HomeCarousel
import live.youtv.tv.features.home.hero.HeroItem

/**
 * Main Home Screen for Nested Navigation.
 * Uses a Column layout with Hero section and bottom Carousel.
 */
@Composable
fun HomeNestedScreen(
    onItemFocus: (rowIndex: Int, itemIndex: Int) -> Unit,
    onItemClick: (rowIndex: Int, itemIndex: Int) -> Unit
) {
    // Focused item state.
    var focusState by remember { mutableStateOf(Pair(0, 0)) }

    // Fills the whole screen so the column has a bounded height. The hero takes its own height
    // first, and the carousel's weight(1f) then gives it whatever height is left, so a taller hero
    // leaves a shorter carousel.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        /**
         * Top Section: Hero (Metadata & Video preview).
         */
        HeroItem()
        
        /**
         * Bottom Section: Horizontal Carousel (Topshelf content).
         * Takes the remaining height below the hero.
         */
        HomeCarousel(
            modifier = Modifier.weight(1f),
            onItemFocus = { row, col -> focusState = Pair(row, col); onItemFocus(row, col) },
            onItemClick = onItemClick,
        )
    }
}

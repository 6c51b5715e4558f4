package live.youtv.tv.features.search

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import live.youtv.tv.features.home.carousel.VerticalCarouselItem

internal object `ComposableSingletons$SearchScreenKt` {
    internal var `lambda-1`: @Composable TvLazyGridItemScope.() -> Unit = {
        GridHeader()
    }

    /**
     * The Int argument is ignored, so every item is the same: zero artwork, empty title and
     * subtitle, and a scrollToItem that does nothing.
     */
    internal var `lambda-2`: @Composable TvLazyGridItemScope.(Int) -> Unit = { _: Int ->
        VerticalCarouselItem(
            artwork = 0,
            0,
            title = "",
            subtitle = "",
            scrollToItem = { _: Int, _: Int -> }
        )
    }

    internal var `lambda-3`: @Composable () -> Unit = {
        SearchScreen()
    }
}

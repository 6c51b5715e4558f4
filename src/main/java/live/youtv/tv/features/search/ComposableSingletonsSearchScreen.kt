/*
 * Holds the search grid's header, item and screen composables as replaceable lambdas in one
 * object. SearchScreen reads the header and item lambdas when it fills its grid.
 */
package live.youtv.tv.features.search

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import live.youtv.tv.features.home.carousel.VerticalCarouselItem
import live.youtv.tv.features.videos.screens.GridHeader

internal object ComposableSingletonsSearchScreen {
    /**
     * The span comes from the caller; the header ignores the scope.
     */
    internal var gridHeader: @Composable TvLazyGridItemScope.() -> Unit = {
        GridHeader()
    }

    /**
     * The Int argument is ignored, so every item is the same: id 0, no url or logo, and a
     * callback that does nothing.
     */
    internal var gridItem: @Composable TvLazyGridItemScope.(Int) -> Unit = { _: Int ->
        VerticalCarouselItem(
            id = 0,
            0,
            url = "",
            logoUrl = "",
            onItemFocus = { _: Int, _: Int -> }
        )
    }

    /**
     * Only wraps SearchScreen.
     */
    internal var searchScreen: @Composable () -> Unit = {
        SearchScreen()
    }
}

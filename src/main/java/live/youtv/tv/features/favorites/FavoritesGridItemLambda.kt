/*
 * A singleton lambda for each favorites grid cell, taking the scope, the index, a composer and
 * change flags. Whatever the index, it composes one placeholder channel card through the
 * composer-taking VerticalCarouselItem overload. Trace events surround the card when tracing is
 * on, and the whole group is skipped when the flags and composer allow it.
 */
package live.youtv.tv.features.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import live.youtv.tv.features.home.carousel.VerticalCarouselItem

internal object FavoritesGridItemLambda: Function4<TvLazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: TvLazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        // Same skip rule as the header lambda, with its own mask because this lambda also receives
        // the index.
        if (((changed and 641) != 128) || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1188226311,
                    changed,
                    -1,
                    "live.youtv.tv.features.favorites.ComposableSingletons\$FavoritesScreenKt.lambda-2.<anonymous> (FavoritesScreen.kt:36)"
                )
            }
            // Every index renders the same placeholder with id 0, number 0, an empty name and a
            // fixed logo. Its click handler ignores both arguments.
            VerticalCarouselItem(
                id = 0,
                number = 0,
                name = "",
                logoUrl = "https://cdn.example/chat/image/channel.jpg",
                {_,_ -> },
                composer,
                28086
            )
            // Guarded by the same check as the start, so each trace start gets its end.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The kept output is the card composed on the previous pass.
            composer.skipToGroupEnd()
        }
    }
}

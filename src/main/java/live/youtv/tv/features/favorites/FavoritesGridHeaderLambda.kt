/*
 * A singleton lambda that takes the grid item scope, a composer and change flags, used as the
 * favorites grid's header cell. It runs GridHeader between Compose trace events when tracing is
 * on. When nothing changed, it lets the composer skip the group.
 */
package live.youtv.tv.features.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

internal object FavoritesGridHeaderLambda: Function3<TvLazyGridItemScope, Composer, Int, Unit> {
    override fun invoke(scope: TvLazyGridItemScope, composer: Composer, changed: Int) {
        // The body runs unless the composer is skipping and the changed flags show nothing new. In
        // that case skipToGroupEnd keeps the earlier output.
        if (((changed and 81) != 16) || !composer.skipping) {
            if (isTraceInProgress()) {
                // Start and end are guarded by the same check, so every trace start has its
                // matching end.
                traceEventStart(
                    -1400591104,
                    changed,
                    -1,
                    "live.youtv.tv.features.favorites.ComposableSingletons\$FavoritesScreenKt.lambda-1.<anonymous> (FavoritesScreen.kt:33)"
                )
            }
            // The scope is not used. The header gets the same composer, and its changed flags are
            // 0.
            GridHeader(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

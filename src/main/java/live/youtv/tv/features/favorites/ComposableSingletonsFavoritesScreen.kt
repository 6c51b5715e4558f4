package live.youtv.tv.features.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

/**
 * Holds one shared instance per lambda so they are not recreated on recomposition. Each key must
 * match the key passed to traceEventStart inside that lambda. The fields keep the composable
 * lambda's own function types: Kotlin checks a cast to a function type by the first arity it finds.
 */
object ComposableSingletonsFavoritesScreen {
    internal val gridHeader: Function3<TvLazyGridItemScope, Composer, Int, Any?> =
        composableLambdaInstance(-1400591104, false, FavoritesGridHeaderLambda)

    internal val gridItem: Function4<TvLazyGridItemScope, Int, Composer, Int, Any?> =
        composableLambdaInstance(-1188226311, false, FavoritesGridItemLambda)
}

package live.youtv.tv.features.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

/**
 * Holds one shared instance per lambda so they are not recreated on recomposition. Each key must
 * match the key passed to traceEventStart inside that lambda.
 */
object ComposableSingletonsFavoritesScreen {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda-1`: Function3<TvLazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1400591104, false, FavoritesScreenLambda1) as Function3<TvLazyGridItemScope, Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda-2`: Function4<TvLazyGridItemScope, Int, Composer, Int, Unit> =
        composableLambdaInstance(-1188226311, false, FavoritesScreenLambda2) as Function4<TvLazyGridItemScope, Int, Composer, Int, Unit>
}

/*
 * Bridges a caller that holds a Composer to the header composable: GridHeader wraps the header in
 * a lambda and invokes it with the given composer.
 */
package live.youtv.tv.features.favorites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The compiled form of the header call that FavoritesGridHeaderLambda makes with its own composer:
 * runs the grid header.
 */
fun GridHeader(composer: Composer, changed: Int) {
    val header: @Composable () -> Unit = { live.youtv.tv.features.videos.screens.GridHeader() }
    // changed is not forwarded; the header always gets 0.
    @Suppress("UNCHECKED_CAST")
    (header as (Composer, Int) -> Unit)(composer, 0)
}

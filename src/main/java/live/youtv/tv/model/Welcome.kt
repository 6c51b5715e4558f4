/*
 * A data class holding a single img string.
 */
package live.youtv.tv.model

data class Welcome(
    val img: String
)

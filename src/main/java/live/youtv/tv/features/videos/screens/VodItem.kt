/*
 * Pairs a name with a url; as a data class, items with the same fields are equal.
 */
package live.youtv.tv.features.videos.screens

data class VodItem(
    val name: String,
    val url: String
)

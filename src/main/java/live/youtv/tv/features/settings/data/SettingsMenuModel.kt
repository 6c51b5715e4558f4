/*
 * A label and route pair; navigation is just title.
 */
package live.youtv.tv.features.settings.data

/**
 * A menu entry: id is its label, title the route it opens.
 */
data class SettingsMenuModel(
    val id: String,
    val title: String
) {
    val navigation: String get() = title
}

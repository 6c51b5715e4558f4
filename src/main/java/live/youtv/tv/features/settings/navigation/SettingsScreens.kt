/*
 * Route strings of the settings pages; each must be unique to match.
 */
package live.youtv.tv.features.settings.navigation

sealed class SettingsScreens(val title: String) {
    object Profile : SettingsScreens("profile")
    object ProfileEdit : SettingsScreens("profile_edit")
    object SettingChannelStart : SettingsScreens("setting_channel_start")
    object About : SettingsScreens("about_me")
}

/*
 * Defines the fixed top-level route names as singleton objects, so call sites pass Screens.X.title
 * instead of raw strings.
 */
package live.youtv.tv.navigation

/**
 * The app's top-level routes; each title is the route string.
 */
sealed class Screens(val title: String) {
    object SplashScreen : Screens("splash")
    object LoginToken : Screens("login_token")
    object Verification : Screens("verification")
    object Welcome : Screens("welcome")
    object Home : Screens("home")
    object Player : Screens("player")
}

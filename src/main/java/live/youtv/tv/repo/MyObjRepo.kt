/*
 * A process-wide holder for the app's NavHostController.
 */
package live.youtv.tv.repo

import androidx.navigation.NavHostController

/**
 * Holds the app-level navigation controller for screens that are not handed it.
 */
object MyObjRepo {
    /**
     * Stays null until something assigns it; readers such as the tests dereference it with !!.
     */
    var appNavHostController: NavHostController? = null
}

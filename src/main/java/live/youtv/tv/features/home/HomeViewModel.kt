/*
 * Holds one boolean flow for the home layout, starting false, which means the drawer.
 * toggleNavigationBar flips it, and collectors receive the new value.
 */
package live.youtv.tv.features.home

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Owns the home screen's choice between the top bar (true) and the drawer (false).
 */
class HomeViewModel @Inject constructor() : ViewModel() {
    private val _usedTopBar = MutableStateFlow(false)
    /**
     * Exposed read-only, so only toggleNavigationBar changes it.
     */
    val usedTopBar: StateFlow<Boolean> = _usedTopBar

    fun toggleNavigationBar() {
        _usedTopBar.value = !_usedTopBar.value
    }
}

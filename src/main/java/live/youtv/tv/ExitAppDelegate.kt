/*
 * Routes back presses on an activity to one handler, choosing the dispatcher by Android version.
 */
package live.youtv.tv

import android.os.Build
import android.window.OnBackInvokedDispatcher

import androidx.activity.ComponentActivity
import androidx.activity.addCallback

fun ComponentActivity.registerOnBackPress(onBackPress: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
            onBackPress()
        }
    } else {
        // Passing this ties the callback to the activity's lifecycle.
        onBackPressedDispatcher.addCallback(this){ onBackPress() }
    }


}

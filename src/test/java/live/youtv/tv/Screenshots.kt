/*
 * Renders an activity's decor view into an ARGB_8888 bitmap and writes it as a full-quality PNG.
 * The file goes to the directory named by the youtv.screenshotDir system property,
 * target/screenshots by default, which is created on every call.
 */
package live.youtv.tv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File

/** Draws the activity's decor view into a Bitmap (needs @GraphicsMode(NATIVE)) and writes a PNG. */
object Screenshots {
    fun dir(): File = File(System.getProperty("youtv.screenshotDir", "target/screenshots")).apply { mkdirs() }

    fun save(activity: Activity, name: String): File {
        val view = activity.window.decorView
        // createBitmap throws when the width or height is 0, so save must run after the view has
        // been laid out.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val out = File(dir(), name)
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}

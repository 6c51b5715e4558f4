// Stand-in for the color options of the custom QR generator library
// (com.github.bririria.customqrgenerator.vector.style), which no registry here serves.
// Only what the app uses: solid colors for dark modules, finder balls and finder frames.
package com.github.bririria.customqrgenerator.vector.style

import android.graphics.Color
import androidx.annotation.ColorInt

/** A fill color of QR code parts. */
sealed class QrVectorColor {
    /** One ARGB color. */
    data class Solid(@ColorInt val color: Int) : QrVectorColor()
}

/** Colors of dark modules, the 3x3 centers ("balls") and the 7x7 rings ("frames") of the finder patterns. */
data class QrVectorColors(
    val dark: QrVectorColor = QrVectorColor.Solid(Color.BLACK),
    val ball: QrVectorColor = dark,
    val frame: QrVectorColor = dark,
)

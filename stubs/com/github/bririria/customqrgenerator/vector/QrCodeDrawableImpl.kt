// Stand-in for QrCodeDrawableImpl of the custom QR generator library
// (com.github.bririria.customqrgenerator.vector), which no registry here serves.
// Encodes with zxing and draws square modules on white, scaled to the drawable's bounds.
package com.github.bririria.customqrgenerator.vector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.github.bririria.customqrgenerator.QrData
import com.github.bririria.customqrgenerator.vector.style.QrVectorColor
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder
import java.nio.charset.Charset

/**
 * A QR code of [data] as a Drawable: white background, a quiet zone of [QUIET_ZONE] modules,
 * dark modules in the `dark` color, finder pattern centers in `ball` and their rings in `frame`.
 * [charset], when given, is the character set of the encoded text. Throws zxing's
 * WriterException when the data does not fit a QR code.
 */
class QrCodeDrawableImpl(
    @Suppress("UNUSED_PARAMETER") context: Context,
    data: QrData,
    options: QrVectorOptions,
    charset: Charset? = null,
) : Drawable() {

    private val matrix: ByteMatrix = Encoder.encode(
        when (data) {
            is QrData.Text -> data.value
        },
        ErrorCorrectionLevel.M,
        charset?.let { mapOf(EncodeHintType.CHARACTER_SET to it.name()) },
    ).matrix

    private val darkColor = options.colors.dark.argb()
    private val ballColor = options.colors.ball.argb()
    private val frameColor = options.colors.frame.argb()

    private val paint = Paint().apply {
        isAntiAlias = false
        style = Paint.Style.FILL
    }
    private var drawAlpha = 255

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        val modules = matrix.width
        val side = minOf(b.width(), b.height()).toFloat()
        val cell = side / (modules + 2 * QUIET_ZONE)
        val left = b.left + (b.width() - side) / 2f + QUIET_ZONE * cell
        val top = b.top + (b.height() - side) / 2f + QUIET_ZONE * cell

        paint.setColorWithAlpha(Color.WHITE)
        canvas.drawRect(
            b.left + (b.width() - side) / 2f, b.top + (b.height() - side) / 2f,
            b.left + (b.width() + side) / 2f, b.top + (b.height() + side) / 2f,
            paint,
        )
        for (y in 0 until modules) {
            for (x in 0 until modules) {
                if (matrix.get(x, y).toInt() != 1) continue
                paint.setColorWithAlpha(colorAt(x, y, modules))
                canvas.drawRect(left + x * cell, top + y * cell, left + (x + 1) * cell, top + (y + 1) * cell, paint)
            }
        }
    }

    /** `ball` for the 3x3 center of a finder pattern, `frame` for the rest of it, else `dark`. */
    private fun colorAt(x: Int, y: Int, modules: Int): Int {
        val fx = when {
            x < 7 -> x
            x >= modules - 7 -> x - (modules - 7)
            else -> return darkColor
        }
        val fy = when {
            y < 7 -> y
            y >= modules - 7 -> y - (modules - 7)
            else -> return darkColor
        }
        if (x >= modules - 7 && y >= modules - 7) return darkColor // no finder bottom right
        return if (fx in 2..4 && fy in 2..4) ballColor else frameColor
    }

    private fun Paint.setColorWithAlpha(argb: Int) {
        color = argb
        alpha = Color.alpha(argb) * drawAlpha / 255
    }

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha.coerceIn(0, 255)
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val QUIET_ZONE = 2

        fun QrVectorColor.argb(): Int = when (this) {
            is QrVectorColor.Solid -> color
        }
    }
}

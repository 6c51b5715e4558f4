/*
 * Exposes a factory function that builds a QR code Drawable by passing all of its arguments
 * straight to QrCodeDrawableImpl.
 */
package com.github.bririria.customqrgenerator.vector

import android.content.Context
import android.graphics.drawable.Drawable

import com.github.bririria.customqrgenerator.QrData

import java.nio.charset.Charset

fun QrCodeDrawable(
    context: Context,
    data: QrData,
    options: QrVectorOptions,
    charset: Charset? = null
): Drawable = QrCodeDrawableImpl(context, data, options, charset)

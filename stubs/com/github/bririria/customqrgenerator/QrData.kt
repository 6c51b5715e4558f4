// Stand-in for QrData of the custom QR generator library (com.github.bririria.customqrgenerator),
// which no registry here serves. Only what the app uses: plain text payloads.
package com.github.bririria.customqrgenerator

/** What a QR code carries. */
sealed class QrData {
    /** Text encoded as is. */
    data class Text(val value: String) : QrData()
}

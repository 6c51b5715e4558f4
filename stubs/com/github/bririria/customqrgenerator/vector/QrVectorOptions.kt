// Stand-in for QrVectorOptions of the custom QR generator library
// (com.github.bririria.customqrgenerator.vector), which no registry here serves.
// Only what the app uses: a builder that sets the colors.
package com.github.bririria.customqrgenerator.vector

import com.github.bririria.customqrgenerator.vector.style.QrVectorColors

/** How a QR code is drawn. Made with [Builder]. */
class QrVectorOptions private constructor(val colors: QrVectorColors) {
    class Builder {
        private var colors = QrVectorColors()

        fun setColors(colors: QrVectorColors): Builder = apply { this.colors = colors }

        fun build(): QrVectorOptions = QrVectorOptions(colors)
    }
}

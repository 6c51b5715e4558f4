/*
 * A clickable Box that tracks its own focus in remembered state and changes its border color to
 * match. The content is drawn inside the Box unchanged.
 */
package live.youtv.tv.widgets

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A clickable box that draws a white border while it has focus.
 */
@Composable
fun BorderedFocusableItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // remember keeps the flag across recompositions; it starts false, so nothing is outlined
    // before focus arrives.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    // onFocusChanged sits before clickable in the chain, so it reports the focus of the focus
    // target clickable adds. The 2 dp border is drawn in both states, transparent when unfocused,
    // so only its color changes.
    Box(
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .border(2.dp, if (isFocused) Color.White else Color.Transparent, shape)
            .clickable(onClick = onClick)
    ) {
        content()
    }
}

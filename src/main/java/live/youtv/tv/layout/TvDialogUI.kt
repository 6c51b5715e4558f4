/*
 * Shows a two-button confirmation dialog for as long as a caller-owned boolean state is true.
 * TvDialogUI puts TvCustomDialogUI inside a Compose Dialog when the flag is set, and both share
 * the same MutableState. Every way of closing sets that flag to false: dismissing the dialog,
 * pressing CANCEL and pressing ACCEPT. Only ACCEPT also calls the caller's onClick, and it does so
 * after the flag is cleared.
 */
package live.youtv.tv.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import live.youtv.tv.R

/**
 * Nothing is emitted while the flag is false. Setting it to true from outside makes the next
 * recomposition show the dialog, so the caller opens the dialog only by writing to that state.
 */
@Composable
fun TvDialogUI(title: String, text: String, openDialogCustom: MutableState<Boolean>, onClick: () -> Unit) {
    when {
        openDialogCustom.value -> {
            // A dismiss request, such as back or a tap outside, only clears the flag, so onClick
            // is not run on that path.
            Dialog(onDismissRequest = { openDialogCustom.value = false }) {
                TvCustomDialogUI(
                    title = title,
                    text = text,
                    openDialogCustom = openDialogCustom,
                    onClick = { onClick() }
                )
            }
        }
    }
}

/**
 * The caller's modifier is applied to the inner Column and not to the Card. The Card always uses
 * its own fixed padding and rounded shape.
 */
@Composable
fun TvCustomDialogUI(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    openDialogCustom: MutableState<Boolean>,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(10.dp)

    Card(
        modifier = Modifier
            .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
        shape = shape
    ) {
        // The surface background sits on the Column, so the Card's rounded shape clips it.
        Column(
            modifier = modifier.background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Image(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 0.dp, top = 35.dp, end = 0.dp, bottom = 0.dp)
                    .height(70.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(
                    MaterialTheme.colorScheme.onSurface
                )
            )

            // Content
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is capped at two centred lines and cut with an ellipsis. The body text
                // below has no line limit.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.labelLarge
                )

                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = 25.dp, top = 10.dp, end = 25.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // Buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .background(MaterialTheme.colorScheme.background.copy(alpha = 0.2f)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // CANCEL only hides the dialog and does not call the caller's callback.
                TextButton(
                    onClick = { openDialogCustom.value = false },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(0.dp)
                ) { Text("CANCEL") }
                // Both buttons have weight 1f, so they split the row width minus this 1dp divider
                // equally. The 50dp height sets how tall the visible separator is.
                Divider(modifier = Modifier.height(50.dp).width(1.dp))
                // The flag is cleared before onClick runs, so the callback always sees the dialog
                // already marked closed.
                TextButton(
                    onClick = {
                        openDialogCustom.value = false
                        onClick()
                    },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(0.dp)
                ) { Text("ACCEPT") }
            }
        }
    }
}

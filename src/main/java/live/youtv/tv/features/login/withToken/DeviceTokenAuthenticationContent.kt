/*
 * Shows a login screen that pairs a QR code of the given token with a phone-number form for
 * requesting a verification code. The token is drawn into a QR drawable, turned into a 280 by 280
 * bitmap and shown on a white box. The typed number and the radio choice live in remembered state,
 * and the radio choice is mapped to a method string on every recomposition. The button hands the
 * number, the method string, the context and the NavHostController to onNextClick, which checks
 * the number first, then the method, and only then starts the background request.
 */
package live.youtv.tv.features.login.withToken

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavHostController
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.github.bririria.customqrgenerator.QrData
import com.github.bririria.customqrgenerator.vector.QrCodeDrawable
import com.github.bririria.customqrgenerator.vector.QrVectorOptions
import com.github.bririria.customqrgenerator.vector.style.QrVectorColor
import com.github.bririria.customqrgenerator.vector.style.QrVectorColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.youtv.tv.layout.TvButton
import live.youtv.tv.layout.TvTextFieldUI

@Composable
fun DeviceTokenAuthenticationContent(token: String, navController: NavHostController) {
    // The context is read here in the composable and passed down, because onNextClick is a plain
    // function that needs it for its toasts.
    val context: Context = LocalContext.current

    // The QR drawable is not remembered, so it is rebuilt from the token on every recomposition,
    // for example on each keystroke in the phone field. Dark modules, eye balls and eye frames are
    // all solid black.
    val qrLogo = QrCodeDrawable(
        context,
        QrData.Text(token),
        QrVectorOptions.Builder().setColors(
            QrVectorColors(
                dark = QrVectorColor.Solid(Color.Black.toArgb()),
                ball = QrVectorColor.Solid(Color.Black.toArgb()),
                frame = QrVectorColor.Solid(Color.Black.toArgb())
            )
        ).build()
    )

    // The title comes from the app name string resource, so the screen follows the device locale.
    val youTvTitle = stringResource(id = live.youtv.tv.R.string.app_name)

    val styleYouTv = SpanStyle(
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Normal
    )

    // The span covers the whole title.
    val spanStyleYt = listOf(
        AnnotatedString.Range(
            styleYouTv,
            0,
            youTvTitle.length
        )
    )

    val textYT = AnnotatedString(youTvTitle, spanStyleYt)

    // The phone text is kept across recompositions by remember and is written only by the text
    // field's onValueChange.
    var noHpText by remember { mutableStateOf("") }

    // A true value means SMS and false means WhatsApp, and the state starts at false.
    val isChecked = remember { mutableStateOf(false) }
    // This is derived again on each recomposition: false gives "wa" and true gives "sms". The SMS
    // radio button is disabled, so from this screen the value stays "wa".
    val verifyType = if (isChecked.value) "sms" else "wa"


    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The span in textYT covers the whole title and sets weight Normal over this style's Thin,
        // so only the font size and family here reach the rendered title.
        Text(
            text = textYT,
            style = TextStyle(
                fontFamily = FontFamily.SansSerif,
                fontWeight = FontWeight.Thin,
                fontSize = 30.sp
            ),
        )

        // The row holds, from left to right, a remote image, the QR box, an 80 dp gap and the form
        // column, all aligned to the top.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            Row(
                modifier = Modifier.padding(top = 20.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                content = {
                    AsyncImage(
                        model = "https://media.example/images/qrcodeprofile.png",
                        contentDescription = null,
                        modifier = Modifier.size(380.dp)
                    )
                }
            )
            // The top padding is 40 dp here against 20 dp on the image row, so the QR box sits
            // lower than the image.
            Row(
                modifier = Modifier.padding(top = 40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                content = {
                    Box (
                        content = {
                            val bitmap = qrLogo.toBitmap(280, 280)
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = "QR Code for $token",
                                modifier = Modifier.padding(10.dp)
                            )
                        },
                        modifier = Modifier.background(Color.White)
                    )
                }
            )
            Spacer(modifier = Modifier.width(80.dp))

            Row(
                modifier = Modifier.padding(top = 40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Text(text = "Metode verifikasi via:")

                            Row(
                                modifier = Modifier.selectableGroup(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                                content = {
                                    // SMS verification is not available yet, so its option stays disabled
                                    RadioButton(
                                        selected = isChecked.value,
                                        onClick = { isChecked.value = true },
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .semantics(mergeDescendants = false) {},
                                        enabled = false
                                    )
                                    Text(text = "SMS", modifier = Modifier.align(Alignment.CenterVertically))
                                    RadioButton(
                                        selected = !isChecked.value,
                                        onClick ={ isChecked.value = false },
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .semantics(mergeDescendants = false) {}
                                    )
                                    Text(text = "WhatsApp", modifier = Modifier.align(Alignment.CenterVertically))
                                },
                            )

                            TvTextFieldUI(
                                noHpText,
                                "Masukkan Nomor HP",
                                KeyboardType.Number,
                                onValueChange = { noHpText = it }
                            )
                            Spacer(modifier = Modifier.height(40.dp))
                            TvButton(onClick = { onNextClick(context, noHpText, navController, verifyType) }, content = {
                                Text(text = "Kirim Kode Token")
                            })
                        }
                    )
                }
            )
        }
        Spacer(modifier = Modifier.height(100.dp))
    }
}

/**
 * The checks run in a fixed order: an empty number only shows a toast, an "sms" method only shows
 * a toast, and any other method starts the request. For example, ("", "wa") stops at the first
 * toast, ("0812", "sms") stops at the second, and ("0812", "wa") reaches nextClickRequest.
 */
private fun onNextClick(context: Context, noHp: String, navController: NavHostController, verifyType: String) {
    // Only the exact empty string is rejected, so a number made only of spaces passes this check.
    if (noHp != "") {
        if (verifyType == "sms") {
            Toast.makeText(context, "Metode verifikasi via SMS belum tersedia !!!", Toast.LENGTH_SHORT).show()
        } else {
            // nextClickRequest runs on the IO dispatcher, off the click; a request that fails (no
            // network, no server) leaves the user on this screen.
            CoroutineScope(Dispatchers.IO).launch {
                // Any exception thrown by nextClickRequest is caught here, and the Result is never
                // read, so nothing is shown to the user.
                runCatching {
                    nextClickRequest(noHp, navController, verifyType)
                }
            }
        }
    } else {
        // This toast is the only feedback for an empty number, and no request is started.
        Toast.makeText(context, "No Hp tidak boleh kosong !!!", Toast.LENGTH_SHORT).show()
    }
}

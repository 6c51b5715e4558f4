/*
 * The screen asks the stream server where it is, picks a welcome-image source from the answer, and
 * shows the images in an auto-scrolling carousel with an on-screen prompt. getLocationServer sends
 * a HEAD request and returns one trimmed header value. WelcomeScreen calls it once, on the IO
 * dispatcher, and then queries either the STB endpoint or the main endpoint, which may in turn
 * lead to a custom endpoint. Whichever response succeeds writes the welcomes state, and that
 * recomposes the carousel. A click anywhere opens Player or Home, chosen from the stored start
 * channel.
 */
package live.youtv.tv.features.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Carousel
import androidx.tv.material3.CarouselState
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text

import coil.compose.AsyncImage

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

import kotlin.io.use

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

import live.youtv.tv.apiinterface.ApiCustomInterface
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.apiinterface.ApiStbInterface
import live.youtv.tv.datastore.CustomStore
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.model.CustomList
import live.youtv.tv.model.Welcome
import live.youtv.tv.navigation.Screens
import live.youtv.tv.repo.MyObjRepo

// Reads the "intech-location" header from a HEAD request to the stream server; "" on failure
suspend fun getLocationServer(): String {
    // Stays "" unless the header is present, so a failure and a missing header give the same
    // result.
    var loc = ""
    var client: HttpClient
    try {
        // Client creation has its own try, so a failure to build the engine returns "" before any
        // request is sent.
        client = HttpClient {
            engine { }
        }
    } catch (e: Throwable) {
        println(e)
        return loc
    }

    try {
        // use closes the client after the single request, whether it returns or throws.
        client.use {
            val httpStatement = it.prepareRequest {
                // The target comes from the system property youtv.stream.url, falling back to the
                // built-in default.
                url(System.getProperty("youtv.stream.url", "https://stream.example/live/ch1.m3u8"))
                header("User-Agent", "YouTV/tv")
                method = HttpMethod.Head
            }
            val response: HttpResponse = httpStatement.execute()
            val location = response.headers["intech-location"]
            if (location != null) {
                loc = location.trim()
            }
        }
    } catch (e: Throwable) {
        // Errors are printed and swallowed, so the caller only ever sees "".
        println(e)
    }

    return loc
}

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun WelcomeScreen() {
    val carouselState = remember { CarouselState() }

    val localContext = LocalContext.current
    val userStore = UserStore(localContext)
    val user = userStore.getUser()
    // With no stored user, the requests use userId 0 and kota "DEFAULT".
    val userId = user?.userId ?: 0
    val kota = user?.kota ?: "DEFAULT"
    val customStore = CustomStore(localContext)
    val channelStart = customStore.getChannelStart()
    // Stays empty when a request fails, giving the carousel zero items. It is filled off the main
    // thread once the screen is shown; no network or no server leaves it empty too.
    var welcomes by remember { mutableStateOf(listOf<Welcome>()) }

    // Keyed on Unit, so the requests run once per entry into composition, not again when the user
    // changes.
    LaunchedEffect(Unit) {
        // runCatching swallows any exception from the requests, leaving welcomes as it was.
        runCatching { withContext(Dispatchers.IO) {
            val locationServer = getLocationServer()
            // Outside "Gedung Cyber" the STB welcome endpoint is used
            if (locationServer != "Gedung Cyber") {
                val response = ApiStbInterface.getService().getWelcomeMessage("landscape").execute()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    welcomes = body.welcomes.map { Welcome(it.img) }
                }
                // Returns here so the main endpoint is not also called.
                return@withContext
            }

            val response = ApiInterface.getService().getWelcomeMessage(userId, kota, "landscape").execute()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // The base URL is saved first and then read back from the store's flow with
                // first(), so the custom call uses the stored value.
                customStore.saveApiCustom(body.custom.baseURL)
                customStore.saveCustom(CustomList(body.custom.customId, body.custom.customName))
                val baseUrl = customStore.getApiCustom.first()
                // An empty base URL shows the main response's images. Otherwise only the custom
                // images are used, so a failed custom call leaves welcomes empty.
                if (baseUrl != "") {
                    val customResponse = ApiCustomInterface.getService(baseUrl).getWelcomeMessageCustom(userId, "").execute()
                    val customBody = customResponse.body()
                    if (customResponse.isSuccessful && customBody != null) {
                        welcomes = customBody.welcomes.map { Welcome(it.img) }
                    }
                } else {
                    welcomes = body.welcomes.map { Welcome(it.img) }
                }
            }
        } }
    }

    // The lambda is rebuilt only when channelStart changes.
    val onClick = remember(channelStart) {
        {
            // A null channelStart also makes this comparison true, so it takes the Player branch
            // with ApiInterface.url set to null.
            if (channelStart?.url != "") {
                ApiInterface.url = channelStart?.url
                // The shared nav controller must already be set, or !! throws on click.
                MyObjRepo.appNavHostController!!.navigate(Screens.Player.title)
            } else {
                MyObjRepo.appNavHostController!!.navigate(Screens.Home.title)
            }
        }
    }

    // The clickable outer Box makes the whole screen one click target.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.clickable(onClick = onClick)
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // With zero items nothing is drawn; once loaded, slides advance every 7500 ms.
            Carousel(
                itemCount = welcomes.size,
                carouselState = carouselState,
                autoScrollDurationMillis = 7500L
            ) { idx ->
                AsyncImage(
                    model = welcomes[idx].img,
                    contentScale = ContentScale.FillHeight,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }

            // Declared after the carousel, so it draws on top, pinning the prompt bottom-left with
            // a 16 dp inset.
            Box(contentAlignment = Alignment.BottomStart, modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
            ) {
                // A half-transparent black backing keeps the white text readable over any image.
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier
                    .background(Color.Black.copy(0.5f))
                    .padding(2.dp)
                ) {
                    Text(
                        "Klik ok untuk malanjutkan ke beranda",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

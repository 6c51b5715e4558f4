/*
 * Shows the logo on a black screen, scaling it up with an overshoot. It then uses the stored user
 * to pick the first real screen and replaces the splash with it. The nav controller is also
 * written to MyObjRepo.appNavHostController on each composition.
 */
package live.youtv.tv.features.splashscreen

import android.view.animation.OvershootInterpolator
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay
import live.youtv.tv.R
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.features.settings.navigation.SettingsScreens
import live.youtv.tv.navigation.Screens
import live.youtv.tv.repo.MyObjRepo

@Composable
fun SplashScreen(navController: NavHostController){
    MyObjRepo.appNavHostController = navController
    val ctx = LocalContext.current
    val userStore = UserStore(ctx)
    // Read during composition. A null user keeps the start screen at LoginToken.
    val user = userStore.getUser()
    // remember keeps the Animatable across recompositions, so the scale starts from 0 only once.
    val scale = remember {
        Animatable(0f)
    }

    // AnimationEffect
    LaunchedEffect(key1 = true){
        // The constant key runs this once on first composition. OvershootInterpolator(4f) pushes
        // the scale past 0.7 before it settles, over 800 ms.
        scale.animateTo(
            targetValue = 0.7f,
            animationSpec = tween(
                durationMillis = 800,
                delayMillis = 0,
                easing = {
                    OvershootInterpolator(4f).getInterpolation(it)
                }
            )
        )

        // The logo holds at 0.7 for 1.5 s, so navigation fires about 2.3 s after start.
        delay(1500L)
        // Logged-in users with a phone number go on; those without a full name must complete their profile first
        var startScreen = Screens.LoginToken.title
        // A user with a userId but an empty noHp still goes to LoginToken.
        if(user?.userId !=null && user.noHp!=""){
            startScreen = if(user.namaLengkap != "") {
                Screens.Welcome.title
            } else {
                SettingsScreens.ProfileEdit.title
            }
        }

        navController.navigate(startScreen){
            // Popping the splash inclusively keeps Back from returning to it.
            popUpTo(Screens.SplashScreen.title){
                inclusive = true
            }
        }
    }

    Box(modifier = Modifier
        .padding()
        .fillMaxSize()
        .background(Color.Black), contentAlignment = Alignment.TopStart){
        // The scale modifier reads scale.value, so each animation frame redraws the logo at its
        // new size.
        Image (
            imageVector = ImageVector.vectorResource(id = R.drawable.youtv),
            contentDescription = "Logo",
            modifier = Modifier
                .align(Alignment.Center)
                .scale(scale.value)
        )
    }
}

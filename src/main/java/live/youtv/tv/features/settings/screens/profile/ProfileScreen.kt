/*
 * Renders the profile page of the settings area. ProfileScreen wraps ProfilesContent in the shared
 * preferences container labelled "Profile". ProfilesContent stacks the stored user's details above
 * an Edit button that opens the profile edit route through the navigation controller held in
 * MyObjRepo.
 */
package live.youtv.tv.features.settings.screens.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.features.settings.data.SettingsMenuModel
import live.youtv.tv.features.settings.screens.PreferencesContainer
import live.youtv.tv.features.settings.navigation.SettingsScreens
import live.youtv.tv.layout.TvButton
import live.youtv.tv.repo.MyObjRepo

@Composable
fun ProfileScreen(){
    PreferencesContainer(menuModel = SettingsMenuModel("Profile","profile")) {
        ProfilesContent()
    }
}

@Composable
fun ProfilesContent(){
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            UserDetails()
        }
        Spacer(Modifier.size(20.dp))
        Row(verticalAlignment = Alignment.Top) {
            // The safe call means pressing Edit does nothing while MyObjRepo holds no controller.
            TvButton(modifier = Modifier.width(120.dp), onClick = {
                MyObjRepo.appNavHostController?.navigate(SettingsScreens.ProfileEdit.title)
            }) {
                Text("Edit")
            }
        }
    }
}

@Composable
fun UserDetails() {
    val context = LocalContext.current
    // The user is read once per composition, so the details reflect the store only as of the
    // latest recomposition.
    val userStore = UserStore(context)
    val user = userStore.getUser()

    // orEmpty turns both a missing user and a missing field into "", so every label below still
    // renders, with a blank value.
    val namaLengkap = user?.namaLengkap.orEmpty()
    val noHp        = user?.noHp.orEmpty()
    val tahunLahir  = user?.tahunLahir.orEmpty()
    val hobi        = user?.hobi.orEmpty()
    // Any code other than "L" or "P", including an empty one, shows a blank gender.
    val jenisKelaminRaw    = user?.jenisKelamin.orEmpty()
    // Map the stored gender code to its display label
    val jenisKelamin =
        when (jenisKelaminRaw) {
            "L" -> "Laki-laki"
            "P" -> "Perempuan"
            else -> ""
        }
    val kota        = user?.kota.orEmpty()
    // The version comes from this app's installed package info; flag 0 requests no extra data.
    val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    Column {
        Text(namaLengkap, style= MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.size(8.dp))
        // Color.copy's first argument is alpha, so each detail line is drawn at 40% opacity
        // beneath the full-strength name.
        Text("No. HP : " + noHp, style= MaterialTheme.typography.labelLarge, color = LocalContentColor.current.copy(0.4f))
        Text("Tahun Lahir : " + tahunLahir, style= MaterialTheme.typography.labelLarge, color = LocalContentColor.current.copy(0.4f))
        Text("Hobi : " + hobi, style= MaterialTheme.typography.labelLarge, color = LocalContentColor.current.copy(0.4f))
        Text("Jenis Kelamin : " + jenisKelamin, style= MaterialTheme.typography.labelLarge, color = LocalContentColor.current.copy(0.4f))
        Text("Lokasi : " + kota, style= MaterialTheme.typography.labelLarge, color = LocalContentColor.current.copy(0.4f))
        Text("App Version : " + appVersion, style= MaterialTheme.typography.labelLarge, color = LocalContentColor.current.copy(0.4f))
    }
}

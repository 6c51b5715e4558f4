/*
 * Shows a form for editing the stored user's profile and submits it. Every field is held in
 * remembered state, seeded from the user read through UserStore when the screen first composes.
 * The province list loads once, the city list reloads whenever the chosen province changes, and
 * each list feeds its own dropdown. The submit button passes the current values, plus the phone
 * number from the stored user, to updateProfile, which either starts a background save or shows a
 * toast.
 */
package live.youtv.tv.features.settings.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.youtv.tv.datastore.UserStore
import live.youtv.tv.layout.TvButton
import live.youtv.tv.layout.TvExposedDropdown
import live.youtv.tv.layout.TvTextFieldUI

@Composable
fun ProfileEditScreen(onBackPressed: () -> Unit) {
    val context = LocalContext.current
    // getUser runs again on every recomposition, but the remember blocks below use it only on the
    // first composition, so later reads never overwrite what the user has typed.
    val user = UserStore(context).getUser()
    // The phone number is not editable here; with no stored user it is empty, so every submit
    // fails the check in updateProfile and shows the toast.
    val noHp = user?.noHp ?: ""

    val namaLengkap = remember { mutableStateOf(user?.namaLengkap ?: "") }
    val tahunLahir = remember { mutableStateOf(user?.tahunLahir ?: "") }
    val hobi = remember { mutableStateOf(user?.hobi ?: "") }

    // True only when the stored value is exactly "L"; a null user or any other value preselects
    // the second radio button.
    val isLaki = remember { mutableStateOf(user?.jenisKelamin == "L") }

    // Starts as an empty array, so the province dropdown has no items until the LaunchedEffect
    // below assigns the loaded list and triggers a recomposition.
    var provinsiList by remember { mutableStateOf(arrayOf<String>()) }
    val provinsi = remember { mutableStateOf(user?.provinsi ?: "") }

    // Kept as a State holder rather than a delegated var so it can be handed to loadKotaList,
    // which can then write to it from outside this composable.
    val kotaList = remember { mutableStateOf(arrayOf<String>()) }
    val kota = remember { mutableStateOf(user?.kota ?: "") }

    // The province list is read on the IO dispatcher once the screen is shown; the province
    // dropdown gets its items when it arrives.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            provinsiList = loadProvinsiList()
        }
    }


    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column {
            Spacer(modifier = Modifier.size(20.dp))
            Text(
                text = "Edit Profile",
                modifier = Modifier.wrapContentWidth(),
                style = MaterialTheme.typography.headlineLarge,
            )

            Spacer(modifier = Modifier.size(20.dp))

            Row {
                Column {
                    TvTextFieldUI(
                        value = namaLengkap.value,
                        label = "Nama Lengkap"
                    ) {
                        namaLengkap.value = it
                    }
                    Spacer(modifier = Modifier.size(8.dp))
                    // No digit or range check is applied, so any text typed here, such as "abc",
                    // reaches updateProfile unchanged.
                    TvTextFieldUI(
                        value = tahunLahir.value,
                        label = "Tahun Lahir"
                    ) {
                        tahunLahir.value = it
                    }
                    Spacer(modifier = Modifier.size(8.dp))
                    TvTextFieldUI(value = hobi.value, label = "Hobi") {
                        hobi.value = it
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
                Column {
                    Text("Jenis Kelamin")
                    Row(
                        Modifier.selectableGroup()
                    ) {
                        // Both buttons read the same boolean, so exactly one of them is selected
                        // at any time.
                        RadioButton(
                            selected = isLaki.value,
                            onClick = { isLaki.value = true },
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .semantics {
                                    contentDescription = "Laki-Laki"
                                },
                        )
                        Text("Laki-laki", modifier = Modifier.align(Alignment.CenterVertically))
                        RadioButton(
                            selected = !isLaki.value,
                            onClick = { isLaki.value = false },
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .semantics {
                                    contentDescription = "Perempuan"
                                }
                        )
                        Text(
                            "Perempuan",
                            modifier = Modifier.align(Alignment.CenterVertically)
                        )
                    }

                    Spacer(modifier = Modifier.size(6.dp))

                    // The value may still hold the stored province before that province appears
                    // among the loaded items.
                    TvExposedDropdown(
                        label = "Provinsi",
                        items = provinsiList,
                        value = provinsi.value,
                        onValueChange = {
                            provinsi.value = it
                        }
                    )

                    // Reload the city list whenever the selected province changes
                    DisposableEffect(provinsi.value) {
                        // Keyed on provinsi.value, so a new selection first disposes the old
                        // effect, which cancels the previous load, and then starts a new one;
                        // leaving the screen cancels the running load too. loadKotaList receives
                        // the state holders rather than plain values.
                        val job = GlobalScope.launch(Dispatchers.IO) {
                            loadKotaList(provinsi, kotaList, kota)
                        }
                        onDispose {
                            job.cancel()
                        }
                    }
                    Spacer(modifier = Modifier.size(8.dp))

                    // Reads kotaList.value during composition, so any write to that state
                    // recomposes this dropdown.
                    TvExposedDropdown(
                        label = "Kota",
                        items = kotaList.value,
                        value = kota.value,
                        onValueChange = {
                            kota.value = it
                        }
                    )

                }
            }

            Spacer(modifier = Modifier.size(20.dp))
            // Recomputed on each recomposition, so the click lambda always captures the current
            // radio choice.
            val jenisKelamin = if (isLaki.value) "L" else "P"
            Row {
                TvButton(
                    onClick = {
                        updateProfile(
                            noHp,
                            namaLengkap.value,
                            tahunLahir.value,
                            hobi.value,
                            jenisKelamin,
                            provinsi.value,
                            kota.value,
                            context
                        )
                    },
                    modifier = Modifier.width(120.dp)
                ) {
                    SubmitButtonText()
                }
            }
        }
        // The system back action goes to the caller's onBackPressed.
        BackHandler(onBack = onBackPressed)
    }
}

/**
 * Validates the form and, when it passes, starts the save without waiting for it.
 */
private fun updateProfile(
    noHp: String,
    fullName: String,
    birthYear: String,
    hobby: String,
    jenisKelamin: String,
    provinsi: String,
    kota: String,
    context: Context
) {
    // Compares against the empty string only, so a value of spaces passes. jenisKelamin is always
    // "L" or "P" when called from the screen, so that test never fails there.
    if (noHp != "" && fullName != "" && birthYear != "" && hobby != "" &&
        jenisKelamin != "" && provinsi != "" && kota != ""
    ) {
        val userStore = UserStore(context)
        // saveProfile runs on the IO dispatcher, off the click; its toast tells when the profile is
        // saved, and a save that fails (no network, no server) shows none.
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception thrown by saveProfile is caught and the result is discarded. The scope
            // is created for this one click and never stored, so leaving the screen does not
            // cancel the save.
            runCatching {
                saveProfile(
                    noHp,
                    fullName,
                    birthYear,
                    hobby,
                    jenisKelamin,
                    provinsi,
                    kota,
                    userStore,
                    context
                )
            }

        }

    } else {
        // Runs on the thread that handled the click, which is the thread Toast needs.
        Toast.makeText(
            context,
            "Data tidak boleh kosong",
            Toast.LENGTH_SHORT
        ).show()
    }
}

/*
 * Helpers for editing the profile. loadProvinsiList and loadKotaList fill the dropdown state from
 * ApiInterface, and saveProfile sends the edited fields with the signed-in user's Firebase ID
 * token, then keeps the returned user in UserStore. All three make blocking execute() calls. A
 * caller picks provinsi before calling loadKotaList, because the kota request is keyed by
 * provinsi.value.
 */
package live.youtv.tv.features.settings.screens.profile

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.material3.Text
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.datastore.UserStore

/**
 * Province names from getProvinsi; empty when the request fails.
 */
fun loadProvinsiList(): Array<String> {
    // runCatching turns a thrown request into null, and a null body takes the same path, so the
    // caller always gets an array and never an exception.
    val body = runCatching { ApiInterface.getService().getProvinsi().execute().body() }.getOrNull()
    // A body with three provinsi entries gives an array of those three strings, in the server's
    // order.
    return body?.data?.map { it.provinsi }?.toTypedArray() ?: arrayOf()
}

/**
 * Fills kotaList with the cities of the selected province and clears a city that is not one of
 * them.
 */
fun loadKotaList(
    provinsi: MutableState<String>,
    kotaList: MutableState<Array<String>>,
    kota: MutableState<String>
) {
    // A request that fails (no network, no server) changes nothing
    val response = runCatching { ApiInterface.getService().getKotaByProvinsi(provinsi.value).execute() }.getOrNull() ?: return
    // A response that arrives with an error status has a null body, so the list is emptied here,
    // unlike the early return above that keeps the old list.
    val body = response.body()
    kotaList.value = body?.data?.map { it.kota }?.toTypedArray() ?: arrayOf()
    // If kota is "Bandung" and the new list still holds it, it stays; after switching provinsi, or
    // when the list comes back empty, it is reset to "".
    if (kota.value !in kotaList.value) {
        kota.value = ""
    }
}

/**
 * Sends the profile with the signed-in user's ID token and stores the answer as the user.
 */
suspend fun saveProfile(
    noHp: String,
    fullName: String,
    birthYear: String,
    hobby: String,
    jenisKelamin: String,
    provinsi: String,
    kota: String,
    userStore: UserStore,
    context: Context
) {
    // getIdToken(false) uses the cached token unless it has expired.
    val result = Firebase.auth.currentUser?.getIdToken(false)?.await()
    val response = ApiInterface.getService()
        .updateProfile("Bearer ${result?.token}", noHp, fullName, birthYear, hobby, jenisKelamin, provinsi, kota)
        .execute()
    val body = response.body()
    // Only a successful reply with a body updates UserStore. An error status leaves the stored
    // user as it was and shows no toast, and an IOException from execute() reaches the caller.
    if (response.isSuccessful && body != null) {
        userStore.saveUser(body.user)
        // A toast has to be shown from the main thread
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, "Profil berhasil disimpan", Toast.LENGTH_SHORT).show()
        }
    }
}

@Composable
fun SubmitButtonText() {
    Text("Submit")
}

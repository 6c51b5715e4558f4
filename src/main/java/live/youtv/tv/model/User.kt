/*
 * Holds a user record in the JSON shape that Gson reads and writes. Each property maps to a
 * snake_case key through @SerializedName, or to its own name when unannotated. Beyond what a data
 * class generates, the type has no behavior.
 */
package live.youtv.tv.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("user_id") val userId: Int? = 0,
    @SerializedName("nama_lengkap") val namaLengkap: String? = null,
    val hobi: String? = null,
    @SerializedName("jenis_kelamin") val jenisKelamin: String? = null,
    @SerializedName("tahun_lahir") val tahunLahir: String? = null,
    @SerializedName("no_hp") val noHp: String? = null,
    val username: String? = null,
    val email: String? = null,
    val foto: String? = null,
    @SerializedName("foto_ktp") val fotoKtp: String? = null,
    val password: String? = null,
    val role: String? = null,
    val status: Int? = 0,
    @SerializedName("secret_key") val secretKey: String? = null,
    val keycode: String? = null,
    @SerializedName("firebase_token") val firebaseToken: String? = null,
    @SerializedName("firebase_token_lastupdate") val firebaseTokenLastupdate: String? = null,
    @SerializedName("jumlah_teman") val jumlahTeman: String? = null,
    val streamid: String? = null,
    @SerializedName("fb_key") val fbKey: String? = null,
    @SerializedName("youtube_key") val youtubeKey: String? = null,
    @SerializedName("fb_active_until") val fbActiveUntil: String? = null,
    @SerializedName("youtube_active_until") val youtubeActiveUntil: String? = null,
    @SerializedName("created_date") val createdDate: String? = null,
    @SerializedName("updated_by") val updatedBy: String? = null,
    @SerializedName("updated_date") val updatedDate: String? = null,
    @SerializedName("vourcher_code") val vourcherCode: String? = null,
    val lat: String? = null,
    val lng: String? = null,
    val alamat: String? = null,
    val provinsi: String? = null,
    val kota: String? = null,
    val kecamatan: String? = null,
    val kodepos: String? = null,
    @SerializedName("custom_id") val customID: Int? = 0,
    @SerializedName("sekolah_id") val sekolahID: String? = null,
    @SerializedName("entitas_id") val entitasID: String? = null,
    val jabatan: String? = null,
    @SerializedName("id_anggota") val idAnggota: String? = null,
    @SerializedName("channel_id") val channelID: String? = null
)

/*
 * Holds a QR-code login result; Gson fills noHp from the JSON key no_hp.
 */
package live.youtv.tv.model

import com.google.gson.annotations.SerializedName

data class LoginQrCodeResponse(

    var success: Boolean,

    var message: String,

    var id: String,

    @SerializedName("no_hp")
    var noHp: String
)

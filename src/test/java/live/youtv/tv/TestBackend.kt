package live.youtv.tv

import backend.LocalBackend
import live.youtv.tv.apiinterface.ApiInterface
import okhttp3.FormBody
import okhttp3.Request

/**
 * One local backend for the whole run (the app's menu data is loaded once per process), with the
 * app's settings pointed at it, and the steps a user takes outside the app.
 */
object TestBackend {
    val server: LocalBackend by lazy { LocalBackend().start().also { it.pointAppHere() } }

    /** The WhatsApp code the server last "sent" to the number, read from its log. */
    fun whatsAppCode(noHp: String): String =
        server.log.last { it.startsWith("[backend] WhatsApp to $noHp:") }.takeLast(6)

    /** The phone app's part of the QR sign-in. */
    fun confirmScan(code: String, noHp: String) {
        val body = FormBody.Builder().add("code", code).add("no_hp", noHp).build()
        val request = Request.Builder().url("${server.baseUrl}/api/confirmScan").post(body).build()
        ApiInterface.defaultHttpClient.newCall(request).execute().use { check(it.isSuccessful) }
    }

    /** Signs the number in through the WhatsApp code and answers the sign-in token. */
    fun signIn(noHp: String): String {
        val api = ApiInterface.getService()
        val id = api.generateVerificationCode(noHp).execute().body()!!.id
        return api.apiVerificationCode(id, whatsAppCode(noHp)).execute().body()!!.id
    }
}

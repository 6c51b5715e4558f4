/*
 * Holds one LocalBackend for the whole run, started on first use, with the app's settings pointed
 * at it. It also plays the phone's part in sign-in. whatsAppCode and signIn read codes from the
 * server log, so they work only after the server has logged a send for that number. elsewhere
 * swaps in a short-lived HttpServer for the length of a block and points the app back at the
 * shared server in its finally, even when the block throws.
 */
package live.youtv.tv

import backend.LocalBackend
import backend.pointAppAt
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import live.youtv.tv.apiinterface.ApiInterface
import live.youtv.tv.features.home.leftmenu.data.MenuData
import okhttp3.FormBody
import okhttp3.Request

/**
 * One local backend for the whole run (the app's menu data is loaded once per process), with the
 * app's settings pointed at it, and the steps a user takes outside the app.
 */
object TestBackend {
    /**
     * The first access starts the server and points the app at it, and every later access reuses
     * it.
     */
    val server: LocalBackend by lazy { LocalBackend().start().also { it.pointAppHere() } }

    /** The WhatsApp code the server last "sent" to the number, read from its log. */
    fun whatsAppCode(noHp: String): String =
        server.log.last { it.startsWith("[backend] WhatsApp to $noHp:") }.takeLast(6)

    /** The phone app's part of the QR sign-in. */
    fun confirmScan(code: String, noHp: String) {
        val body = FormBody.Builder().add("code", code).add("no_hp", noHp).build()
        val request = Request.Builder().url("${server.baseUrl}/api/confirmScan").post(body).build()
        // check throws when the answer is not 2xx, so a rejected confirmation fails the test.
        ApiInterface.defaultHttpClient.newCall(request).execute().use { check(it.isSuccessful) }
    }

    /**
     * Runs [block] with the app's three settings pointed at a server that answers every request
     * with [reply], or, with none, never answers; when [block] ends it stops that server (what is
     * still waiting fails) and points the app back here. [block] gets the paths asked so far. The
     * menu's one load stays with this backend.
     */
    fun <T> elsewhere(reply: String?, block: (asked: List<String>) -> T): T {
        // Reading menuItems forces the menu's single load to happen against the shared backend
        // before the app is pointed elsewhere.
        MenuData.menuItems
        val asked = Collections.synchronizedList(mutableListOf<String>())
        val release = CountDownLatch(1)
        val pool = Executors.newCachedThreadPool()
        // Port 0 lets the system choose a free loopback port, and the URL below reads it back.
        val other = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                asked.add(exchange.requestURI.path)
                // With no reply, the handler blocks on the latch, so the app's request hangs until
                // the block ends. Closing without a response then makes that request fail.
                if (reply == null) {
                    release.await()
                    exchange.close()
                } else {
                    val body = reply.toByteArray()
                    // The length of the body is known, so the response is sent with a fixed
                    // Content-Length.
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
            }
            // A cached pool gives each hanging request its own thread, so one blocked request does
            // not stall the next.
            executor = pool
            start()
        }
        pointAppAt("http://127.0.0.1:${other.address.port}")
        try {
            return block(asked)
        } finally {
            // The latch is released first so that blocked handlers can close their exchanges.
            // stop(0) then stops at once, and shutdownNow interrupts whatever is left.
            release.countDown()
            other.stop(0)
            pool.shutdownNow()
            server.pointAppHere()
        }
    }

    /** Signs the number in through the WhatsApp code and answers the sign-in token. */
    fun signIn(noHp: String): String {
        val api = ApiInterface.getService()
        // The first call creates a verification id, and the second exchanges it and the logged
        // code for the token. Both !! throw if a body is missing.
        val id = api.generateVerificationCode(noHp).execute().body()!!.id
        return api.apiVerificationCode(id, whatsAppCode(noHp)).execute().body()!!.id
    }
}

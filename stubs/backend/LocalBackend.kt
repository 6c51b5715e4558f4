// A local stand-in for the app's backend: the main API (/api/), the custom API (/custom/), the STB
// API (/stb/), the stream server (/live/, /vod/) and placeholder pictures (/img/: one solid colour
// each, for channel logos and welcome images), all on one JDK HttpServer at 127.0.0.1 with an
// ephemeral port. Users, codes and tokens live in memory;
// channels, regions, welcome images and customs come from backend-data.json, in which "{base}"
// stands for this server's own "http://127.0.0.1:<port>".
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class LocalBackend(
    private val location: String = System.getProperty("backend.location", "Studio Utama"),
    private val dataFile: File = File("stubs/backend/backend-data.json"),
) {
    private val gson = Gson()
    private val random = SecureRandom()
    private val logLines = mutableListOf<String>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var startedAt: String? = null
    @Volatile private var data = JsonObject()

    /** "http://127.0.0.1:<port>", known once [start] has run. */
    val baseUrl: String get() = checkNotNull(startedAt) { "LocalBackend is not started" }

    /** Every log line so far (each is also printed). */
    val log: List<String> get() = synchronized(logLines) { logLines.toList() }

    // In-memory state, all guarded by `state`.
    private val state = Any()
    private val users = mutableMapOf<String, User>()                          // phone number -> user
    private val verifications = mutableMapOf<String, Pair<String, String>>() // id -> (number, code)
    private val qrCodes = mutableMapOf<String, Scan?>()                       // QR code -> scan, null while waiting
    private val tokens = mutableMapOf<String, String>()                       // sign-in token -> number
    private var lastUserId = 0

    private class User(
        @SerializedName("user_id") val userId: Int,
        @SerializedName("no_hp") val noHp: String,
    ) {
        @SerializedName("nama_lengkap") var namaLengkap = ""
        @SerializedName("tahun_lahir") var tahunLahir = ""
        var hobi = ""
        @SerializedName("jenis_kelamin") var jenisKelamin = ""
        var provinsi = ""
        var kota = ""
        @SerializedName("custom_id") var customId = 0
    }

    private class Scan(val number: String, val token: String)

    private class Request(val exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val path: String = exchange.requestURI.rawPath
        val segments = path.split("/").filter { it.isNotEmpty() }.map { decode(it.replace("+", "%2B")) }
        val query = parseForm(exchange.requestURI.rawQuery)
        val form = if (method == "POST") parseForm(exchange.requestBody.readBytes().decodeToString()) else emptyMap()
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.trim()
            ?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
        val address: String = exchange.remoteAddress.address.hostAddress

        fun field(name: String) = form[name]?.trim().orEmpty()
    }

    private class Reply(
        val status: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = emptyMap(),
    )

    fun start(): LocalBackend {
        check(server == null) { "LocalBackend is already started" }
        val template = dataFile.readText()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        val pool = Executors.newCachedThreadPool { Thread(it, "local-backend").apply { isDaemon = true } }
        startedAt = "http://127.0.0.1:${http.address.port}"
        data = JsonParser.parseString(template.replace("{base}", baseUrl)).asJsonObject
        http.createContext("/") { handle(it) }
        http.executor = pool
        http.start()
        server = http
        executor = pool
        say("listening on $baseUrl, stream location \"$location\"")
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
        say("stopped")
    }

    /** Points the app's three settings at this server. */
    fun pointAppHere() = pointAppAt(baseUrl)

    // ---- plumbing ----

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val req = Request(exchange)
            val reply = route(req)
            if (req.segments.firstOrNull() !in setOf("live", "vod")) say("${req.method} ${req.path} -> ${reply.status}")
            reply
        } catch (e: Exception) {
            say("error on ${exchange.requestMethod} ${exchange.requestURI}: $e")
            fail(500, e.toString())
        }
        exchange.responseHeaders.set("Content-Type", reply.type)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
        if (exchange.requestMethod == "HEAD" || reply.body.isEmpty()) {
            exchange.responseHeaders.set("Content-Length", reply.body.size.toString())
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
            exchange.responseBody.use { it.write(reply.body) }
        }
        exchange.close()
    }

    private fun say(line: String) {
        val text = "[backend] $line"
        synchronized(logLines) { logLines += text }
        println(text)
    }

    private fun json(status: Int, value: Any) =
        Reply(status, gson.toJson(value).toByteArray(), "application/json; charset=utf-8")

    private fun ok(message: String, vararg extra: Pair<String, Any>) =
        json(200, mapOf("success" to true, "message" to message) + extra)

    private fun fail(status: Int, message: String, vararg extra: Pair<String, Any>) =
        json(status, mapOf("success" to false, "message" to message) + extra)

    private fun noRoute(req: Request) = fail(404, "no route for ${req.method} ${req.path}")

    private fun randomHex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun route(req: Request): Reply {
        val rest = req.segments.drop(1)
        return when (req.segments.firstOrNull()) {
            "api" -> api(req, rest)
            "custom" -> customApi(req, rest)
            "stb" -> if (req.method == "POST" && rest == listOf("getWelcomeMessage")) stbWelcome(req) else noRoute(req)
            "live", "vod" -> stream(req)
            "img" -> picture(req)
            else -> noRoute(req)
        }
    }

    // ---- main API ----

    private fun api(req: Request, path: List<String>): Reply = when ("${req.method} ${path.firstOrNull()}") {
        "POST generateVerificationCode" -> generateVerificationCode(req)
        "POST verificationCode" -> verificationCode(req)
        "POST getDataUser" -> userData(req, update = false)
        "POST updateProfile" -> userData(req, update = true)
        "POST deleteAccount" -> deleteAccount(req)
        "GET loginGenerateCode" -> loginGenerateCode()
        "GET loginWaitScan" -> loginWaitScan(req)
        "POST confirmScan" -> confirmScan(req)
        "POST getChannelGroupByCategory" -> channelGroups(req)
        "GET getChannelByGroup" -> if (path.size == 3) channelsOfGroup(path[1], path[2]) else noRoute(req)
        "POST getProvinsi" -> regions(list("provinces").map { it.str("provinsi") }, "provinsi")
        "POST getKotaByProvinsi" -> cities(req)
        "GET getCustomList" -> json(200, list("customs").map(::publicCustom))
        "POST updateDefaultWelcomePage" -> updateDefaultWelcomePage(req)
        "POST getWelcomeMessage" -> welcome(req)
        else -> noRoute(req)
    }

    private fun generateVerificationCode(req: Request): Reply {
        val number = req.field("no_hp")
        if (number.isEmpty()) return fail(400, "no_hp is required", "id" to "")
        val id = randomHex(16)
        val code = (1..6).map { random.nextInt(10) }.joinToString("")
        synchronized(state) { verifications[id] = number to code }
        // Nothing goes to the phone: the six-digit code appears only in the printed log and in
        // [log], and a test must read it from there to call verificationCode.
        say("WhatsApp to $number: kode $code")
        return ok("kode verifikasi dikirim lewat WhatsApp", "id" to id)
    }

    private fun verificationCode(req: Request): Reply {
        val id = req.field("verification_id")
        val code = req.field("verification_code")
        val number = synchronized(state) {
            verifications[id]?.takeIf { it.second == code }?.also { verifications.remove(id) }?.first
        } ?: return fail(401, "kode verifikasi salah", "id" to "")
        return ok("verifikasi berhasil", "id" to signIn(number))
    }

    /** Issues a new sign-in token for [number], creating its user on the first sign-in. */
    private fun signIn(number: String): String = synchronized(state) {
        users.getOrPut(number) { User(++lastUserId, number) }
        randomHex(24).also { tokens[it] = number }
    }

    private fun signedInNumber(req: Request): String? = req.bearer?.let { synchronized(state) { tokens[it] } }

    private fun userById(id: Int): User? = users.values.find { it.userId == id }

    private fun userData(req: Request, update: Boolean): Reply {
        val number = signedInNumber(req) ?: return fail(401, "missing or unknown bearer token")
        if (req.field("no_hp") != number) return fail(403, "token belongs to another number")
        val user = synchronized(state) {
            val user = users[number] ?: return fail(404, "user not found")
            if (update) user.apply {
                namaLengkap = req.field("nama_lengkap")
                tahunLahir = req.field("tahun_lahir")
                hobi = req.field("hobi")
                jenisKelamin = req.field("jenis_kelamin")
                provinsi = req.field("provinsi")
                kota = req.field("kota")
            }
            gson.toJsonTree(user)
        }
        return ok(if (update) "profil disimpan" else "data user", "user" to user)
    }

    private fun deleteAccount(req: Request): Reply {
        val number = signedInNumber(req) ?: return fail(401, "missing or unknown bearer token")
        synchronized(state) {
            users.remove(number)
            tokens.values.removeAll { it == number }
        }
        return ok("akun dihapus")
    }

    private fun loginGenerateCode(): Reply {
        val code = randomHex(10).uppercase()
        synchronized(state) { qrCodes[code] = null }
        return ok("scan kode ini dengan aplikasi YouTV", "code" to code)
    }

    private fun loginWaitScan(req: Request): Reply {
        val code = req.query["code"].orEmpty()
        val (known, scan) = synchronized(state) { (code in qrCodes) to qrCodes[code] }
        return when {
            !known -> fail(404, "unknown code", "id" to "", "no_hp" to "")
            scan == null -> json(200, mapOf("success" to false, "message" to "waiting", "id" to "", "no_hp" to ""))
            else -> ok("confirmed", "id" to scan.token, "no_hp" to scan.number)
        }
    }

    /** The phone app's part of the QR sign-in; not called by the TV app. */
    private fun confirmScan(req: Request): Reply {
        val code = req.field("code")
        val number = req.field("no_hp")
        if (synchronized(state) { code !in qrCodes }) return fail(404, "unknown code")
        if (number.isEmpty()) return fail(400, "no_hp is required")
        val scan = Scan(number, signIn(number))
        synchronized(state) { qrCodes[code] = scan }
        say("QR code $code confirmed by $number")
        return ok("confirmed")
    }

    // ---- data-file lookups ----

    private fun list(key: String): List<JsonObject> = data.getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun JsonObject.int(key: String): Int? = str(key).toIntOrNull()

    private fun custom(id: Int): JsonObject? = list("customs").find { it.int("id") == id }

    /** A custom as the API shows it, without its VOD and welcome content. */
    private fun publicCustom(custom: JsonObject) =
        custom.deepCopy().apply { listOf("vod_groups", "vods", "welcomes").forEach { remove(it) } }

    private val noCustom = mapOf(
        "id" to 0, "name" to "", "base_url" to "", "streaming_url" to "", "enable_edu" to 0, "allow_hide_channels" to 0,
    )

    private fun channelGroups(req: Request): Reply {
        val category = req.field("channel_category_id").toIntOrNull()
            ?: return fail(400, "channel_category_id must be a number")
        return json(200, list("channel_groups").filter { it.int("channel_category_id") == category })
    }

    private fun channelsOfGroup(type: String, groupId: String): Reply {
        val id = groupId.toIntOrNull() ?: return fail(400, "channel group id must be a number")
        return json(200, list("channels").filter {
            it.int("channel_group_id") == id && it.str("channel_type").equals(type, ignoreCase = true)
        })
    }

    private fun cities(req: Request): Reply {
        val province = list("provinces").find { it.str("provinsi").equals(req.field("provinsi"), ignoreCase = true) }
            ?: return fail(404, "unknown provinsi", "data" to emptyList<Any>())
        return regions(province.getAsJsonArray("kota").map { it.asString }, "kota")
    }

    /** DataProvinsi / DataKota: {"success": true, "data": [{"<key>": name}, ...]} */
    private fun regions(names: List<String>, key: String) =
        json(200, mapOf("success" to true, "data" to names.map { mapOf(key to it) }))

    private fun updateDefaultWelcomePage(req: Request): Reply {
        val userId = req.field("user_id").toIntOrNull() ?: return fail(400, "user_id must be a number")
        val customId = req.field("custom_id").ifEmpty { "0" }.toIntOrNull()
            ?: return fail(400, "custom_id must be a number")
        if (customId != 0 && custom(customId) == null) return fail(404, "unknown custom $customId")
        val user = synchronized(state) { userById(userId)?.also { it.customId = customId } }
            ?: return fail(404, "unknown user $userId")
        return ok(if (customId == 0) "user ${user.userId}: default welcome page" else "user ${user.userId}: custom $customId")
    }

    private fun welcomeReply(req: Request, images: JsonArray?, custom: Any) = ok(
        "welcome",
        "ipaddress" to listOf(req.address),
        "welcomes" to images?.map { mapOf("img" to it.asString) }.orEmpty(),
        "custom" to custom,
    )

    private fun welcome(req: Request): Reply {
        val customId = synchronized(state) { req.field("user_id").toIntOrNull()?.let(::userById)?.customId ?: 0 }
        return welcomeReply(req, data.getAsJsonArray("welcomes"), custom(customId)?.let(::publicCustom) ?: noCustom)
    }

    // ---- custom API and STB API ----

    private fun customApi(req: Request, path: List<String>): Reply {
        val name = path.firstOrNull()
        if (req.method == "POST" && path == listOf("getWelcomeMessage")) return customWelcome(req)
        if (req.method != "GET" || path.size != 2 || name !in setOf("getVodGroups", "getPlaylist")) return noRoute(req)
        val custom = path[1].toIntOrNull()?.let(::custom) ?: return fail(404, "unknown custom ${path[1]}")
        return if (name == "getVodGroups") json(200, custom.getAsJsonArray("vod_groups").orEmpty())
        else Reply(200, playlist(custom).toByteArray(), "text/plain; charset=utf-8")
    }

    /** The custom's welcome images; the custom is the one chosen by the user in user_id. */
    private fun customWelcome(req: Request): Reply {
        val userId = req.field("user_id").toIntOrNull() ?: return fail(400, "user_id must be a number")
        val customId = synchronized(state) { userById(userId)?.customId } ?: return fail(404, "unknown user $userId")
        val custom = custom(customId) ?: return fail(404, "user $userId has no custom")
        return welcomeReply(req, custom.getAsJsonArray("welcomes"), publicCustom(custom))
    }

    /** "#EXTM3U|#EXTINF:-1,<group>,<url>,<title>|..." then one "#EXTGRP:<group>,<group>" line per group. */
    private fun playlist(custom: JsonObject): String {
        val entries = custom.getAsJsonArray("vods").orEmpty().map { it.asJsonObject }
            .map { "#EXTINF:-1,${it.str("group")},${it.str("url")},${it.str("title")}" }
        val groups = custom.getAsJsonArray("vod_groups").orEmpty().map { it.asJsonObject.str("channel_group_name") }
            .map { "#EXTGRP:$it,$it" }
        return (listOf((listOf("#EXTM3U") + entries).joinToString("|")) + groups).joinToString("\n")
    }

    private fun stbWelcome(req: Request): Reply {
        if (req.field("mode").isEmpty()) return fail(400, "mode is required")
        return welcomeReply(req, data.getAsJsonArray("stb_welcomes"), noCustom)
    }

    // ---- stream server and images ----

    private fun stream(req: Request): Reply {
        say("stream ${req.method} ${req.path}")
        val name = req.segments.getOrNull(1).orEmpty()
        // Only playlists are served: the segment0.ts each one names resolves to
        // /live/<name>/segment0.ts, which has three segments, so it gets 404 here and a player
        // gets no media.
        val isPlaylist = req.segments.size == 2 && req.segments[0] == "live" && name.endsWith(".m3u8")
        if (!isPlaylist || req.method !in setOf("GET", "HEAD")) return fail(404, "no such stream")
        val text = listOf(
            "#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:4", "#EXT-X-MEDIA-SEQUENCE:0",
            "#EXTINF:4.0,", "${name.removeSuffix(".m3u8")}/segment0.ts", "#EXT-X-ENDLIST",
        ).joinToString("\n", postfix = "\n")
        return Reply(200, text.toByteArray(), "application/vnd.apple.mpegurl", mapOf("intech-location" to location))
    }

    /** A 64x36 PNG of one colour taken from the path, so that pictures tell apart. */
    private fun picture(req: Request): Reply {
        if (req.method != "GET" || !req.path.endsWith(".png")) return noRoute(req)
        val picture = BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB)
        picture.setRGB(0, 0, 64, 36, IntArray(64 * 36) { req.path.hashCode() and 0xFFFFFF }, 0, 64)
        val bytes = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        return Reply(200, bytes, "image/png")
    }
}

private fun JsonArray?.orEmpty(): JsonArray = this ?: JsonArray()

private fun decode(text: String): String = URLDecoder.decode(text, Charsets.UTF_8)

private fun parseForm(text: String?): Map<String, String> =
    text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val parts = it.split("=", limit = 2)
        decode(parts[0]) to decode(parts.getOrElse(1) { "" })
    }

/** Points the app's three settings at the server on [baseUrl], laid out as LocalBackend is. */
fun pointAppAt(baseUrl: String) {
    System.setProperty("youtv.api.url", "$baseUrl/api/")
    System.setProperty("youtv.stb.url", "$baseUrl/stb/")
    System.setProperty("youtv.stream.url", "$baseUrl/live/ch1.m3u8")
}

// Stand-in for the app's HTTP backend (the server behind ApiClient's base URL): this file is the server core —
// the HTTP listener on 127.0.0.1, request parsing (query, form, JSON, multipart), the BaseResponse/RawResponse
// envelope, the SignInterceptor signature check, caller identity, the data file, the in-memory state and the hooks
// tests call (markPaid, smsCode, banUser, addCoins, offerH5Package, hold, refuseNext ...). Endpoints live in StubAccounts/StubRooms/StubMessages.kt.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** A business error: answered in the envelope with ok = false, [code] and [message], and [data] when given. */
class StubError(val code: Int, message: String, val data: Any? = null) : Exception(message)

class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray)

/** One parsed request. [params] merges URL query and form body (form wins); [json] is a JSON body, if any. */
class Req(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val params: Map<String, String>,
    val json: JsonObject?,
    val parts: List<Part>,
    /** The account whose xuance_token came in a header, or whose uid SignInterceptor added (@CachedMethod). */
    val caller: Account?,
) {
    fun p(name: String): String? = params[name]
        ?: json?.get(name)?.takeIf { it.isJsonPrimitive }?.asString

    fun need(name: String): String = p(name)?.takeIf { it.isNotEmpty() }
        ?: throw StubError(StubBackend.BAD_PARAM, "missing parameter $name")

    fun int(name: String, default: Int): Int = p(name)?.toIntOrNull() ?: default

    /** The caller, which the endpoint can't do without. */
    fun me(): Account = caller ?: throw StubError(StubBackend.NOT_LOGGED_IN, "not logged in")
}

class StubBackend(private val dataFile: File? = null) {
    private var server: HttpServer? = null
    private val routes = HashMap<String, (Req) -> Any?>()

    /** Set by [start]: "http://127.0.0.1:<port>/". */
    var baseUrl: String = ""
        private set

    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    lateinit var data: JsonObject
        private set

    // ---- state (all guarded by this object's monitor) ----
    val accounts = LinkedHashMap<String, Account>()
    private var nextUid = 100001
    val smsCodes = HashMap<String, String>()
    val verifiedPhones = HashSet<String>()
    val follows = LinkedHashSet<Pair<String, String>>()
    val blacklist = LinkedHashSet<Pair<String, String>>()
    val feedbacks = ArrayList<Map<String, String>>()
    val events = ArrayList<Map<String, String>>()
    val appInfos = ArrayList<Map<String, String>>()
    val images = LinkedHashMap<String, Pair<String, ByteArray>>()
    val h5Packages = HashMap<String, ByteArray>()
    val rooms = LinkedHashMap<String, Room>()
    val giftsSent = ArrayList<GiftRecord>()
    val messages = ArrayList<Message>()
    val animationShown = HashSet<String>()
    val orders = LinkedHashMap<String, Order>()
    val emotions = HashMap<String, MutableList<String>>()
    val mbtiDone = HashMap<String, Int>()
    private var seq = 1L

    fun nextId(): Long = seq++

    fun start(): Int {
        data = loadData()
        routes.clear()
        registerAccounts()
        registerRooms()
        registerMessages()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        synchronized(this) { seed() }
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    internal fun route(path: String, handler: (Req) -> Any?) {
        routes[path] = handler
    }

    // ---- hooks for tests ----

    private val held = java.util.concurrent.ConcurrentHashMap<String, CountDownLatch>()
    private val refused = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    /** A slow network: calls to [path] wait, outside the state's monitor, until the returned action is run. */
    fun hold(path: String): () -> Unit = CountDownLatch(1).also { held[path] = it }.let { { held.remove(path); it.countDown() } }

    /** The next call to [path] is refused (errorCode 500, 服务器繁忙), as a busy server answers. */
    fun refuseNext(path: String) { refused += path }

    /** Marks an order paid and credits its coins to its account. False if no such order or already paid. */
    @Synchronized
    fun markPaid(orderId: String): Boolean {
        val order = orders[orderId] ?: return false
        if (order.paid) return false
        order.paid = true
        accounts[order.uid]?.let { it.money += order.coins }
        return true
    }

    @Synchronized fun isPaid(orderId: String): Boolean = orders[orderId]?.paid ?: false
    @Synchronized fun orderIds(): List<String> = orders.keys.toList()
    /** The last code login/sendSms generated for [phone] (also printed to stdout). */
    @Synchronized fun smsCode(phone: String): String? = smsCodes[phone]
    @Synchronized fun account(uid: String): Account? = accounts[uid]
    @Synchronized fun accountByPhone(phone: String): Account? = accounts.values.firstOrNull { it.phone == phone }
    @Synchronized fun addCoins(uid: String, amount: Long) { accounts[uid]?.let { it.money += amount } }
    @Synchronized fun setAuthenticated(uid: String, done: Boolean = true) {
        accounts[uid]?.authentication = if (done) "1" else "0"
    }

    /** From now on the account's logins and calls answer 900001 with a BanInfo. */
    @Synchronized
    fun banUser(uid: String, reason: String = "违反社区规范", hours: Int = 24) {
        accounts[uid]?.ban = BanState(reason, hours)
    }

    @Synchronized fun unbanUser(uid: String) { accounts[uid]?.ban = null }
    @Synchronized fun addEmotion(uid: String, date: String) { emotions.getOrPut(uid) { ArrayList() }.add(date) }
    @Synchronized fun recordMbtiTest(uid: String) { mbtiDone[uid] = (mbtiDone[uid] ?: 0) + 1 }
    @Synchronized fun feedbackList(): List<Map<String, String>> = feedbacks.toList()

    /**
     * Offers an H5 offline package: [files] (zip entry name to text) zipped and served at the URL returned,
     * which the start config's h5ResConfig then names, with delegation on and [version].
     */
    @Synchronized
    fun offerH5Package(version: Int, files: Map<String, String>): String {
        val zip = java.io.ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(zip).use { z ->
            files.forEach { (name, text) -> z.putNextEntry(java.util.zip.ZipEntry(name)); z.write(text.toByteArray()); z.closeEntry() }
        }
        h5Packages["h5_$version.zip"] = zip.toByteArray()
        val url = "${baseUrl}h5res/h5_$version.zip"
        data.getAsJsonObject("start_config").getAsJsonObject("config_start_common_para").add("h5ResConfig", JsonObject().apply {
            addProperty("isH5ResourceDelegationEnabled", true)
            addProperty("h5ResourceVersion", version)
            addProperty("h5ResourceZipUrl", url)
        })
        return url
    }

    // ---- accounts ----

    fun newAccount(): Account {
        val uid = (nextUid++).toString()
        val acc = Account(uid, md5("token-$uid-${System.nanoTime()}"))
        acc.money = data.get("initial_money")?.asLong ?: 0L
        acc.registerDate = now()
        accounts[uid] = acc
        return acc
    }

    private fun seed() {
        data.getAsJsonArray("seed_users")?.forEach { el ->
            val o = el.asJsonObject
            val acc = newAccount()
            acc.nickname = o.get("nickname").asString
            acc.sex = o.get("sex")?.asString ?: "0"
            acc.mbti = o.get("mbti")?.asString ?: ""
            acc.starName = o.get("star_name")?.asString ?: ""
            acc.avatar = expand(o.get("avatar_url")?.asString ?: "")
            acc.isNew = false
            o.get("room")?.asJsonObject?.let { r ->
                createRoom(acc, r.get("name_cn").asString, "seed_${acc.uid}", r.get("room_type").asString, r.get("up_mic_limit").asString)
                    .notice = r.get("notice")?.asString ?: ""
            }
        }
        data.getAsJsonObject("images")?.entrySet()?.forEach { (name, color) ->
            images[name] = "image/png" to solidPng(color.asString)
        }
    }

    // ---- helpers shared by the endpoint files ----

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }.format(Date())

    /** Data-file strings may say {base} for this server's base URL. */
    fun expand(s: String): String = s.replace("{base}", baseUrl)

    fun md5(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

    /** SignInterceptor: MD5 of the parameter values sorted by key, concatenated, then the salt. */
    fun sign(params: Map<String, String>): String = md5(params.toSortedMap().values.joinToString("") + SALT)

    fun splitIds(s: String?): List<String> = s.orEmpty().split(',', '|', ' ', ';').map { it.trim() }.filter { it.isNotEmpty() }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        try {
            val rawPath = ex.requestURI.rawPath.trimStart('/')
            val path = URLDecoder.decode(rawPath, "UTF-8")
            if (ex.requestMethod == "GET" && path.startsWith("h5res/")) {
                val zip = synchronized(this) { h5Packages[path.removePrefix("h5res/")] }
                    ?: return send(ex, 404, gson.toJson(mapOf("code" to 404, "message" to "no such package")))
                ex.responseHeaders.add("Content-Type", "application/zip")
                ex.sendResponseHeaders(200, zip.size.toLong())
                ex.responseBody.use { it.write(zip) }
                return
            }
            if (ex.requestMethod == "GET" && path.startsWith("image/files/")) {
                val img = synchronized(this) { images[path.removePrefix("image/files/")] }
                if (img == null) return send(ex, 404, gson.toJson(mapOf("code" to 404, "message" to "no such image")))
                ex.responseHeaders.add("Content-Type", img.first)
                ex.sendResponseHeaders(200, img.second.size.toLong())
                ex.responseBody.use { it.write(img.second) }
                return
            }
            val handler = routes[path]
                ?: return send(ex, 404, gson.toJson(mapOf("code" to 404, "message" to "no such endpoint: $path")))
            held[path]?.await()
            val body = ex.requestBody.readBytes()
            val query = parsePairs(ex.requestURI.rawQuery)
            val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
            val form = if (contentType.startsWith("application/x-www-form-urlencoded")) parsePairs(String(body, Charsets.UTF_8)) else emptyMap()
            val json = if (contentType.contains("json") || (body.isNotEmpty() && body[0] == '{'.code.toByte()))
                runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }.getOrNull() else null
            val parts = if (contentType.startsWith("multipart/")) parseMultipart(contentType, body) else emptyList()
            val envelope = synchronized(this) {
                try {
                    checkSign(query, json)
                    val tokens = ex.requestHeaders.values.flatten().toSet()
                    val caller = accounts.values.firstOrNull { it.token in tokens }
                        ?: query["uid"]?.takeIf { path !in TARGET_UID_ROUTES }?.let { accounts[it] }
                    caller?.ban?.let { throw banError(it) }
                    if (refused.remove(path)) throw StubError(500, "服务器繁忙")
                    val result = handler(Req(ex.requestMethod, path, query, query + form, json, parts, caller))
                    mapOf("data" to result, "ok" to true, "errorCode" to 0, "errorMessage" to "")
                } catch (e: StubError) {
                    mapOf("data" to e.data, "ok" to false, "errorCode" to e.code, "errorMessage" to e.message.orEmpty())
                }
            }
            send(ex, 200, gson.toJson(envelope))
        } catch (t: Throwable) {
            send(ex, 500, gson.toJson(mapOf("code" to 500, "message" to (t.message ?: t.toString()))))
        }
    }

    fun banError(b: BanState) = StubError(BANNED, "账号已被封禁",
        mapOf("ban_type" to 1, "h" to b.hours, "m" to 0, "s" to 0, "ban_reason" to b.reason, "wx" to data.get("service_wx")?.asString))

    /** A request carrying sign must match it (query for SignInterceptor, JSON body for signJsonObject). */
    private fun checkSign(query: Map<String, String>, json: JsonObject?) {
        query["sign"]?.let { given ->
            if (!sign(query - "sign").equals(given, ignoreCase = true)) throw StubError(SIGN_INVALID, "签名错误")
        }
        json?.get("sign")?.takeIf { it.isJsonPrimitive }?.asString?.let { given ->
            val fields = json.entrySet().filter { it.key != "sign" }
                .associate { it.key to if (it.value.isJsonPrimitive) it.value.asString else "" }
            if (!sign(fields).equals(given, ignoreCase = true)) throw StubError(SIGN_INVALID, "签名错误")
        }
    }

    private fun send(ex: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parsePairs(raw: String?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        val out = LinkedHashMap<String, String>()
        raw.split('&').filter { it.isNotEmpty() }.forEach {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            val v = if (i < 0) "" else it.substring(i + 1)
            out[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
        }
        return out
    }

    private fun parseMultipart(contentType: String, body: ByteArray): List<Part> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
        val delim = "--$boundary".toByteArray()
        val parts = ArrayList<Part>()
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            val start = pos + delim.size
            if (start + 2 <= body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            val next = indexOf(body, delim, start)
            if (next < 0) break
            val chunk = body.copyOfRange(start + 2, maxOf(start + 2, next - 2)) // skip CRLF after delimiter and before next
            val headerEnd = indexOf(chunk, "\r\n\r\n".toByteArray(), 0)
            if (headerEnd >= 0) {
                val headers = String(chunk, 0, headerEnd, Charsets.UTF_8).split("\r\n")
                val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val type = headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
                parts += Part(name, fileName, type, chunk.copyOfRange(headerEnd + 4, chunk.size))
            }
            pos = next
        }
        return parts
    }

    private fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
        outer@ for (i in from..hay.size - needle.size) {
            for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
            return i
        }
        return -1
    }

    /** An 8x8 PNG of one colour, written by hand (no AWT). */
    private fun solidPng(color: String): ByteArray {
        val rgb = color.removePrefix("#").toInt(16)
        val raw = java.io.ByteArrayOutputStream()
        repeat(8) { raw.write(0); repeat(8) { raw.write(rgb shr 16 and 255); raw.write(rgb shr 8 and 255); raw.write(rgb and 255) } }
        val out = java.io.ByteArrayOutputStream()
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            val t = type.toByteArray()
            out.write(java.nio.ByteBuffer.allocate(4).putInt(body.size).array())
            out.write(t); out.write(body)
            val crc = java.util.zip.CRC32().apply { update(t); update(body) }
            out.write(java.nio.ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
        }
        chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(8).putInt(8).put(8).put(2).put(0).put(0).put(0).array())
        val z = java.io.ByteArrayOutputStream().also { o -> java.util.zip.DeflaterOutputStream(o).use { it.write(raw.toByteArray()) } }
        chunk("IDAT", z.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    /** The data file: [dataFile], else -Dstub.data, else stubs/server/stub-data.json found from the working directory up, else the classpath. */
    private fun loadData(): JsonObject {
        val candidates = listOfNotNull(dataFile, System.getProperty("stub.data")?.let(::File)) +
            generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
                .map { File(it, "stubs/server/stub-data.json") }.toList()
        val text = candidates.firstOrNull { it.isFile }?.readText()
            ?: javaClass.getResourceAsStream("/stubs/server/stub-data.json")?.use { String(it.readBytes(), Charsets.UTF_8) }
            ?: error("stub-data.json not found (looked in ${candidates.firstOrNull()} and up)")
        return JsonParser.parseString(text).asJsonObject
    }

    companion object {
        /** Routes whose `uid` parameter names another user, so it doesn't tell who calls. */
        val TARGET_UID_ROUTES = setOf(
            "rtc/microphone", "rtc/microphone_connect_set", "rtc/microphone_top", "rtc/microphone_lock",
            "home/taluoxipai", "user/base_info",
        )
        /** The salt SignInterceptor appends. */
        const val SALT = "SIGN_SALT_PLACEHOLDER"
        const val BANNED = 900001
        const val BAD_PARAM = 100001
        const val SIGN_INVALID = 100002
        const val NOT_LOGGED_IN = 100003
        const val NOT_FOUND = 100004
        const val NOT_ALLOWED = 100005
        const val SMS_WRONG = 100006
        const val SENSITIVE = 100007
        const val BLOCKED = 100008
        /** PaymentChecks.isInsufficientBalance: code 0 with this message. */
        const val NO_BALANCE_MSG = "余额不足"
    }
}

/** Runs the stub on its own: prints the base URL and serves until killed. */
fun main() {
    val backend = StubBackend()
    backend.start()
    println("stub backend: ${backend.baseUrl}")
    CountDownLatch(1).await()
}

// Stand-in for the app's HTTP backend: an in-memory server (JDK HttpServer + Gson) for the app's API, the Qiniu form upload and the served files;
// also the stand-in for the outside media host, reached through the JVM's http proxy setting.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.zego.zegoliveroom.ZegoRoomBus
import per.aniao.baselib.base.HttpResult
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class ApiError(val code: Int, msg: String) : Exception(msg)

internal const val ERROR = 500
internal fun fail(msg: String, code: Int = ERROR): Nothing = throw ApiError(code, msg)
internal fun check(ok: Boolean, msg: String) {
    if (!ok) fail(msg)
}

/** One request: its JSON body (or query), the caller resolved from the `token` header. */
internal class Call(val b: Backend, val body: JsonObject, private val token: String?) {
    val st get() = b.st
    val me: UserRec by lazy {
        token?.let { st.tokens[it] }?.let { st.users[it] } ?: fail("请先登录", 401)
    }

    fun s(key: String): String = body.get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    fun i(key: String): Int = s(key).toDoubleOrNull()?.toInt() ?: 0
    fun d(key: String): Double = s(key).toDoubleOrNull() ?: 0.0
}

/**
 * Starts on 127.0.0.1 and points the app at itself through the system properties `ttmic.base.url`
 * and `ttmic.upload.host`, and at itself as the http proxy for other hosts (the media host; this
 * machine stays direct). All state lives in memory, built from seed.json.
 */
class Backend private constructor(seed: Seed) {
    internal val st = State(seed)
    internal val lock = Any()
    private val routes = HashMap<String, Call.() -> Any>()
    private val pendingCommands = ArrayList<Pair<String, String>>()
    private val commandLock = Any()
    private val gson = Gson()
    private var clockOffset = 0L
    private lateinit var server: HttpServer
    private lateinit var ticker: ScheduledExecutorService
    private val roomMessages = ZegoRoomBus.ServerCallback { roomId, from, content -> synchronized(lock) { roomMessage(roomId, from, content) } }
    var port = 0
        private set
    val baseUrl get() = "http://127.0.0.1:$port/"

    init {
        accountRoutes()
        roomRoutes()
        matchRoutes()
    }

    internal fun route(path: String, handler: Call.() -> Any) {
        routes["/wht/$path"] = handler
    }

    internal fun now() = System.currentTimeMillis() + clockOffset

    internal fun url(path: String) = if (path.isEmpty() || path.contains("://")) path else baseUrl + path.trimStart('/')

    /** queued under the lock, sent into the Zego room once the request is answered */
    internal fun command(roomId: String, type: String, data: Any) {
        pendingCommands += roomId to gson.toJson(mapOf("type" to type, "data" to data))
    }

    /** the SMS code last sent to phone and not used yet (a user reads it from the log) */
    fun smsCodeFor(phone: String): String? = synchronized(lock) { st.sms[phone]?.first }

    /** moves the server clock on (turn, mic and host time-outs) and applies what has expired */
    fun advanceClock(millis: Long) {
        synchronized(lock) {
            clockOffset += millis
            sweep()
        }
        flushCommands()
    }

    fun stop() {
        server.stop(0)
        ticker.shutdownNow()
        if (ZegoRoomBus.serverCallback === roomMessages) ZegoRoomBus.serverCallback = null
        if (System.getProperty(BASE_URL) == baseUrl) System.clearProperty(BASE_URL)
        if (System.getProperty(UPLOAD_HOST) == "127.0.0.1:$port") System.clearProperty(UPLOAD_HOST)
        if (System.getProperty(PROXY_PORT) == "$port") listOf(PROXY_HOST, PROXY_PORT, NON_PROXY_HOSTS).forEach { System.clearProperty(it) }
    }

    private fun listen(port: Int): Backend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            try {
                serve(exchange)
            } catch (e: Exception) {
                log("${exchange.requestURI}: $e")
                reply(exchange, 500, "text/plain", e.toString().toByteArray())
            } finally {
                exchange.close()
            }
        }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        // started from a daemon thread, so the server's dispatcher thread is a daemon too
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        this.port = server.address.port
        ticker = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "backend-clock").apply { isDaemon = true } }
        ticker.scheduleWithFixedDelay({
            synchronized(lock) { sweep() }
            flushCommands()
        }, 1, 1, TimeUnit.SECONDS)
        ZegoRoomBus.serverCallback = roomMessages
        System.setProperty(BASE_URL, baseUrl)
        System.setProperty(UPLOAD_HOST, "127.0.0.1:${this.port}")
        System.setProperty(PROXY_HOST, "127.0.0.1")
        System.setProperty(PROXY_PORT, "${this.port}")
        System.setProperty(NON_PROXY_HOSTS, "localhost|127.*|[::1]")
        log("listening on $baseUrl")
        return this
    }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val bytes = exchange.requestBody.readBytes()
        when {
            exchange.requestMethod == "POST" && path.startsWith("/wht/") -> api(exchange, path, bytes)
            exchange.requestMethod == "POST" -> {
                val (status, json) = synchronized(lock) {
                    upload(exchange.requestHeaders.getFirst("Content-Type") ?: "", bytes)
                }
                exchange.responseHeaders.add("X-Reqid", UUID.randomUUID().toString())
                reply(exchange, status, "application/json", json.toByteArray())
            }
            path.startsWith("/wht/") -> api(exchange, path, bytes)
            else -> {
                // a request that came through the proxy names its host: the media host's files are under it
                val host = exchange.requestURI.host?.let { "$it/" } ?: ""
                val file = synchronized(lock) { file(host + URLDecoder.decode(path.trimStart('/'), "UTF-8")) }
                if (file == null) reply(exchange, 404, "text/plain", "not found".toByteArray())
                else reply(exchange, 200, file.first, file.second)
            }
        }
    }

    private fun api(exchange: HttpExchange, path: String, bytes: ByteArray) {
        val text = String(bytes, Charsets.UTF_8).trim()
        val body = (if (text.startsWith("{")) gson.fromJson(text, JsonObject::class.java) else null) ?: JsonObject()
        exchange.requestURI.rawQuery?.split('&')?.forEach {
            body.addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
        }
        val handler = routes[path]
        val result: HttpResult<Any?> = try {
            if (handler == null) fail("未知接口 $path", 404)
            val data = synchronized(lock) {
                sweep()
                handler(Call(this, body, exchange.requestHeaders.getFirst("token")))
            }
            HttpResult(HttpResult.SUCCESS, "success", if (data == Unit) JsonObject() else data)
        } catch (e: ApiError) {
            HttpResult(e.code, e.message ?: "", null)
        }
        if (result.code != HttpResult.SUCCESS) log("$path -> ${result.code} ${result.msg}")
        reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).toByteArray())
        flushCommands()
    }

    private fun flushCommands() {
        synchronized(commandLock) {
            val commands = synchronized(lock) { pendingCommands.toList().also { pendingCommands.clear() } }
            for ((roomId, content) in commands) {
                log("command to room $roomId: $content")
                try {
                    ZegoRoomBus.sendCustomCommand(roomId, SERVER_USER, SERVER_USER, content)
                } catch (e: Throwable) {
                    log("command not delivered: $e")
                }
            }
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val BASE_URL = "ttmic.base.url"
        const val UPLOAD_HOST = "ttmic.upload.host"
        private const val PROXY_HOST = "http.proxyHost"
        private const val PROXY_PORT = "http.proxyPort"
        private const val NON_PROXY_HOSTS = "http.nonProxyHosts"
        /** the user id that the server's room commands come from */
        const val SERVER_USER = "backend"

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): Backend = Backend(Seed.load()).listen(port)

        internal fun log(line: String) = println("[backend] $line")

        @JvmStatic
        fun main(args: Array<String>) {
            start(args.firstOrNull()?.toInt() ?: 8080)
            Thread.currentThread().join()
        }
    }
}

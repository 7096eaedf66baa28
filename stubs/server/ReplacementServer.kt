/*
 * Stand-in for the app's servers (stubs/server): one small HTTP service on a loopback port that
 * answers the calls the app's data sources make (power, CDN/config, tracker, auth-proxy, store and
 * promo services, payment gateway, carside, survey, feedback, route, geocode, dinner bell). Every root the app
 * uses points here, so calls are routed by path. State lives in memory, seeded from the JSON files
 * in stubs/server/data. Test scope only; used by the start runner and the jobs' tests. Placed
 * orders move on with the clock; a test moves it with the system property
 * `replacement.clock.offset.minutes` (State.CLOCK_OFFSET). README.md beside it lists the calls.
 */
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ReplacementServer {
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null
    private val routes = mutableListOf<Route>()
    val state = State(Data.load())

    init {
        Power(state).register(this)
        val services = Services(state).also { it.register(this) }
        DinnerBell(state, services).register(this)
        BandJumper(state).register(this)
    }

    /** Binds to 127.0.0.1 on [port] (0 = any free port) and returns the port. */
    fun start(port: Int): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> serve(exchange) }
        pool = Executors.newCachedThreadPool { r -> Thread(r, "replacement-server").apply { isDaemon = true } }
        server.executor = pool
        server.start()
        http = server
        return server.address.port
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        http = null
    }

    /** Adds a route; `{name}` in [pattern] matches one path segment, a trailing `**` the rest. */
    fun on(method: String, pattern: String, handler: (Call) -> Reply) {
        val regex = pattern.trim('/').split('/').joinToString("/") { seg ->
            when {
                seg == "**" -> "(?<rest>.*)"
                seg.startsWith("{") -> "(?<${seg.trim('{', '}')}>[^/]+)"
                else -> Regex.escape(seg)
            }
        }
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList() +
            (if (pattern.endsWith("**")) listOf("rest") else emptyList())
        routes += Route(method, Regex(regex), names, handler)
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val call = Call(exchange)
            dispatch(call) ?: Reply.error(404, "NotFound", "No route for ${call.method} ${call.path}")
        } catch (e: Exception) {
            Reply.error(500, "ServerError", e.toString())
        }
        try {
            reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            exchange.responseHeaders.add("Content-Type", reply.type)
            if (reply.stream != null) {
                exchange.sendResponseHeaders(reply.status, 0)
                exchange.responseBody.use { reply.stream.invoke(it) }
            } else {
                val bytes = reply.body.toByteArray()
                exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            }
        } catch (ignored: Exception) {
        } finally {
            exchange.close()
        }
    }

    /**
     * Tries the path as sent, then with leading segments dropped, so a root that carries its own
     * prefix (a CDN folder, a service root with a base path) still reaches the handler.
     */
    private fun dispatch(call: Call): Reply? {
        var segments = call.path.split('/').filter { it.isNotEmpty() }
        while (true) {
            val path = segments.joinToString("/")
            for (route in routes) {
                if (route.method != "*" && route.method != call.method) continue
                val m = route.regex.matchEntire(path) ?: continue
                route.names.forEach { n -> m.groups[n]?.let { call.params[n] = it.value } }
                return route.handler(call)
            }
            if (segments.isEmpty()) return null
            segments = segments.drop(1)
        }
    }

    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Call) -> Reply)
}

/** One request: method, path (no leading slash), query, headers, body. */
class Call(exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    private val decoded = exchange.requestURI.rawPath.split('/').joinToString("/") { decode(it) }
    /** Path without leading slash; a `?` encoded into the path (geocode URLs) starts the query. */
    val path: String = decoded.substringBefore('?').trim('/')
    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery ?: "") +
        decoded.substringAfter('?', "").replace("?", "").let { q -> q.split('&').filter { it.contains('=') }.associate { it.substringBefore('=') to it.substringAfter('=') } }
    val headers = exchange.requestHeaders
    val body: String = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
    val params = mutableMapOf<String, String>()

    fun param(name: String): String = params[name] ?: ""
    fun header(name: String): String? = headers.getFirst(name)

    /** The body as JSON (an empty object when absent or not JSON). */
    fun json(): JsonObject = try {
        JsonParser.parseString(body).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
    } catch (e: Exception) {
        JsonObject()
    }

    /** A form body, or the JSON body's top-level primitives, as a map. */
    fun form(): Map<String, String> {
        val trimmed = body.trim()
        if (trimmed.startsWith("{")) {
            return json().entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }
        }
        return parseForm(trimmed)
    }

    /** The bearer token of the Authorization header, if any. */
    fun bearer(): String? = header("Authorization")?.substringAfter(' ', "")?.trim()?.takeIf { it.isNotEmpty() }

    companion object {
        fun decode(s: String): String = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
        fun parseForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('=')
            val v = it.substringAfter('=', "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }
}

class Reply(
    val status: Int,
    val body: String,
    val type: String = "application/json",
    val headers: Map<String, String> = emptyMap(),
    val stream: ((java.io.OutputStream) -> Unit)? = null
) {
    companion object {
        val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
        fun json(value: Any?, status: Int = 200, type: String = "application/json") =
            Reply(status, if (value is JsonElement) value.toString() else gson.toJson(value), type)

        fun empty(status: Int = 200) = Reply(status, "")

        /** An error in the power style: Status -1 and one StatusItem naming the code. */
        fun error(status: Int, code: String, message: String = code) =
            json(obj("Status" to -1, "StatusItems" to listOf(obj("Code" to code, "Message" to message)),
                "error" to code, "message" to message), status)
    }
}

/** Builds a JsonObject from pairs; values go through Gson. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else Reply.gson.toJsonTree(v)) }
}

/** The data files, read from stubs/server/data (found from the working directory upwards). */
object Data {
    fun dir(): File {
        var d: File? = File(System.getProperty("user.dir")).absoluteFile
        while (d != null) {
            val f = File(d, "stubs/server/data")
            if (f.isDirectory) return f
            d = d.parentFile
        }
        error("stubs/server/data not found from ${System.getProperty("user.dir")}")
    }

    fun load(): File = dir()

    fun read(base: File, name: String): JsonElement = JsonParser.parseString(File(base, name).readText())
}

package ca.vallerel.start

/**
 * Starts the replacement for the app's servers (stubs/server) on a free loopback port, when it is
 * in the build, and gives its root URL.
 */
class ReplacementService private constructor(val root: String, private val stopper: () -> Unit) {

    fun stop() = stopper()

    companion object {
        private const val SERVICE = "stubs.server.ReplacementServer"

        fun start(): ReplacementService {
            val type = try {
                Class.forName(SERVICE)
            } catch (e: ClassNotFoundException) {
                error("The replacement service $SERVICE is not in the build yet (stubs/server).")
            }
            val server = type.getConstructor().newInstance()
            val port = type.getMethod("start", Int::class.javaPrimitiveType).invoke(server, 0) as Int
            return ReplacementService("http://127.0.0.1:$port/") { type.getMethod("stop").invoke(server) }
        }
    }
}

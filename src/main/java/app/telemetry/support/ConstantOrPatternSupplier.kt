package app.telemetry.support

import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda

/**
 * Function without arguments that returns either the value 64 or a regex matching
 * exactly 32 hexadecimal characters, selected by [kind].
 */
class ConstantOrPatternSupplier(arity: Int, val kind: Int) : Lambda<Any>(arity), () -> Any {
    /**
     * Any kind other than 0 yields the pattern, and each call compiles a new regex.
     */
    override fun invoke(): Any = when (kind) {
        0 -> 64
        else -> Pattern.compile("^[0-9a-fA-F]{32}$").toRegex()
    }

    companion object {
        /**
         * Both instances take no arguments; only kind differs.
         */
        val CONSTANT_INSTANCE = ConstantOrPatternSupplier(0, 0)
        val PATTERN_INSTANCE = ConstantOrPatternSupplier(0, 1)
    }
}

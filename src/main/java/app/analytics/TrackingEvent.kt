/*
 * Builds a tracking event either for a screen view, carrying the screen name, or for an internal
 * error, carrying the exception's class name, stack trace and message. The chosen constructor
 * fixes kind and the attribute map, which eventAttributes returns unchanged.
 */
package app.analytics

import events.ErrorEventType
import events.ViewEventType
import tracking.ErrorAttribute

class TrackingEvent : BaseEvent {
    // 0 for an internal error event, 1 for a screen view event
    val kind: Int
    val attributes: Map<String, String>

    constructor(screenName: String) : super(ViewEventType.SCREEN, "screen-view") {
        this.kind = 1
        this.attributes = mapOf(
            "view.name".to(screenName),
        )
    }

    constructor(throwable: Throwable) : super(ErrorEventType.INTERNAL, "internal-error") {
        this.kind = 0
        this.attributes = mapOf(
            ErrorAttribute.TYPE.key.to(throwable.javaClass.name),
            ErrorAttribute.STACK_TRACE.key.to(throwable.stackTrace.joinToString(separator = "\n", transform = StackTraceToString.toStringFunction)),
            ErrorAttribute.MESSAGE.key.to(throwable.message ?: ""),
        )
    }

    private fun attributeMap(): Map<String, String> {
        return attributes
    }

    override fun eventAttributes(): Map<String, String> {
        return when(kind) {
            0 -> attributeMap()
            else -> attributes
        }
    }
}

/*
 * Holds a shared function that renders one stack trace element as text.
 */
package app.analytics

class StackTraceToString {
    companion object {
        val toStringFunction: (StackTraceElement) -> String = StackTraceElement::toString
    }
}

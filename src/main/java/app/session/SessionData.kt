/*
 * Immutable session identifier paired with its foreground flag.
 */
package app.session

data class SessionData(val id: String, val isForeground: Boolean)

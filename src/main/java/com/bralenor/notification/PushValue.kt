/*
 * Enumerates the three push subscription states, with no extra data attached.
 */
package com.bralenor.notification

enum class PushValue {
    SUBSCRIBED,
    OPTED_IN,
    UNSUBSCRIBED,
}

/*
 * Lists the known state names; nullableValueOf maps a string to its constant and falls back to
 * UNKNOWN rather than throwing.
 */
package com.bralenor.storecheckin.duc.dto

enum class Dcd2MGState {
    DCDG_TIMER_START,
    DCDG_TIMER_PAUSE,
    DCDG_TIMER_END,
    DRIVE_UP_CARRYOUT_STATUS,
    DRIVE_UP_CARRYOUT,
    UNKNOWN;

    companion object {
        /**
         * The match is exact and case-sensitive, so "dcdg_timer_start" gives UNKNOWN.
         */
        fun nullableValueOf(name: String): Dcd2MGState {
            return values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}

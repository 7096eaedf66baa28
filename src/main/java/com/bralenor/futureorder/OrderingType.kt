/*
 * Lists the ordering modes, plus a value that marks a future-time error.
 */
package com.bralenor.futureorder

enum class OrderingType {CARRYOUT, DELIVERY, DRIVE_UP_CARRYOUT, PICK_UP_WINDOW_CARRYOUT, FUTURE_TIME_ERROR}

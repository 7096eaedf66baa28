/*
 * Outer holder; data defaults to null, so callers must handle a missing record.
 */
package com.bralenor.bandjumper.model

data class BandJumperDto(
    val data: BandJumperData? = null
)

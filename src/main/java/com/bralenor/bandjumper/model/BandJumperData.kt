/*
 * Wraps BandJumper attributes with the record's id and type string.
 */
package com.bralenor.bandjumper.model

data class BandJumperData(
    val id: String,
    val type: String,
    val attributes: BandJumperAttr

)

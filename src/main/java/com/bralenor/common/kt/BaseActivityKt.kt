/*
 * Declares a setupLegacy extension on Any, visible only inside this file.
 */
package com.bralenor.common.kt

private fun Any.setupLegacy() {
    TODO("Not yet implemented")
}

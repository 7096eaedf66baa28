/*
 * Lists variation content keys, each with its lookup string in value.
 */
package com.bralenor.config

enum class LDVariationKey(val value: String) {
    PRODUCTS("products")
}

/*
 * Wraps one variant's VariantTag in its Tags property.
 */
package com.bralenor.utils

data class Variant(val Tags: VariantTag)

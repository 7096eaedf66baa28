/*
 * Holds the SendDefaultCookingInstructions entries; VariantTagDeserializer builds it.
 */
package com.bralenor.utils

data class VariantTag(val SendDefaultCookingInstructions: List<String>)

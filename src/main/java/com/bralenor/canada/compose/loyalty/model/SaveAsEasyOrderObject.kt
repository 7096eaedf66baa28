/*
 * Holds the easy-order flag, which is sent as the save request's body and also parsed from its
 * response.
 */
package com.bralenor.canada.compose.loyalty.model

data class SaveAsEasyOrderObject(
    var easyOrder: Boolean = false
)

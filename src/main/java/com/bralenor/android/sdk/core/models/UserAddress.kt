/*
 * Serializable postal address in which only street may be null.
 */
package com.bralenor.android.sdk.core.models

import java.io.Serializable

data class UserAddress(
    var street: String?,
    var city: String,
    var state: String,
    var zipCode: String
) : Serializable

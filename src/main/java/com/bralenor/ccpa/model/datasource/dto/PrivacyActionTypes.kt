/*
 * Lists privacy actions, each paired with the string held in value.
 */
package com.bralenor.ccpa.model.datasource.dto

enum class PrivacyActionTypes(val value: String) {
    OPT_OUT("OPT_OUT"),
    DELETE("delete")
}

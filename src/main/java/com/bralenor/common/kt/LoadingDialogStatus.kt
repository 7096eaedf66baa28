/*
 * Names the two states a loading dialog can be set to.
 */
package com.bralenor.common.kt

enum class LoadingDialogStatus {
    SHOW, HIDE
}

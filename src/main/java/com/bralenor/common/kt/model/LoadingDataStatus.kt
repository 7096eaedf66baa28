/*
 * Lists the stages and outcomes that a data load can report.
 */
package com.bralenor.common.kt.model

enum class LoadingDataStatus {
    IN_PROGRESS, ON_FINISH, FAILED, WARNING, SUCCESS
}

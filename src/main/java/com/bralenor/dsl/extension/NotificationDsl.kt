package com.bralenor.dsl.extension

import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.TYPE

/**
 * Marks notification DSL types so that nested lambdas can't implicitly call outer receivers.
 */
@DslMarker
@Target(CLASS, TYPE)
annotation class NotificationDsl

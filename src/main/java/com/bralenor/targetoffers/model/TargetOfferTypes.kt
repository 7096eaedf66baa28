/*
 * Declares three target offer types as enum constants: FLOW, CLAIM and ERRORS.
 */
package com.bralenor.targetoffers.model

enum class TargetOfferTypes { FLOW, CLAIM, ERRORS }

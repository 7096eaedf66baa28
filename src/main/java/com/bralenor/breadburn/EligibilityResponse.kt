/*
 * Pairs a promotion string, the only reassignable field, with its Offers.
 */
package com.bralenor.breadburn

@Suppress("KotlinNullnessAnnotation", "PropertyName")
data class EligibilityResponse(
  var promotion: String,
  val offers: Offers
)

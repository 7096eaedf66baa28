/*
 * One offer entry's flags, priority, promotion code and code lists; only abTest may be null.
 */
package com.bralenor.breadburn

@Suppress("KotlinNullnessAnnotation", "PropertyName")
class Options(
  val abTest: String?,
  val enabled: Boolean,
  val orchestratedOffers: List<String>,
  val priority: Int,
  val promotionCode: String,
  val returning: Boolean,
  val variantCodes: List<String>
)

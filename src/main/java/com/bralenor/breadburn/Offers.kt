/*
 * Groups three Options entries, any of which may be null.
 */
package com.bralenor.breadburn

@Suppress("KotlinNullnessAnnotation", "PropertyName")
class Offers(
  val aaa: Options?,
  val aaa2: Options?,
  val tots: Options?
)

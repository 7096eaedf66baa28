/*
 * Holds a promotion code together with the variant code chosen for it.
 */
package com.bralenor.breadburn

data class BreadBurnsCoupon(val code: String, val variant: String)

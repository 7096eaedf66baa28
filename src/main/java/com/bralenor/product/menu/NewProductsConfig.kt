/*
 * Shape of the remote configuration read by the recent items delegate.
 */
package com.bralenor.product.menu

data class NewProductsConfig(
    val title: String?,
    val shownyOnTop: Boolean?,
    val productsCode: List<String>?,
    val nyVariantsCode: List<String>?
)

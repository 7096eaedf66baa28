// Stand-in for Cash App Pay Kit's response models (app.cash.paykit:core, not served here).
package app.cash.paykit.core.models.response

data class CustomerResponseData(
    val id: String,
    val status: String,
    val grants: List<Grant>?,
    val customerProfile: CustomerProfile?,
)

data class CustomerProfile(val id: String, val cashTag: String)

data class Grant(
    val id: String,
    val customerId: String,
    val status: String,
    val type: String,
)

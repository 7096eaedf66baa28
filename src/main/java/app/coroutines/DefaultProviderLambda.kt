/*
 * Supplies the shared default JvmProvider from ProviderDefaults each time it is invoked.
 */
package app.coroutines

object DefaultProviderLambda : () -> JvmProvider {
    override fun invoke(): JvmProvider = ProviderDefaults.value
}

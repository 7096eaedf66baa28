/*
 * A no-argument callback tied to a checkout activity. Index 0 loads the saved bootstrap URL into
 * the bootstrap web view, and throws if either field is unset. Any other index passes the activity
 * to the static f.
 */
package app.checkout

import com.afterpay.android.view.AfterpayCheckoutV2Activity
import kotlin.jvm.internal.Lambda

class BootstrapLoader(val activity: AfterpayCheckoutV2Activity, val index: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (index) {
        0 -> {
            val target = activity
            val webView = target.b
                ?: throw UninitializedPropertyAccessException("lateinit property bootstrapWebView has not been initialized")
            val url = target.e
                ?: throw UninitializedPropertyAccessException("lateinit property bootstrapUrl has not been initialized")
            webView.loadUrl(url)
            Unit
        }
        else -> {
            AfterpayCheckoutV2Activity.f(activity)
            Unit
        }
    }
}

/*
 * Shows an email marketing choice as two radio buttons, keeps them mutually exclusive, and sends
 * each new selection to the server on a background coroutine. Callers read the current choice
 * through isOptIn and isOptOut. They can also attach an extra callback with setOnClick, which runs
 * on click and is separate from the check-change listener that makes the server call. The
 * exclusivity and the server calls are only wired once onAfterViews has run.
 */
package com.bralenor.views.canada

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.DominosSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class CanadaMktOptInView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    BaseLinearLayout(context, attrs) {


    override fun getLayoutId() = R.layout.view_canada_mkt_opt_in;

    // If the button is missing, the null-safe comparison yields false, so a missing button counts
    // as not chosen.
    fun isOptIn(): Boolean {
        return getViewById<RadioButton>(R.id.create_profile_cb_email_opt_in)?.isChecked == true

    }

    fun isOptOut(): Boolean {
        return getViewById<RadioButton>(R.id.create_profile_cb_email_opt_out)?.isChecked == true

    }


    override fun onAfterViews() {

        val carryoutAdaTextView: AppCompatTextView = getViewById(R.id.mkt_optin_Text)
        // getText is used instead of getString so that any styling in the string resource is kept.
        carryoutAdaTextView.text = carryoutAdaTextView.context.getText(R.string.loyalty_delayed_account_creation_create_pizza_profile_optin_description)

        val optincb = getViewById<RadioButton>(R.id.create_profile_cb_email_opt_in)
        val optoutcb = getViewById<RadioButton>(R.id.create_profile_cb_email_opt_out)
        // Keeps the two choices exclusive and sends the selected preference to the server.
        val checkListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.id == R.id.create_profile_cb_email_opt_in && isChecked
            ) {
                // Unchecking the other button fires this same listener with isChecked false. That
                // call matches neither branch, so no second server request is sent.
                optoutcb.isChecked = false
                // A new scope on the IO dispatcher keeps the network call off the main thread, and
                // nothing here cancels it.
                CoroutineScope(Dispatchers.IO).launch {
                    DominosSDK.getManagerFactory()
                        .getCustomerManager(session)
                        .emailOptIn("Android_ProfileNew_loggedIn")
                }

            }
            if (buttonView.id == R.id.create_profile_cb_email_opt_out && isChecked
            ) {
                optincb.isChecked = false
                CoroutineScope(Dispatchers.IO).launch {
                    DominosSDK.getManagerFactory()
                        .getCustomerManager(session)
                        .emailOptOut("Android_ProfileNew_loggedIn")
                }

            }
        }
        optincb.setOnCheckedChangeListener(checkListener)
        optoutcb.setOnCheckedChangeListener(checkListener)
    }

    // These click listeners sit beside the check-change listener set in onAfterViews rather than
    // replacing it, so a tap both notifies the caller and triggers the server update.
    fun setOnClick(optInOrOut: () -> Unit) {
        val optincb = getViewById<RadioButton>(R.id.create_profile_cb_email_opt_in)
        val optoutcb = getViewById<RadioButton>(R.id.create_profile_cb_email_opt_out)
        optincb.setOnClickListener { optInOrOut() }
        optoutcb.setOnClickListener { optInOrOut() }

    }

}

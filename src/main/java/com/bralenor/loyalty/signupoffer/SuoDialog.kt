/*
 * A full-width dialog that shows an offer end date with two actions. The date is carried in the
 * fragment arguments and reformatted for display. Order Now posts a fragment result under SUO_KEY,
 * with false under SUO_BUNDLE, before it dismisses. Close only logs an event and dismisses, so it
 * posts no result.
 */
package com.bralenor.loyalty.signupoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.common.BaseDialogFragment
import com.bralenor.views.custom.TextView

class SuoDialog() : BaseDialogFragment() {

    /**
     * The date goes into the arguments so that it is restored when the framework recreates the
     * fragment through the no-argument constructor.
     */
    constructor(date: String, mSession: MobileAppSession) : this() {
        arguments = bundleOf(SUO_DATE to date)
        this.mSession = mSession
    }

    /**
     * The date is read on first access and throws if the arguments or the entry are missing.
     */
    val date: String by lazy { requireArguments().getString(SUO_DATE)!! }

    companion object {
        const val SUO_BUNDLE = "SUO_BUNDLE"
        const val SUO_KEY = "SUO_KEY"
        private const val SUO_DATE = "SUO_DATE"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_suo, container, false)

    override fun onAfterViews(bundle: Bundle?) {
        val view = requireView()

        view.findViewById<TextView>(R.id.suo_details_text).text =
            getString(
                R.string.suo_about, try {
                    // Parses the yyyy-MM-dd input and rewrites it with the full month name. If any
                    // exception occurs, the raw string is shown instead.
                    DateFormatUtil.formatDate(date, "yyyy-MM-dd", "LLLL dd, yyyy")
                } catch (e: Exception) {
                    date
                }
            )

        view.findViewById<Button>(R.id.suo_order_now_button).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder().eventName("Order Now").build())
            setFragmentResult(SUO_KEY, bundleOf(SUO_BUNDLE to false))
            dismiss()
        }

        view.findViewById<ImageButton>(R.id.suo_close).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder().eventName("X").build())
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog's window exists by then.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}

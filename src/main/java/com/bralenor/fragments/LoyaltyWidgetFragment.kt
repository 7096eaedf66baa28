package com.bralenor.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import ca.vallerel.R
import com.bralenor.common.BaseFragment
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidget
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetCompat

/**
 * The enrolled customer's points and rewards (LoyaltyProductsMicroWidget) inside home, profile or
 * cart. A redeem tap is handed to the host as fragment result [TAG] = "REDEEM_BUTTON".
 */
class LoyaltyWidgetFragment : BaseFragment() {

    enum class BindSource { HOME, PROFILE, CART }

    private val bindSource: BindSource
        get() = arguments?.getSerializable(ARG_BIND_SOURCE) as? BindSource ?: BindSource.HOME

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_loyalty_widget, container, false)

    override fun onAfterViews(savedInstanceState: Bundle?) {
        updateView()
    }

    /** Binds the widget again from the session's loyalty data; nothing before the view exists. */
    fun updateView() {
        val widget = view?.findViewById<LoyaltyProductsMicroWidget>(R.id.loyalty_widget_micro_widget) ?: return
        LoyaltyProductsMicroWidgetCompat().bindLoyaltyWidget(mSession, bindSource, widget) {
            parentFragmentManager.setFragmentResult(TAG, bundleOf(TAG to REDEEM_BUTTON))
        }
    }

    companion object {
        const val TAG = "LoyaltyWidgetFragment"
        private const val ARG_BIND_SOURCE = "arg.loyaltyWidget.bindSource"
        private const val REDEEM_BUTTON = "REDEEM_BUTTON"

        @JvmStatic
        fun newInstance(bindSource: BindSource): LoyaltyWidgetFragment = LoyaltyWidgetFragment().apply {
            arguments = bundleOf(ARG_BIND_SOURCE to bindSource)
        }

        /**
         * The dialog form: the widget binds as soon as its view exists, so the flag needs no
         * further handling.
         */
        @JvmStatic
        fun newInstance(@Suppress("UNUSED_PARAMETER") inDialog: Boolean, bindSource: BindSource): LoyaltyWidgetFragment =
            newInstance(bindSource)
    }
}

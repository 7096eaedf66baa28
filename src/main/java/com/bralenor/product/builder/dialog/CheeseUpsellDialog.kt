/*
 * Shows a no-title dialog that offers to add cheese. It loads an image by name and has two
 * buttons; each tap is logged and then passed to the hosting context through CheeseUpsellListener.
 * The host is captured in onAttach, the view binding is built in onCreateView and dropped in
 * onDestroyView. setup must run only after the binding exists, because it dereferences it.
 * Cancelling the dialog reports a third outcome, dismissal, to the same listener.
 */
package com.bralenor.product.builder.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.utils.ImageManagerCDN

import ui.binding.LinearButtonsBinding

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint

class CheeseUpsellDialog : DialogFragment(), View.OnClickListener {
    /**
     * Nullable so onDestroyView can release the views; it is non-null only between onCreateView
     * and onDestroyView.
     */
    private var binding: LinearButtonsBinding? = null

    /**
     * Set only when the hosting context implements the interface; otherwise it stays null.
     */
    private var listener: CheeseUpsellListener? = null

    private fun setOnClickListeners() {
        // The buttons only log the tap and notify the listener; closing the dialog is left to the
        // listener.
        binding!!.secondButton.setOnClickListener {
            Analytics.trackEvent("Cheese Upsell", "Yes, Cheese It Up", "Button", "Tap", "Pop up")
            listener!!.onCheeseAdded()
        }

        binding!!.firstButton.setOnClickListener {
            Analytics.trackEvent("Cheese Upsell", "No Thanks", "Button", "Tap", "Pop up")
            listener!!.onCheeseRejected()
        }
    }

    private fun setup() {
        setOnClickListeners()
        // Registers the click handlers, loads the image and records the page view, all against the
        // binding just built in onCreateView.
        ImageManagerCDN.addUpsellImage(binding!!.imageView, UPSELL_CDN_IMAGE_NAME)
        Analytics.trackPageView(Analytics.Builder("Cheese Upsell", "/cheese_upsell").build())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CheeseUpsellListener) {
            listener = context
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Safe call because a host that does not implement the listener leaves it null.
        listener?.onCheeseDismissed()
    }

    override fun onClick(v: View?) {
        OnClickBytecodeEntrypoint.onClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme while the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_cheese_upsell, container, false)
        binding = LinearButtonsBinding(
            view as LinearLayout, view.findViewById(R.id.cheese_upsell_btn_no_thanks),
            view.findViewById(R.id.cheese_upsell_btn_cheese_it_up), view.findViewById(R.id.cheese_upsell_iv_image)
        )
        setup()

        return binding!!.container
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    interface CheeseUpsellListener {
        fun onCheeseAdded()
        fun onCheeseRejected()
        fun onCheeseDismissed()
    }

    companion object {

        val TAG = "CheeseUpsellDialog"

        private const val UPSELL_CDN_IMAGE_NAME = "DPZ_N5_CHEESEUPSELL"
    }
}

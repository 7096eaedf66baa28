/*
 * Shows a no-title dialog offering an upgrade to stuffed crust or pan crust, with a third button
 * to decline. Each tap posts an interaction event with its own label and then calls the matching
 * StuffedCrustPizzaUpsellListener method on the hosting context. The host is captured in onAttach
 * and the binding is built in onCreateView, which also posts a view event each time the view is
 * created. onStart widens the dialog window to the full screen width.
 */
package com.bralenor.product.builder.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import ca.vallerel.R

import com.bralenor.utils.CanadaAnalyticsUtils

import ui.binding.ThreeButtonBinding

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint

class StuffedAndPanCrustUpsellDialog : DialogFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView before setup runs, since setup reads the three buttons through it.
     */
    private lateinit var binding: ThreeButtonBinding

    /**
     * Assigned in onAttach only when the host implements the interface; the click handlers read it
     * on each tap.
     */
    private lateinit var listener: StuffedCrustPizzaUpsellListener

    private fun setOnClickListeners() {
        // Button order: third upgrades to stuffed crust, second to pan crust, and first declines
        // both; the event labels match these choices.
        binding.thirdButton.setOnClickListener {
            CanadaAnalyticsUtils.postUpsellModalInteractionEvent("yes, upgrade to Parmesan Stuffed Crust")
            listener.onStuffedCrustPizzaAdded()
        }

        binding.secondButton.setOnClickListener {
            CanadaAnalyticsUtils.postUpsellModalInteractionEvent("yes, upgrade to Pan Crust")
            listener.onPanCrustPizzaAdded()
        }

        binding.firstButton.setOnClickListener {
            CanadaAnalyticsUtils.postUpsellModalInteractionEvent("no thanks")
            listener.onPanAndStuffedCrustPizzaRejected()
        }
    }

    private fun setup() {
        setOnClickListeners()
        // Posted from onCreateView, so the view event fires again whenever the view is recreated,
        // for example after a configuration change.
        CanadaAnalyticsUtils.postUpsellModalViewEvent()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StuffedCrustPizzaUpsellListener) {
            listener = context
        }
    }

    override fun onClick(v: View?) {
        OnClickBytecodeEntrypoint.onClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.dialog_stuffed_crust_upsell, container, false)
        binding = ThreeButtonBinding(
            view as ConstraintLayout, view.findViewById(R.id.stuffed_crust_upsell_btn_first),
            view.findViewById(R.id.stuffed_crust_upsell_btn_second), view.findViewById(R.id.stuffed_crust_upsell_btn_third)
        )
        setup()

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        // onStart runs after the dialog has been created, so its window can be sized here. The
        // null check covers the fragment being shown without a dialog.
        val dialog = dialog
        if (dialog != null) {
            // Full width, with the height sized to the content.
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    interface StuffedCrustPizzaUpsellListener {
        fun onPanCrustPizzaAdded()
        fun onStuffedCrustPizzaAdded()
        fun onPanAndStuffedCrustPizzaRejected()
        fun onPanStuffedCrustPizzaDialogDismissed()
    }

    companion object {

        val TAG = "StuffedAndPanCrustUpsellDialog"
    }
}

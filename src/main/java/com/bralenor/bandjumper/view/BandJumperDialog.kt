/*
 * Shows a modal dialog about a band jumper campaign's end date. The static show method formats the
 * end date, stores it and the campaign name as arguments, and shows the fragment. onAfterViews
 * then reads them back and picks one of two paragraph texts. The close button and the got-it
 * button both just dismiss the dialog.
 */
package com.bralenor.bandjumper.view

import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.utils.FormatUtil
import com.bralenor.views.custom.TextView

class BandJumperDialog /* Required empty public constructor */ : BaseDialogFragment() {
    override fun onAfterViews() {
        // requireArguments throws if the arguments were never set, so the dialog should be created
        // through show.
        val bundle = requireArguments()
        val endDate = bundle.getString(EXTRA_END_DATE)
        val campaignName = bundle.getString(EXTRA_CAMPAIGN_NAME)
        requireView().findViewById<ImageButton>(ca.vallerel.R.id.band_jumper_ib_close)
            .setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(ca.vallerel.R.id.band_jumper_tv_paragraph).apply {
            // Only a name equal to ACTIVATION_REQUIRED_CAMPAIGN gets the activation text. Any
            // other name, including null, gets the default paragraph. A null end date is passed to
            // the format string unchanged.
            text = if (campaignName == ACTIVATION_REQUIRED_CAMPAIGN) {
                getString(
                    ca.vallerel.R.string.band_jumper_dialog_paragraph_activation_required,
                    endDate
                )
            } else {
                getString(ca.vallerel.R.string.band_jumper_dialog_paragraph, endDate)
            }
            // Lets the paragraph scroll when its text is taller than its view.
            movementMethod = ScrollingMovementMethod()
        }
        requireView().findViewById<Button>(ca.vallerel.R.id.band_jumper_btn_got_it)
            .setOnClickListener { dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the title bar so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned view itself.
        return inflater.inflate(ca.vallerel.R.layout.dialog_band_jumper, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Makes the window span the full width, with a height that wraps its content. This is
            // done in onStart, after the dialog has been created.
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests a titleless style, and 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0)
    }

    companion object {
        private const val ACTIVATION_REQUIRED_CAMPAIGN = "BJ0222P20A"
        private const val EXTRA_CAMPAIGN_NAME = "com.bralenor.bandjumper.view.EXTRA_CAMPAIGN_NAME"
        private const val EXTRA_END_DATE = "com.bralenor.bandjumper.view.EXTRA_END_DATE"

        /**
         * @param fragmentManager Fragment manager to handle fragment
         * @param campaignCustomer campaign of the current user, giving its end date and name
         */
        fun show(fragmentManager: FragmentManager, campaignCustomer: CampaignCustomer) {
            val dialog = BandJumperDialog()
            val bundle = Bundle().apply {
                putString(
                    EXTRA_END_DATE,
                    campaignCustomer.endAt?.let { FormatUtil.formatDateBandJumper(it, true) }
                )
                putString(EXTRA_CAMPAIGN_NAME, campaignCustomer.campaignName)
            }
            dialog.arguments = bundle
            // The tag lets the fragment manager find this dialog later by name.
            dialog.show(fragmentManager, "BandJumperDialog")
        }
    }
}

/*
 * Shows a full-width dialog with no title, an instruction text with one phrase colored red, a
 * legal text whose link part opens a terms page in a browser, and a close button. The style and
 * window feature remove the title, onStart widens the window, and onAfterViews fills the texts and
 * wires the close button once the view exists.
 */
package com.bralenor.storecheckin.duc.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.utils.makePartLink
import com.bralenor.utils.openOnlyBrowserImplicitIntent

class Dcd2MgDetailsDialog : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remove dialog's title
        setStyle(STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    /**
     * Together with the style set in onCreate, this removes the title; Android only accepts a
     * window feature request before the dialog content is set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        (super.onCreateDialog(savedInstanceState) as Dialog).apply {
            // Remove dialog's title
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_dcd_2_mg_details, container, false)

    /**
     * Runs on each start, once the dialog window exists, so the default dialog width gives way to
     * full screen width while height follows the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onAfterViews() {
        setUpFirstText()
        setUpLegalText()
        requireView().findViewById<ImageButton>(R.id.dcd_2_mg_details_ib_close).setOnClickListener {
            dismiss()
        }
    }

    private fun setUpFirstText() {
        val textView = requireView().findViewById<TextView>(R.id.dcd_2_mg_details_tv)

        val mgDescription1 = getString(R.string.dcd_2_mg_instruction)
        val mgDescription1Red = getString(R.string.dcd_2_mg_instruction_find_free_pizza)
        val mgDescription1White = getString(R.string.dcd_2_mg_instruction_get_details)

        // Builds the shown text by cutting the white part out of the full instruction and trimming
        // leftover spaces, so a full text "Find X. Get details." with white part "Get details."
        // becomes "Find X.".
        val mgDescription1RedRegex1 = mgDescription1.replace(mgDescription1White, "")

        val mgDescription1RedRegex2 = mgDescription1RedRegex1.trim()

        val spannableString = SpannableString(mgDescription1RedRegex2)

        // The span covers exactly the red phrase, so a start of 5 and a phrase length of 10 give
        // an end of 15; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge uncolored.
        val startIndex = mgDescription1RedRegex2.indexOf(mgDescription1Red)

        val endIndex = startIndex + mgDescription1Red.length

        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.dcd_2_mg_red)
            ),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.setText(spannableString)
    }

    private fun setUpLegalText() {
        // makePartLink gets the whole legal text, the part to show as a link, its color and the
        // click action, which opens LINK in a browser.
        val fullText = getString(R.string.dcd_2_mg_details_6)
        val hyperlinkText = getString(R.string.dcd_2_mg_details_6_hyper_link)
        requireView().findViewById<TextView>(R.id.dcd_2_mg_details_tv_legal).makePartLink(
            fullText,
            hyperlinkText,
            R.color.dcd_2_mg_blue
        ) {
            openOnlyBrowserImplicitIntent(requireContext(), LINK)
        }
    }

    private companion object {
        const val LINK = "https://cache.storefront.example/mobile/dcd2mg_terms.html"
    }
}

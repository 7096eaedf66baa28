/*
 * Shows a title-less dialog for the auto-enrolled case. It is built from a view binding that is
 * only valid between onCreateView and onDestroyView. Once the view exists, onAfterViews fills in
 * the terms text, the main button and the underlined heading, and wires the close control. The
 * terms text gets three clickable spans. Each span is placed by searching the full terms string
 * for a localized link phrase, and opens its fixed URL through a browser intent when tapped.
 */
package com.bralenor.loyalty.view.dialogs

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ca.vallerel.R
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.views.custom.FontUtil
import ui.binding.DialogLoyaltyAutoEnrolledBinding

class LoyaltyAutoEnrolledDialog : DialogFragment() {

    private var _binding: DialogLoyaltyAutoEnrolledBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it may only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    /**
     * Each of these three targets is paired with one link phrase in buildSpannable.
     */
    private val learnMoreUrl = "https://www.shop.example/en/pages/customer/#!/customer/rewards/"
    private val customerSupportUrl = "https://support.shop.example/index.html"
    private val termsAndConditionUrl = "https://www.shop.example/en/pages/rewards/#!/rewards/"

    companion object {
        fun newInstance(): LoyaltyAutoEnrolledDialog {
            return LoyaltyAutoEnrolledDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set in onCreate, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the dialog attaches the returned root itself.
        _binding = DialogLoyaltyAutoEnrolledBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after _binding has been set, so every setup step can read binding safely.
        onAfterViews()
    }

    private fun onAfterViews() {
        setupTerms()
        setupButton()
        setupGreatNews()
        binding.close.setOnClickListener {
            dismiss()
        }
    }

    private fun setupTerms() {
        val termsString = getString(R.string.loyalty_auto_enrolled_dialog_terms)
        binding.terms.apply {
            setLinksClickable(true)
            // Without LinkMovementMethod the ClickableSpans would still be drawn, but taps would
            // never reach their onClick.
            movementMethod = LinkMovementMethod.getInstance()
            // The SPANNABLE buffer type keeps the spans on the text instead of flattening it to
            // plain characters.
            setText(buildSpannable(context, termsString), android.widget.TextView.BufferType.SPANNABLE)
        }
    }

    private fun setupButton() {
        binding.button.apply {
            setOnClickListener {
                dismiss()
            }
            FontUtil.applyDominosFont(this)
        }
    }

    private fun setupGreatNews() {
        val greatNewsString = requireContext().getString(R.string.loyalty_auto_enrolled_dialog_great_news)
        // The span runs from 0 to the string length, so the whole heading is underlined; an empty
        // string gives a zero-length span and no visible underline.
        val spannableString = SpannableString(greatNewsString)

        // Add underline
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            greatNewsString.length,
            0
        )

        binding.greatNews.text = spannableString
    }

    override fun onDestroyView() {
        // The binding is cleared before super so the destroyed views are no longer referenced;
        // nothing may read binding after this.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Attaches one clickable span to each link phrase found inside termsString and returns the
     * result for setupTerms.
     */
    private fun buildSpannable(
        context: Context,
        termsString: String
    ): SpannableString {
        val spannable = SpannableString(termsString)
        val learnMoreText = context.getString(R.string.loyalty_auto_enrolled_dialog_terms_learn_more)
        val customerSupportText = context.getString(R.string.loyalty_auto_enrolled_dialog_terms_customer_support)
        val termsLinkText = context.getString(R.string.loyalty_auto_enrolled_dialog_terms_view_terms)

        // indexOf finds only the first match, so a phrase that appears twice is linked once. Each
        // phrase must occur in the terms string: a missing phrase gives -1 and the matching
        // setSpan throws. For example, terms "Tap here." with phrase "here" give index 4 and a
        // span from 4 to 8.
        val learnMoreSpanIndex = termsString.indexOf(learnMoreText)
        val customerSupportSpanIndex = termsString.indexOf(customerSupportText)
        val termsLinkSpanIndex = termsString.indexOf(termsLinkText)

        val learnMoreLink = clickableLink(context, learnMoreUrl)
        val customerSupportLink = clickableLink(context, customerSupportUrl)
        val termsLinkLink = clickableLink(context, termsAndConditionUrl)

        // EXCLUSIVE_EXCLUSIVE stops the span from growing if text is later inserted at either
        // edge.
        spannable.setSpan(
            learnMoreLink,
            learnMoreSpanIndex,
            learnMoreSpanIndex + learnMoreText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            customerSupportLink,
            customerSupportSpanIndex,
            customerSupportSpanIndex + customerSupportText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            termsLinkLink,
            termsLinkSpanIndex,
            termsLinkSpanIndex + termsLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    /**
     * Builds a new span for each URL that captures the context to open the link and to resolve the
     * link colour.
     */
    private fun clickableLink(
        context: Context,
        url: String
    ) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            context.openOnlyBrowserImplicitIntent(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Set after super, which applies the default link colour and underline, so this colour
            // replaces the default while the underline stays.
            ds.color = context.getColor(R.color.dominos_blue)
        }
    }
}

/*
 * Shows a dialog whose highlighted image and title image depend on a loyalty state that comes from
 * a view model. The view binding is inflated lazily on first access, so onCreateView and the later
 * bind helpers work on one shared view tree. onAfterViews first wires the close buttons and the
 * terms text, then observes dialogState and asks the view model to load it. Each emitted state
 * reveals one image and re-anchors the title below it. The terms text is parsed from HTML, and one
 * label inside it becomes a link that opens the rewards screen and closes the dialog.
 */
package com.bralenor.loyalty.view.emergencypizza

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import ca.vallerel.R
import com.bralenor.activities.ProfileActivity
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.loyalty.model.EmergencyPizzaDialogState
import com.bralenor.loyalty.viewmodel.EmergencyPizzaDialogViewModel
import databinding.DialogEmergencyPizzaLoyaltyBinding

/**
 * Dialog showing the Emergency Pizza loyalty state, with a link to the rewards terms.
 */
class EmergencyPizzaDialog() : BaseDialogFragment(), DigitalWalletBindings {

    /**
     * Lazy, so the same binding instance is returned from onCreateView and used by every bind
     * method; it inflates with the fragment's context on first access.
     */
    private val binding by lazy { createBinding() }

    private val viewModel: EmergencyPizzaDialogViewModel by viewModels()

    private fun bindDialogDefaults() = with(binding) {
        dialogEmgLoyaltyClose.setOnClickListener { dismiss() }
        dialogEmgLoyaltyButton.setOnClickListener { dismiss() }

        dialogEmgLoyaltyTerms.linksClickable = true
        // Links take the ordinary text color, so the terms link looks like the surrounding text.
        dialogEmgLoyaltyTerms.setLinkTextColor(dialogEmgLoyaltyTerms.currentTextColor)
        // Without LinkMovementMethod, the ClickableSpan attached by termsSpannable would not
        // receive taps.
        dialogEmgLoyaltyTerms.movementMethod = LinkMovementMethod.getInstance()
        val termsContext = dialogEmgLoyaltyTerms.context
        val termsHtml = Html.fromHtml(
            dialogEmgLoyaltyTerms.context.getString(R.string.loyalty_emg_dialog_terms_and_condition),
            Html.FROM_HTML_MODE_LEGACY
        )
        // The text is stored as a Spannable buffer, which keeps the clickable span attached in the
        // view.
        dialogEmgLoyaltyTerms.setText(
            termsSpannable(termsContext, termsHtml),
            android.widget.TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Maps each state to one image view and a title drawable; TwoOrdersAwayBreadBites,
     * OneOrderAwayBreadBites and BreadBites share the parmesan bread image view and differ only in
     * the title drawable.
     */
    private fun bindDialogState(state: EmergencyPizzaDialogState) = with(binding) {
        when (state) {
            EmergencyPizzaDialogState.TwoOrdersAwayBreadBites -> bindImages(
                dialogEmgLoyaltyImageParmesanBread,
                R.drawable.img_emg_pizza_2_orders_away
            )
            EmergencyPizzaDialogState.OneOrderAwayBreadBites -> bindImages(
                dialogEmgLoyaltyImageParmesanBread,
                R.drawable.img_emg_pizza_1_order_away
            )
            EmergencyPizzaDialogState.BreadBites -> bindImages(
                dialogEmgLoyaltyImageParmesanBread,
                R.drawable.img_emg_pizza_congratulations_parmesan_bread
            )
            EmergencyPizzaDialogState.CheesyBread -> bindImages(
                dialogEmgLoyaltyImageCheesyBread,
                R.drawable.img_emg_pizza_congratulations_cheesy_bread
            )
            EmergencyPizzaDialogState.Pizza -> bindImages(
                dialogEmgLoyaltyImagePizza,
                R.drawable.img_emg_pizza_congratulations_pizza
            )
        }
    }

    /**
     * Clones the parent's current constraints, so only the title's start, end and top links change
     * and the other views keep their layout.
     */
    private fun bindImages(image: ImageView, @DrawableRes title: Int) = with(binding) {
        image.visible()

        // Center the title horizontally and place it right below the shown image
        val constraintSet = ConstraintSet()
        constraintSet.apply {
            clone(dialogEmgLoyaltyParent)
            connect(dialogEmgLoyaltyTitle.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(dialogEmgLoyaltyTitle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(dialogEmgLoyaltyTitle.id, ConstraintSet.TOP, image.id, ConstraintSet.BOTTOM)
            applyTo(dialogEmgLoyaltyParent)
        }

        dialogEmgLoyaltyTitle.visible()
        // The title is an image view, so the state's drawable is its content.
        dialogEmgLoyaltyTitle.setImageResource(title)
    }

    private fun termsClickableSpan(context: Context): ClickableSpan {
        return object : ClickableSpan() {
            /**
             * Uses the context captured when the span was built, not the tapped widget's, then
             * dismisses the dialog after starting the rewards screen.
             */
            override fun onClick(widget: View) {
                startActivity(
                    ProfileActivity.IntentBuilder(context)
                        .navigateToRewards()
                        .build()
                )
                dismiss()
            }
        }
    }

    private fun termsSpannable(context: Context, text: Spanned): SpannableString =
        SpannableString(text).apply {
            val termsLabel = context.getString(R.string.loyalty_emg_dialog_terms_and_condition_here_label)
            // Takes the first occurrence of the label in the parsed text; for example, a label of
            // length 4 found at index 20 is spanned from 20 up to 24, end excluded.
            val labelStartIndex = text.indexOf(termsLabel)
            setSpan(
                termsClickableSpan(context),
                labelStartIndex,
                labelStartIndex + termsLabel.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

    /**
     * Inflated without a parent container, so no parent layout params are applied to the root.
     */
    private fun createBinding() = DialogEmergencyPizzaLoyaltyBinding.inflate(LayoutInflater.from(context))

    override fun onAfterViews() {
        bindDialogDefaults()

        with(viewModel) {
            // The fragment is the lifecycle owner, so observation ends when the dialog is
            // destroyed.
            dialogState.observe(this@EmergencyPizzaDialog) {
                bindDialogState(it)
            }

            // Called after the observer is registered, so a state published by this load reaches
            // bindDialogState.
            loadDialogState(session)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog window exists, so the no-title style and dialog theme
        // take effect.
        setStyle(STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the lazily created root; the container is not used.
        return binding.root
    }

    companion object {
        /**
         * Creates a new instance of the dialog.
         */
        fun instance(): EmergencyPizzaDialog {
            return EmergencyPizzaDialog()
        }
    }
}

/*
 * Renders the checkout delivery-instructions section in one of two modes that bindView picks from
 * the contactless type. Every type other than AVAILABLE gets a mandatory block with a title, one
 * or two bullets and a learn-more link. AVAILABLE gets an optional block that either relabels the
 * field for DTM or hotspot delivery or offers a leave-at-the-door checkbox. bindView always
 * prepares the instructions field first, recording its base height and attaching a counter, and
 * only then builds the mode's block. updateContactlessInst grows or shrinks that field, and
 * isContactlessOrder decides whether it is single-line and whether its text is cut.
 */
package com.bralenor.views.checkout

import android.content.Context
import android.text.Html
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.activities.ClaimPointsWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.BaseLinearLayout
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.dto.Contactless
import com.bralenor.contactless.dto.DialogData
import com.bralenor.utils.CharacterCountTextWatcher
import com.bralenor.utils.makeLink
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

/**
 * Zero Contact View shows the Delivery instructions section,
 * either in a mandatory contactless state or with an optional leave-at-the-door choice.
 */
class ZeroContactView : BaseLinearLayout {

    private lateinit var etDeliveryInstructions: EditText
    private lateinit var tvDeliveryInstructionsCount: TextView

    // Tells is view shows in mandatory state, else optionally
    private var isMandatoryView = false
    /**
     * True in mandatory mode, false for DTM or hotspot delivery, and it follows the checkbox for
     * leave-at-the-door. When false, the field becomes single-line on resize and text longer than
     * 70 characters is cut.
     */
    private var isContactlessOrder = true
    /**
     * Base field height taken from the layout params. It stays -1 until setUpDeliveryInstructions
     * runs, and it is scaled by 1.5 on expand, so 100 becomes 150.
     */
    private var deliveryInstHeight = -1
    /**
     * Created in setUpDeliveryInstructions. Before that, the null-checked call in
     * updateContactlessInst does nothing.
     */
    private var textWatcher: CharacterCountTextWatcher? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAfterViews() {
        etDeliveryInstructions = getViewById(R.id.zero_contact_et_delivery_instructions) as EditText
        tvDeliveryInstructionsCount = getViewById(R.id.zero_contact_tv_delivery_instructions_limit_count) as TextView
    }

    /**
     * Builds the spoken description from the tooltip template using the item's position, the total
     * count and its visible text, for example item 1 of 3.
     */
    private fun accessibilityDresser(itemView: TextView, count: Int, allItemsCount: Int) {
        itemView.contentDescription = String.format(getString(R.string.accessibility_list_tooltip), count, allItemsCount, itemView.text)
    }

    private fun setUpDeliveryInstructions(
        deliveryInstructions: String?,
        isHotspotDelivery: Boolean,
        isDtm: Boolean,
        isMandatory: Boolean
    ) {
        // Hotspot and DTM orders get their own label and hint, and the title's description reads
        // the label followed by the hint.
        if(isHotspotDelivery || isDtm) {
            val ppdTitle = getViewById(R.id.zero_contact_et_delivery_instructions_title) as TextView
            ppdTitle.setText(R.string.ppd_delivery_instructions_label)
            ppdTitle.contentDescription = "${getString(R.string.ppd_delivery_instructions_label)} ," +
                getString(R.string.hotspot_delivery_instruction_hint)
            etDeliveryInstructions.setHint(R.string.hotspot_delivery_instruction_hint)
        }
        etDeliveryInstructions.setText(deliveryInstructions)
        etDeliveryInstructions.filters = DEFAULT_INST_LENGTH_FILTER
        // deliveryInstHeight is read from layoutParams.height, not from the size this measure
        // produces.
        etDeliveryInstructions.measure(0, 0) // take instruction height
        deliveryInstHeight = etDeliveryInstructions.layoutParams.height
        // The starting count is 0 for null or blank text, so three spaces count as 0 while 70
        // characters count as 70.
        textWatcher = CharacterCountTextWatcher(
            etDeliveryInstructions.context,
            tvDeliveryInstructionsCount,
            if(deliveryInstructions.isNullOrBlank()) 0 else deliveryInstructions.length
        )
        etDeliveryInstructions.addTextChangedListener(textWatcher)
        // Focus shows the counter. Only in mandatory mode does focus also expand the field to 150
        // characters, and losing focus shrinks it back.
        etDeliveryInstructions.setOnFocusChangeListener { _, hasFocus ->
            tvDeliveryInstructionsCount.visibility = if (hasFocus) View.VISIBLE else View.GONE
            if(isMandatory) {
                updateContactlessInst(hasFocus)
            }
        }
    }

    private fun setUpMandatoryView(
        contactless: Contactless,
        type: ContactlessType,
        listener: ZeroContactListener
    ) {
        isContactlessOrder = true // mandatory, force to zero contact
        // REQUIRED_CASHLESS uses requiredDeliveryInst, and every other non-AVAILABLE type uses
        // requiredCashEnabledDeliveryInst. The not-null assertions on the option, its title and
        // option1 throw if they are missing.
        val contactlessOption =
            if (type == ContactlessType.REQUIRED_CASHLESS) contactless.requiredDeliveryInst else
                contactless.requiredCashEnabledDeliveryInst
        (getViewById(R.id.zero_contact_tv_mandatory_title) as TextView).text =
            Html.fromHtml(contactlessOption!!.title!!, Html.FROM_HTML_MODE_LEGACY)
        val tvPoint1 = (getViewById(R.id.zero_contact_tv_mandatory_point1) as TextView)
        val tvPoint2 = (getViewById(R.id.zero_contact_tv_mandatory_point2) as TextView)
        // The count starts at 2 for point 1 and the learn-more row, and a non-blank option2 raises
        // it to 3.
        var itemsCount = 2
        tvPoint1.text = getBulletPoint(contactlessOption.option1!!)
        contactlessOption.option2?.run {
            if (this.isNotBlank()) {
                tvPoint2.text = getBulletPoint(this)
                tvPoint2.visibility = View.VISIBLE
                itemsCount++
            }
        }
        val tvLearnMore = (getViewById(R.id.zero_contact_tv_mandatory_learn_more) as TextView)
        tvLearnMore.text = getBulletPoint(getString(R.string.contactless_learn_more))
        // The dialog data is chosen when the link is tapped. REQUIRED shows dialogRequiredData,
        // and any other type shows dialogRequiredCashlessData, which must be non-null.
        tvLearnMore.makeLink(
            getString(R.string.contactless_learn_more),
            { listener.showContactlessInfoDialog(
                if(type == ContactlessType.REQUIRED) {
                    contactless.dialogRequiredData
                } else {
                    contactless.dialogRequiredCashlessData
                }!!
            ) }
        )
        (getViewById(R.id.zero_contact_ll_mandatory_container) as LinearLayout).visibility = View.VISIBLE

        // Accessibility descriptions
        accessibilityDresser(tvPoint1, 1, itemsCount)
        // This repeats the blank check from above so that point 2 is described only when it was
        // shown.
        contactlessOption.option2?.run {
            if (this.isNotBlank()) {
                accessibilityDresser(tvPoint2, 2, itemsCount)
            }
        }
        // The learn-more row is always announced last, for example 3 of 3, or 2 of 2 when option2
        // is blank.
        accessibilityDresser(tvLearnMore, itemsCount, itemsCount)
    }

    private fun setUpOptionalView(
        isDtm: Boolean,
        isHotspotDelivery: Boolean,
        listener: ZeroContactListener
    ) {
        // Optional mode starts as non-contactless. setupLeaveAtDoor may set it back to true from
        // the saved checkbox state.
        isContactlessOrder = false
        if(isDtm || isHotspotDelivery) {
            setupForDtmOrHotspot()
        } else {
            setupLeaveAtDoor(listener)
        }
    }

    private fun setupForDtmOrHotspot() {
        (getViewById(R.id.zero_contact_dv_line_divider) as View).setViewGone()
        (getViewById(R.id.zero_contact_et_delivery_instructions_sub_title) as TextView)
            .text = getString(R.string.deliver_to_me_delivery_instruction_sub)
        etDeliveryInstructions.setHint(getString(R.string.deliver_to_me_delivery_instruction_hint))
    }

    /**
     * Hides the divider and the title, restyles the subtitle as the regular-instructions hint and
     * shows the checkbox block. The note and the checkbox both start from
     * session.isContactlessDeliveryCheck.
     */
    private fun setupLeaveAtDoor(listener: ZeroContactListener) {
        (getViewById(R.id.zero_contact_dv_line_divider) as View).setViewGone()
        (getViewById(R.id.zero_contact_et_delivery_instructions_title) as View).setViewGone()
        val subtitle = (getViewById(R.id.zero_contact_et_delivery_instructions_sub_title) as TextView).apply {
            setTextColor(ContextCompat.getColor(context, R.color.grey_dark))
            changeFont(0)
        }
        val tvNote = (getViewById(R.id.zero_contact_et_delivery_instructions_note) as TextView)
        tvNote.text = Html.fromHtml(getString(R.string.contactless_delivery_instructions_note), Html.FROM_HTML_MODE_LEGACY)
        tvNote.visibility = if(session.isContactlessDeliveryCheck) View.VISIBLE else View.GONE
        (getViewById(R.id.zero_contact_cb_leave_at_door) as CheckBox).apply {
            // The initial state is applied before the listener is attached, so it fires no
            // callback or analytics event; the flag and field size are synced here instead.
            isChecked = session.isContactlessDeliveryCheck
            isContactlessOrder = isChecked
            if (isChecked) updateContactlessInst(true)
            // The flag is updated before resizing so that single-line mode and trimming follow the
            // new state. Unchecking with 120 characters typed keeps only the first 70, and then
            // the listener and analytics are told.
            setOnCheckedChangeListener { _, isChecked ->
                isContactlessOrder = isChecked
                updateContactlessInst(isChecked)
                listener.onContactlessOrderSelected(isChecked)
                tvNote.visibility = if (isChecked) View.VISIBLE else View.GONE
                Analytics.trackEvent(
                    Analytics.Builder("Checkout")
                        .eventName(if(isChecked) "Leave it at the door selected"
                        else "Leave it at the door deselected").build()
                )
            }
        }
        (getViewById(R.id.zero_contact_tv_optional_title) as TextView).text =
            getString(R.string.form_delivery_inst)
        subtitle.text = getString(R.string.regular_delivery_instruction_hint)
        (getViewById(R.id.zero_contact_cl_root_leave) as View).setViewVisible()
    }

    /**
     * Attaches view with instruction details: text, hint, etc
     */
    fun bindView(
        contactlessType: ContactlessType,
        contactless: Contactless,
        deliveryInstructions: String?,
        isHotspotDelivery: Boolean,
        listener: ZeroContactListener,
        isDtm:Boolean
    ) {
        // Any type other than AVAILABLE counts as mandatory, for both the flag and the focus
        // behavior.
        isMandatoryView = contactlessType != ContactlessType.AVAILABLE
        setUpDeliveryInstructions(
            deliveryInstructions,
            isHotspotDelivery,
            isDtm,
            contactlessType != ContactlessType.AVAILABLE
        )
        if (contactlessType == ContactlessType.AVAILABLE) {
            setUpOptionalView(isDtm, isHotspotDelivery, listener)
        } else {
            setUpMandatoryView(contactless, contactlessType, listener)
        }
    }

    private fun getBulletPoint(point: String): CharSequence {
        return BULLET_STRING + point
    }

    /**
     * Leading and trailing whitespace is removed, so input made only of spaces returns an empty
     * string.
     */
    fun getDeliveryInstructions() = etDeliveryInstructions.text.toString().trim();

    override fun getLayoutId() = R.layout.view_zero_contact

    /**
     * Passes the expand flag to the watcher's setLimit. Expanding applies 1.5 times the base
     * height and the 150-character filter, and collapsing restores the base height and the
     * 70-character filter.
     */
    private fun updateContactlessInst(expandInstField: Boolean) {
        textWatcher?.setLimit(expandInstField)
        if(expandInstField) {
            val deliveryInstMultiplierHeight =
                deliveryInstHeight * HEIGHT_MULTIPLIER_DELIVERY_INSTRUCTIONS
            updateDeliveryInstView(deliveryInstMultiplierHeight.toInt(), CONTACTLESS_INST_LENGTH_FILTER)
        } else {
            updateDeliveryInstView(deliveryInstHeight, DEFAULT_INST_LENGTH_FILTER)
        }
    }

    /**
     * Trimming happens before the new filter is set, because a LengthFilter only limits new input
     * and does not shorten text that is already in the field.
     */
    private fun updateDeliveryInstView(fieldHeight: Int, inputFilter: Array<InputFilter>) {
        // Cut ordered delivery instruction by max size
        if(!isContactlessOrder && etDeliveryInstructions.length() > MAX_DELIVERY_INST_LENGTH) {
            etDeliveryInstructions.setText(etDeliveryInstructions.text.subSequence(0, MAX_DELIVERY_INST_LENGTH))
        }
        etDeliveryInstructions.apply {
            // Contactless orders get a multi-line field. Other orders stay on one line.
            isSingleLine = !isContactlessOrder
            filters = inputFilter
            layoutParams.height = fieldHeight
        }
    }

    /**
     * Picks the French or the default page with LocalizationUtil.isFrenchLocale and opens it in
     * ClaimPointsWebActivity from this view's context.
     */
    private fun openZeroContactLearnMore() {
        val url = buildString {
            if(LocalizationUtil.isFrenchLocale()) append("https://restaurant.example/zero-contact-service-fr/")
            else append("https://restaurant.example/zero-contact-service/")
        }
        val intent = ClaimPointsWebActivity.IntentBuilder(context)
            .putUrl(url)
            .build()
        context.startActivity(intent)
    }

    interface ZeroContactListener {
        fun showContactlessInfoDialog(dialogData: DialogData)
        fun onContactlessOrderSelected(isContactless: Boolean)
    }

    companion object {
        /**
         * Applied to deliveryInstHeight and truncated to Int, so 101 becomes 151.
         */
        private const val HEIGHT_MULTIPLIER_DELIVERY_INSTRUCTIONS = 1.5
        /**
         * Limit while the field is expanded for contactless instructions.
         */
        private const val MAX_DELIVERY_CONTACTLESS_INST_LENGTH = 150
        /**
         * Limit while collapsed. It is also the length that non-contactless text is cut to on
         * resize.
         */
        private const val MAX_DELIVERY_INST_LENGTH = 70
        private val DEFAULT_INST_LENGTH_FILTER =
            arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_DELIVERY_INST_LENGTH))
        private val CONTACTLESS_INST_LENGTH_FILTER =
            arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_DELIVERY_CONTACTLESS_INST_LENGTH))
        /**
         * Prefix for every bullet row: a bullet followed by three tabs.
         */
        private const val BULLET_STRING = "•\t\t\t"
    }

}

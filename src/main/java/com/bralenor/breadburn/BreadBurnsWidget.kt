/*
 * Shows a loyalty points offer in checkout as a radio list of products, lets the user pick one to
 * request a coupon, and switches between pre and post redemption layouts. bind must come first: it
 * stores the Listener, fills the message and points text, logs analytics and builds the radio
 * buttons from the response's variant codes. A pick calls Listener.generateCoupon once and blocks
 * further picks until updateLayout re-enables them; with postActivation true it then shows the
 * text naming the picked product. The remove link hands removal to the Listener.
 */
package com.bralenor.breadburn

import android.content.Context
import androidx.core.text.HtmlCompat
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import databinding.BreadBurnsWidgetBinding
import java.util.Locale

class BreadBurnsWidget(context: Context) : FrameLayout(context) {

    /**
     * Display names and codes compared with the response's promotion code and variant codes;
     * TOTS_COUPON_CODE is only sent as analytics data.
     */
    companion object {
        const val BREAD_TWIST = "Bread Twists"
        const val STUFFED_CHEESY_BREAD = "Stuffed Cheesy Bread"
        const val TOTS_COUPON_CODE = "LTY027"
        const val TOTS_CODE = "tots"
        const val BREAD_TWIST_CODE = "breadtwists"
        const val GARLIC_BREAD_TWIST_CODE = "B8PCGT"
    }

    var binding: BreadBurnsWidgetBinding
    /**
     * lateinit and set in bind, so a remove or option tap before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bbListener: Listener
    /**
     * Lets one option pick through at a time; a pick clears it and only updateLayout sets it back.
     */
    private var allowClick = true
    /**
     * Name of the last picked product, used in the post redemption text; null until a pick.
     */
    private var currentProductName: String? = null

    init {
        binding = BreadBurnsWidgetBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        // OR-ing keeps the existing paint flags and only adds the underline.
        binding.bbTvRemove.paintFlags = binding.bbTvRemove.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.bbTvRemove.setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder("Checkout")
                    .eventName("Remove")
                    .build()
            )
            bbListener.removeBreadFromCart()
        }
    }

    interface Listener {
        fun generateCoupon(promotionCode: String, variantCode: String)
        fun removeBreadFromCart()
    }

    private fun initializeRB(buttonRadio: RadioButton) {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The -3 left margin shifts each option button slightly left.
        params.setMargins(-3, 0, 0, 0)
        buttonRadio.layoutParams = params
        buttonRadio.setTextColor(
            ContextCompat.getColor(
                buttonRadio.context,
                R.color.dominos_blue_new
            )
        )
        buttonRadio.setTypeface(null, Typeface.BOLD)
    }

    private fun postActivationWidgetVisible() {
        setViewGone(binding.bbClPreRedeem)
        setViewVisible(binding.bbClPostRedeem)
        // Clears the radio selection so the group is unchecked if the layout later returns to pre
        // activation.
        clearCheck()
        binding.bbTvAfterPurchase.text =
            context.getString(R.string.loyalty_bb_after_purchase, currentProductName)
    }

    private fun preActivationWidgetVisible() {
        setViewVisible(binding.bbClPreRedeem)
        setViewGone(binding.bbClPostRedeem)
    }

    private fun totsRedeemMessage(): String {
        return resources.getString(R.string.tots_campaign_redeem_message)
    }

    /**
     * first is the bread name and second the points, passed points first; e.g. breadtwists gives
     * (Bread Twists, 30), formatted with 30 then Bread Twists.
     */
    private fun breadTwistRedeemMessage(promoBreadDetailsPair: Pair<String, Int>): String {
        return resources.getString(
            R.string.loyalty_bb_details,
            promoBreadDetailsPair.second,
            promoBreadDetailsPair.first
        )
    }

    private fun addOptionsToRadioGroup(menuHelper: MenuHelper, response: Options) {
        // Buttons are appended to what bbRgOptions already holds, so each bind call adds another
        // full set of options.
        variantCodesListWithGarlicBreadInFirst(response.variantCodes).forEach { variantCode ->
            binding.bbRgOptions.addView(
                RadioButton(context).also { buttonRadio ->
                    buttonRadio.text = menuHelper.getProductFromVariantCode(variantCode).name
                    initializeRB(buttonRadio)
                    buttonRadio.setOnClickListener {
                        if (allowClick) {
                            // Cleared before analytics and the listener run, so quick repeat taps
                            // on any option call generateCoupon only once until updateLayout.
                            allowClick = false
                            currentProductName = buttonRadio.text.toString()
                            Analytics.trackEvent(
                                Analytics.Builder("Checkout")
                                    .eventName(
                                        String.format(
                                            "E.g. %s",
                                            currentProductName
                                        )
                                    )
                                    .apply {
                                        // Exact, case-sensitive match here, unlike redeemMessage,
                                        // which lowercases first.
                                        if (response.promotionCode == TOTS_CODE) {
                                            custom("coupon_code", TOTS_COUPON_CODE)
                                        }
                                    }
                                    .build()
                            )
                            // Passes the response's promotion code, not TOTS_COUPON_CODE, together
                            // with this button's variant code.
                            bbListener.generateCoupon(response.promotionCode, variantCode)
                        }
                    }
                }
            )
        }
        // No Thanks always comes last and only logs analytics: it neither calls the listener nor
        // clears allowClick.
        binding.bbRgOptions.addView(
            RadioButton(context).also { buttonRadio ->
                buttonRadio.text = buttonRadio.context.getString(R.string.dialog_no_thanks)
                initializeRB(buttonRadio)
                buttonRadio.setOnClickListener {
                    Analytics.trackEvent(
                        Analytics.Builder("Checkout")
                            .eventName("No Thanks")
                            .build()
                    )
                }
            }
        )
    }

    private fun redeemMessage(promotionCode: String?): String {
        // Lowercased with Locale.ROOT, so e.g. TOTS matches too; null or any other code falls
        // through to the bread message.
        return when (promotionCode?.lowercase(Locale.ROOT)) {
            TOTS_CODE -> totsRedeemMessage()
            else -> breadTwistRedeemMessage(
                translatePromoCodeToBreadType(promotionCode)
            )
        }
    }

    private fun trackBinding(promotionCode: String) {
        // Matching here is case-sensitive, while the redeem message ignores case; bbTvLegal is
        // made visible only for the exact bread twist code.
        when (promotionCode) {
            BREAD_TWIST_CODE -> {
                Analytics.trackPageView(
                    Analytics.Builder("Twists Offer - Shown")
                        .build()
                )
                Analytics.trackEvent(
                    Analytics.Builder("Checkout")
                        .eventName("Loyalty Points e.g.30")
                        .build()
                )
                setViewVisible(binding.bbTvLegal)
            }
            TOTS_CODE -> {
                Analytics.trackPageView(
                    Analytics.Builder("Tots Offer - Shown")
                        .build()
                )
                Analytics.trackEvent(
                    Analytics.Builder("Checkout")
                        .eventName("Loyalty Points e.g.40")
                        .build()
                )
            }
            else -> {
                Analytics.trackPageView(
                    Analytics.Builder("SCB Offer - Shown")
                        .build()
                )
                Analytics.trackEvent(
                    Analytics.Builder("Checkout")
                        .eventName("Loyalty Points e.g.40")
                        .build()
                )
            }
        }
    }

    fun bind(listener: Listener, points: Int, response: Options, menuHelper: MenuHelper) {
        // Analytics for the offer being shown are logged before the listener and views are set.
        trackBinding(response.promotionCode)
        bbListener = listener
        binding.bbTvRedeemMessage.text = redeemMessage(response.promotionCode)
        binding.bbTvCurrentPoints.text =
            HtmlCompat.fromHtml(resources.getString(R.string.loyalty_bb_current_points, points), HtmlCompat.FROM_HTML_MODE_LEGACY)
        addOptionsToRadioGroup(menuHelper, response)
    }

    private fun translatePromoCodeToBreadType(promotionCode: String?): Pair<String, Int> {
        // Any code other than breadtwists, ignoring case, maps to Stuffed Cheesy Bread at 40
        // points.
        return when {
            StringUtil.equalsIgnoreCase(
                promotionCode,
                BREAD_TWIST_CODE
            ) -> Pair(BREAD_TWIST, 30)
            else -> Pair(STUFFED_CHEESY_BREAD, 40)
        }
    }

    fun clearCheck() {
        binding.bbRgOptions.clearCheck()
    }

    fun updateLayout(postActivation: Boolean) {
        // Re-enables option picks whichever layout is shown.
        allowClick = true
        if (postActivation)
            postActivationWidgetVisible()
        else
            preActivationWidgetVisible()
    }

    /**
     * Works on a copy: e.g. [A, B8PCGT, C] becomes [B8PCGT, A, C], a list without that code keeps
     * its order, and if it occurs twice only the first occurrence moves.
     */
    private fun variantCodesListWithGarlicBreadInFirst(variantCodes: List<String>): List<String> {
        val codes = variantCodes.toMutableList()
        codes.firstOrNull { it == GARLIC_BREAD_TWIST_CODE }?.let {
            codes.remove(it)
            codes.add(0, it)
        }
        return codes
    }
}

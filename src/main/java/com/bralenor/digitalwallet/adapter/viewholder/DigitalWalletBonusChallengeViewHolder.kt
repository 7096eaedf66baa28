/*
 * Binds a bonus-challenge card in a RecyclerView list from a DigitalWalletBonusChallengeVO. bind
 * sets the subtitle and the expandable footer first, then picks one of three states from the
 * parsed order counts: a winner layout, a press-start button, or an orders-progress view chosen by
 * how many orders are required. The view lookups are resolved lazily on first use and kept for
 * this holder, so later binds reuse the same views and change only their state. Descriptions and
 * animations are driven by the same counts, and the description text falls back to string
 * resources when the offer gives none.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.components.BonusChallengePressStartButton
import com.bralenor.digitalwallet.components.BonusChallengePressStartButtonContext
import com.bralenor.digitalwallet.components.DigitalWalletAnimations
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.digitalwallet.components.bindOrHide
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeFiveOrders
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeFiveOrdersContext
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeFourOrders
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeOneOrder
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeThreeOrders
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeThreeOrdersContext
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeTwoOrders
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeTwoOrdersContext
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeWinnerComponent
import com.bralenor.digitalwallet.model.bonuschallenge.DigitalWalletBonusChallengeVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooter
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooterVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.dsl.extension.dp
import com.bralenor.utils.isVisible
import com.bralenor.views.custom.FontUtil
import ui.binding.DigitalWalletBonusChallengeBinding
import androidx.viewbinding.ViewBindings
import java.util.Locale

/**
 * The card layout is inflated with attachToRoot false because RecyclerView attaches item views
 * itself; context is kept for string and resource lookups during binding.
 */
class DigitalWalletBonusChallengeViewHolder (
    private val context: Context,
    viewGroup: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(context)
        .inflate(
            R.layout.view_digital_wallet_bonus_challenge_card,
            viewGroup,
            false
        )
), DigitalWalletBindings {

    /**
     * The first access runs every lookup, so a layout lacking any listed ID fails with a
     * NullPointerException naming that resource instead of failing later during binding.
     */
    private val binding by lazy {
        // Resolves every required view of the card, failing on the first one that is missing
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(itemView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(id)
                )

        val button = requireView<Button>(R.id.dw_bonus_challenge_button)
        val description = requireView<TextView>(R.id.dw_bonus_challenge_description)
        val fiveOrders = requireView<BonusChallengeFiveOrders>(R.id.dw_bonus_challenge_five_orders)
        val footer = requireView<TextView>(R.id.dw_bonus_challenge_footer)
        val footerContent = requireView<TextView>(R.id.dw_bonus_challenge_footer_content)
        val footerSection = requireView<ConstraintLayout>(R.id.dw_bonus_challenge_footer_section)
        val fourOrders = requireView<BonusChallengeFourOrders>(R.id.dw_bonus_challenge_four_orders)
        val oneOrder = requireView<BonusChallengeOneOrder>(R.id.dw_bonus_challenge_one_order)
        val pressStartButton = requireView<BonusChallengePressStartButton>(R.id.dw_bonus_challenge_press_start_button)
        val subtitle = requireView<TextView>(R.id.dw_bonus_challenge_subtitle)
        val threeOrders = requireView<BonusChallengeThreeOrders>(R.id.dw_bonus_challenge_three_orders)
        val title = requireView<ImageView>(R.id.dw_bonus_challenge_title)
        val twoOrders = requireView<BonusChallengeTwoOrders>(R.id.dw_bonus_challenge_two_orders)
        // The background view and both guidelines below are only checked for presence and are not
        // kept in the binding.
        requireView<View>(R.id.dw_bonus_challenge_white_background)
        val winnerTitle = requireView<com.bralenor.views.custom.TextView>(R.id.dw_bonus_challenge_winner_title)
        val winnerButton = requireView<BonusChallengeWinnerComponent>(R.id.dw_bonus_winner_button)
        requireView<Guideline>(R.id.guideline_end)
        requireView<Guideline>(R.id.guideline_start)
        // The result of this cast is unused; it throws ClassCastException if the inflated root is
        // not a CoordinatorLayout.
        itemView as CoordinatorLayout

        DigitalWalletBonusChallengeBinding(
            dwBonusChallengeButton = button,
            dwBonusChallengeDescription = description,
            dwBonusChallengeFiveOrders = fiveOrders,
            dwBonusChallengeFooter = footer,
            dwBonusChallengeFooterContent = footerContent,
            dwBonusChallengeFooterSection = footerSection,
            dwBonusChallengeFourOrders = fourOrders,
            dwBonusChallengeOneOrder = oneOrder,
            dwBonusChallengePressStartButton = pressStartButton,
            dwBonusChallengeSubtitle = subtitle,
            dwBonusChallengeThreeOrders = threeOrders,
            dwBonusChallengeTitle = title,
            dwBonusChallengeTwoOrders = twoOrders,
            dwBonusChallengeWinnerTitle = winnerTitle,
            dwBonusWinnerButton = winnerButton
        )
    }

    /**
     * Shows the winner pill with the offer's pill text, then chains two scale animations: grow to
     * 1.6x (delay 800, duration 600), and when that ends, return to normal size.
     */
    private fun bindWinnerButton(
        component: BonusChallengeWinnerComponent,
        offer: DigitalWalletOfferVO,
    ) = with(component) {
        visible()
        bind(offer.pillText)
        scaleAnimation(
            scaleX = 1.6f,
            scaleY = 1.6f,
            duration = 600,
            delay = 800,
            timeInterpolator = AnticipateInterpolator()
        ).withEndAction {
            // Starting the shrink from the end action makes it run only after the grow step
            // completes, not at the same time.
            component.startWinnerAnimation()
        }
    }

    /**
     * Scales the component back to 1x with a 1000 delay and a 600 duration, using the same
     * anticipate interpolator as the grow step.
     */
    private fun BonusChallengeWinnerComponent.startWinnerAnimation() {
        scaleAnimation(
            scaleX = 1f,
            scaleY = 1f,
            duration = 600,
            delay = 1000,
            timeInterpolator = AnticipateInterpolator()
        ).start()
    }

    /**
     * Replaces the regular header with the winner header; it is called only when ordersDone has
     * reached ordersRequired.
     */
    private fun bindWinnerLayout(
        offer: DigitalWalletOfferVO
    ) = with(binding) {
        val title = dwBonusChallengeTitle
        val winnerTitle = dwBonusChallengeWinnerTitle

        // Hide header regular layout
        title.invisible()
        // Subtitle and order button are set to gone and collapse their space, while title, footer
        // section and press-start button are set to invisible and keep theirs.
        dwBonusChallengeSubtitle.gone()
        // The footer section is also pulled up by 12 dp; the margin is changed only when its
        // layout params are ConstraintLayout.LayoutParams, otherwise it is left as it is.
        dwBonusChallengeFooterSection.run {
            invisible()
            (layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = (-12).dp
            invisible()
        }
        dwBonusChallengeButton.gone()
        dwBonusChallengePressStartButton.invisible()

        // Display winner header layout
        dwBonusChallengeDescription.setupDescription(
            offer.footer?.description
                ?: context.getString(R.string.bonus_challenge_winner_description)
        )
        winnerTitle.visible()
        winnerTitle.text = offer.headerTitle
            ?: context.getString(R.string.bonus_challenge_winner_title)
        // Starts the pill's grow-then-shrink animation each time a winner card is bound.
        bindWinnerButton(dwBonusWinnerButton, offer = offer)
    }

    /**
     * Maps each supported ordersRequired value (1 to 5) to a binder that takes ordersDone; any
     * other count has no entry, and the caller then shows no orders view.
     */
    private fun ordersEvaluation(
        expirationDate: String,
        offer: DigitalWalletOfferVO
    ): Map<Int, (Int) -> Unit> = with(binding) {
        // A null or non-numeric pendingOrders becomes 0, e.g. "2" gives 2 and "abc" gives 0.
        val pendingOrders = offer.pendingOrders?.toIntOrNull() ?: 0
        val one: (Int) -> Unit = {
            dwBonusChallengeOneOrder.run {
                // The second argument is true when at least one order is pending; a missing pill
                // text falls back to the default one-order string.
                bind(offer.pillText ?: this@DigitalWalletBonusChallengeViewHolder.context.getString(R.string.bonus_challenge_one_order_pill_default_text ), pendingOrders >= 1)
                startFadeInAnimation()
                // Each binder passes ordersDone as the index into its description array, so each
                // progress step can have its own text.
                setupDescription(it, expirationDate, this@DigitalWalletBonusChallengeViewHolder.context.resources.getStringArray(R.array.bonus_challenge_two_orders_description), offer)
            }
        }
        val two: (Int) -> Unit = {
            dwBonusChallengeTwoOrders.run {
                // The first flag is true only when exactly one of the two orders is done.
                bind(BonusChallengeTwoOrdersContext(it == 1, pendingOrders))
                startFadeInAnimation()
                setupDescription(it, expirationDate, this@DigitalWalletBonusChallengeViewHolder.context.resources.getStringArray(R.array.bonus_challenge_two_orders_description), offer)
            }
        }
        val three: (Int) -> Unit = {
            dwBonusChallengeThreeOrders.run {
                bind(BonusChallengeThreeOrdersContext(it, pendingOrders))
                startFadeInAnimation()
                setupDescription(it, expirationDate, this@DigitalWalletBonusChallengeViewHolder.context.resources.getStringArray(R.array.bonus_challenge_three_orders_description), offer)
            }
        }
        val four: (Int) -> Unit = {
            dwBonusChallengeFourOrders.run {
                bind(BonusChallengeFiveOrdersContext(it, pendingOrders))
                startFadeInAnimation()
                setupDescription(it, expirationDate, this@DigitalWalletBonusChallengeViewHolder.context.resources.getStringArray(R.array.bonus_challenge_five_orders_description), offer)
            }
        }
        val five: (Int) -> Unit = {
            dwBonusChallengeFiveOrders.run {
                bind(BonusChallengeFiveOrdersContext(it, pendingOrders))
                startFadeInAnimation()
                setupDescription(it, expirationDate, this@DigitalWalletBonusChallengeViewHolder.context.resources.getStringArray(R.array.bonus_challenge_five_orders_description), offer)
            }
        }

        return mapOf(
            1 to one,
            2 to two,
            3 to three,
            4 to four,
            5 to five
        )
    }

    /**
     * Looks up the binder for ordersRequired and calls it with ordersDone; the also block runs
     * even when the lookup gives null (e.g. ordersRequired 6), so the order button is still set
     * up. A null availability becomes an empty expiration date.
     */
    private fun DigitalWalletBonusChallengeBinding.setupOrdersView(
        offer: DigitalWalletOfferVO,
        ordersRequired: Int,
        ordersDone: Int
    ) = ordersEvaluation(offer.availability ?: "", offer)[ordersRequired]?.invoke(ordersDone).also {
        // The button is gone only when offerButton.enabled is true; a null offerButton or a null
        // enabled flag gives false, so the button is shown.
        dwBonusChallengeButton.setupOrderNowButton(offer.offerButton?.enabled?.not() ?: false) {
            offer.onClick.invoke()
        }
    }

    /**
     * Single-argument overload that sets the text directly; the four-argument overload below works
     * out the text and then calls this one.
     */
    private fun TextView.setupDescription(description: String) {
        text = description
    }

    /**
     * Picks the description text. A footer description wins; otherwise descriptions[ordersDone] is
     * formatted with the expiration date. If that index is out of range (e.g. ordersDone 3 with a
     * three-entry array), it returns and leaves the previous text in place.
     */
    private fun setupDescription(
        ordersDone: Int,
        expirationDate: String,
        descriptions: Array<String>,
        offer: DigitalWalletOfferVO
    ) {
        val description = offer.footer?.description
            ?: descriptions.getOrNull(ordersDone)?.let { String.format(it, expirationDate) }
            ?: return
        binding.dwBonusChallengeDescription.setupDescription(description)
    }

    /**
     * When shown, the button is re-enabled, relabelled and given a new click listener, which
     * replaces any listener set on an earlier bind of this holder.
     */
    private fun Button.setupOrderNowButton(isRestricted: Boolean, action: () -> Unit) {
        if (isRestricted) gone()
        else {
            visible()
            text = context.getText(R.string.order_now_caps)
            isEnabled = true
            setOnClickListener { action.invoke() }
            FontUtil.applyDominosFont(this)
        }
    }

    /**
     * bindOrHide receives ordersRequired as the value it checks and the subtitle as its view; the
     * block builds the HTML subtitle from offer description, orders required and expiration date,
     * in that order.
     */
    private fun DigitalWalletBonusChallengeBinding.setupSubtitle(
        subtitle: TextView,
        bonusChallenge: DigitalWalletBonusChallengeVO
    ) = bindOrHide(bonusChallenge.offer.ordersRequired, subtitle) { subtitleView ->
        val expirationDate = bonusChallenge.offer.availability ?: ""
        val ordersRequired = bonusChallenge.offer.ordersRequired ?: ""
        // Locale.ROOT keeps the uppercasing the same whatever the device locale is; without an
        // offer description, the default points string is used.
        val offerDescription =
            bonusChallenge.offer.offerDescription?.uppercase(Locale.ROOT)
                ?: subtitle.context.getString(R.string.bonus_challenge_default_points)
        val description = subtitle.context.getString(
            R.string.bonus_challenge_subtitle,
            offerDescription,
            ordersRequired,
            expirationDate
        )
        subtitleView.bindHtml(description)
    }

    /**
     * bindOrHide runs the block with the footer VO as its receiver (captured as vo) and the footer
     * section as footerView.
     */
    private fun setup(
        footer: DigitalWalletOfferFooterVO?,
        context: Context,
        view: DigitalWalletBonusChallengeBinding
    ) = bindOrHide(footer, view.dwBonusChallengeFooterSection) { footerView ->
        val vo = this

        view.run {
            val footerTitle = dwBonusChallengeFooter
            val footerContent = dwBonusChallengeFooterContent

            val title: String = vo.title(context)
            val showLess = context.getString(R.string.digital_wallet_loyalty_show_less)

            footerTitle.run {
                // The underline flag is ORed in so any paint flags already set are kept.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                text = title
            }

            footerContent.text = vo.content(context)

            // Tapping the footer section switches the content between shown and hidden, and
            // reports the change to the VO's onClick.
            footerView.setOnClickListener {
                val isContentVisible = footerContent.isVisible()
                // The action is chosen from the state before the toggle: content that was showing
                // reports Expanded, content that was hidden reports Collapsed.
                val footerAction = if (isContentVisible) {
                    DigitalWalletOfferFooter.Expanded
                } else {
                    DigitalWalletOfferFooter.Collapsed
                }
                footerContent.visibility = if (footerContent.isVisible()) View.GONE else View.VISIBLE
                // This reads the state after the toggle, so content that is now showing gives the
                // show-less label, and content that is now hidden gets the original title back.
                footerTitle.text = if (!footerContent.isVisible()) title else showLess
                vo.onClick?.invoke(footerAction)
            }
        }
    }

    /**
     * The constraints let one helper make any orders component visible and start its 400 fade-in,
     * as long as the component is a View and supplies both the binding and animation helpers.
     */
    private fun <T> T.startFadeInAnimation() where T : View, T : DigitalWalletBindings, T : DigitalWalletAnimations {
        visible()
        startAnimation(fadeIn(duration = 400))
    }

    /**
     * On tap, the campaign is marked started, then the button's hide runs and its callback sets
     * the button invisible and shows the orders view with the counts captured at bind time.
     */
    private fun setupPressStartButton(
        button: BonusChallengePressStartButton,
        bonusChallenge: DigitalWalletBonusChallengeVO,
        ordersRequired: Int,
        ordersDone: Int
    ) {
        button.bind(
            BonusChallengePressStartButtonContext(
                onClick = {
                    bonusChallenge.startCampaign()
                    button.hide {
                        button.invisible()
                        binding.setupOrdersView(
                            bonusChallenge.offer,
                            ordersRequired = ordersRequired,
                            ordersDone = ordersDone
                        )
                    }
                }
            )
        )
    }

    /**
     * Null or non-numeric counts become 0, so when both are missing, 0 >= 0 selects the winner
     * layout.
     */
    private fun DigitalWalletBonusChallengeBinding.setupOrdersState(
        bonusChallenge: DigitalWalletBonusChallengeVO
    ) {
        val ordersRequired = bonusChallenge.offer.ordersRequired?.toIntOrNull() ?: 0
        val ordersDone = bonusChallenge.offer.ordersDone?.toIntOrNull() ?: 0

        // Restore the regular header; the winner layout hides it again when needed.
        dwBonusChallengeTitle.visible()
        dwBonusChallengeWinnerTitle.gone()

        // E.g. required 3: done 3 shows the winner layout; done 0 before the campaign starts shows
        // press-start; done 1, or done 0 after starting, shows the orders view.
        if (ordersDone >= ordersRequired) {
            bindWinnerLayout(bonusChallenge.offer)
        } else if (ordersDone <= 0 && bonusChallenge.campaignStarted.not()) {
            setupPressStartButton(
                dwBonusChallengePressStartButton,
                bonusChallenge,
                ordersRequired,
                ordersDone
            )
            // A footer placeholder from the offer takes priority over the default press-start
            // description.
            dwBonusChallengeDescription.setupDescription(
                bonusChallenge.offer.footer?.descriptionPlaceHolder
                    ?: context.getString(R.string.bonus_challenge_press_start_description)
            )
        } else {
            setupOrdersView(bonusChallenge.offer, ordersRequired, ordersDone = ordersDone)
        }
    }

    /**
     * setupOrdersState runs last, so the winner layout's hiding of the subtitle and footer section
     * comes after those two steps have bound them.
     */
    fun bind(bonusChallenge: DigitalWalletBonusChallengeVO) = with(binding) {
        setupSubtitle(dwBonusChallengeSubtitle, bonusChallenge)
        setup(
            bonusChallenge.offer.footer,
            context,
            binding
        )
        setupOrdersState(bonusChallenge)
    }
}

/*
 * Binds one offer VO onto an inflated offer card row. bind runs in a fixed order: card click,
 * header, state, image, body texts, action button, optional footer, accessibility order, lock
 * styling and badge subtitle. Most views go through bindOrHide, whose lambda gets the VO value as
 * receiver and the target view as argument, so inside those lambdas `this` is the value rather
 * than the Context. The offer's lock flag is read by the image, button and lock-context steps,
 * which grey out or recolour the card. Views are looked up from itemView on every bind through
 * viewOf, so the holder keeps no view references between binds.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bumptech.glide.Glide
import com.bralenor.digitalwallet.adapter.accessibility.AccessibilityViewRoot
import com.bralenor.digitalwallet.adapter.accessibility.orderIn
import com.bralenor.digitalwallet.components.CollapsibleCardView
import com.bralenor.digitalwallet.components.DigitalWalletBadge
import com.bralenor.digitalwallet.components.DigitalWalletBadgeBinding
import com.bralenor.digitalwallet.components.DigitalWalletBadgeContext
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.digitalwallet.components.bindOrHide
import com.bralenor.digitalwallet.model.offer.DigitalWalletBadgeVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooter
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooterVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferImageVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferStateVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import androidx.core.view.isVisible
import com.bralenor.views.custom.FontUtil
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Inflates the card layout with attachToRoot false, as RecyclerView requires; the Context is kept
 * for colour, drawable and image lookups during bind.
 */
class DigitalWalletOfferCardViewHolder(
    private val context: Context,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_offer_card, parent, false),
), DigitalWalletBindings {

    fun bind(offer: DigitalWalletOfferVO) {
        // Inside this block `this` is the Context, except within bindOrHide lambdas, where it is
        // the bound value.
        with(context) {
            // offer card
            offer.setupCardClick(viewOf<CollapsibleCardView>(R.id.dw_card))

            // offer card header
            bindOrHide(offer.headerTitle, viewOf<TextView>(R.id.dw_offer_card_header_tv_title)) { title ->
                title.text = uppercase()
            }
            setupState(offer.offerState, this)

            // offer card body
            setup(offer.offerImage, this, offer.lock, offer.promoCode?.code)
            bindOrHide(offer.offerTitle, viewOf<TextView>(R.id.dw_offer_card_tv_title)) { title ->
                title.bindHtml(this)
            }
            bindOrHide(offer.offerSubtitle, viewOf<TextView>(R.id.dw_offer_card_tv_subtitle)) { title ->
                title.bindHtml(this)
            }
            bindOrHide(offer.offerDescription, viewOf<TextView>(R.id.dw_offer_card_tv_description)) { description ->
                description.bindHtml(this)
            }
            // Locked offers get the disabled button background, but whether the button is enabled
            // comes from the button VO, not from the lock flag.
            setupButton(offer.offerButton, context, isLock = offer.lock)

            // card footer
            if (offer.id == "CDROP") {
                // The footer is bound only when the offer id is exactly "CDROP".
                setup(offer.footer, context)
            }

            // accessibility order
            offer.accessibilityOrder?.orderIn(AccessibilityViewRoot(itemView))

            // lock context
            setupLockContext(offer)

            // badge
            bindOrHide(offer.badgeSubtitle, viewOf<TextView>(R.id.dw_offer_card_badge_subtitle)) { subtitle ->
                subtitle.bindHtml(this)
            }
        }
    }

    /**
     * Each property here is set in both the locked and unlocked branch, so a recycled card does
     * not keep the previous offer's look. Example: with lock true, the header and title use
     * digital_wallet_lock_background, the subtitle uses digital_wallet_lock_light_background, and
     * the lock image is VISIBLE.
     */
    private fun setupLockContext(offer: DigitalWalletOfferVO) {
        with(context) {
            viewOf<View>(R.id.dw_offer_header).setBackgroundColor(
                when (offer.lock) {
                    true -> colorOf(R.color.digital_wallet_lock_background)
                    false -> colorOf(R.color.dominos_blue_new)
                },
            )

            // offer.badge(context) picks the badge VO, and badgeState turns it into the view's
            // context, with enable tied to the lock flag.
            bindOrHide(offer.badge(context), viewOf<DigitalWalletBadge>(R.id.dw_offer_badge)) { badge ->
                badge.bind(badgeState(offer, this))
            }

            // The alertingMessage value only decides whether the new-label image is bound; its
            // content is not read, and the image switches to the disabled drawable when locked.
            bindOrHide(offer.alertingMessage, viewOf<ImageView>(R.id.dw_new_badge)) { badge ->
                when (offer.lock) {
                    true -> badge.setImageResource(R.drawable.ic_new_label_complete_disabled)
                    false -> badge.setImageResource(R.drawable.ic_new_label_complete)
                }
            }

            viewOf<TextView>(R.id.dw_offer_card_tv_title).setTextColor(
                colorOf(
                    if (offer.lock) {
                        R.color.digital_wallet_lock_background
                    } else {
                        R.color.dominos_blue_new
                    },
                ),
            )

            viewOf<TextView>(R.id.dw_offer_card_tv_subtitle).setTextColor(
                colorOf(
                    if (offer.lock) {
                        R.color.digital_wallet_lock_light_background
                    } else {
                        R.color.dominos_red
                    },
                ),
            )

            viewOf<View>(R.id.dw_offer_card_iv_image_lock).visibility = if (offer.lock) View.VISIBLE else View.GONE
        }
    }

    /**
     * ContextCompat resolves the colour resource to an ARGB int on API levels where
     * Context.getColor is not available.
     */
    private fun Context.colorOf(@ColorRes resource: Int): Int {
        return ContextCompat.getColor(this, resource)
    }

    /**
     * The when has no else branch, so adding a case to DigitalWalletBadgeVO stops this from
     * compiling until it is mapped. MemberOnly shows its own title uppercased, BonusChallenge
     * takes no title from the VO, and both are enabled only for unlocked offers.
     */
    private fun badgeState(offer: DigitalWalletOfferVO, badge: DigitalWalletBadgeVO): DigitalWalletBadgeContext {
        return when (badge) {
            is DigitalWalletBadgeVO.MemberOnly -> DigitalWalletBadgeContext(
                title = badge.title.uppercase(),
                enable = !offer.lock,
                badgeBinding = DigitalWalletBadgeBinding.MemberOnly,
            )

            is DigitalWalletBadgeVO.BonusChallenge -> DigitalWalletBadgeContext(
                title = "",
                enable = !offer.lock,
                badgeBinding = DigitalWalletBadgeBinding.BonusChallenge,
            )
        }
    }

    /**
     * With a non-null state, this points the header state group at its four member views and then
     * hides the group; in ConstraintLayout that hides those members too. A null state leaves the
     * group untouched.
     */
    private fun setupState(offerState: DigitalWalletOfferStateVO?, context: Context) {
        if (offerState != null) {
            viewOf<Group>(R.id.dw_offer_header_state).run {
                setReferencedIds(
                    intArrayOf(
                        R.id.dw_offer_card_state_background,
                        R.id.dw_state_group,
                        R.id.dw_offer_card_header_tv_state,
                        R.id.dw_offer_card_header_iv_state_icon,
                    ),
                )
                visibility = View.GONE
            }
        }
    }

    /**
     * A tap is forwarded to the offer's own onClick, and each bind resets the card to collapsed.
     */
    private fun DigitalWalletOfferVO.setupCardClick(card: CollapsibleCardView) {
        card.setOnClickListener { onClick() }
        card.setupInitialBodyStateBehavior(startCollapsed = true)
    }

    /**
     * into() only starts the Glide load, so the lock filter and alpha are set on the ImageView
     * itself and also apply to the drawable once it arrives.
     */
    private fun setup(offerImage: DigitalWalletOfferImageVO?, context: Context, lock: Boolean, offerCode: String?) {
        bindOrHide(offerImage, viewOf<ImageView>(R.id.dw_offer_card_iv_image)) { image ->
            // original image size
            Glide.with(context)
                .load(source)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC),
                ).override(Int.MIN_VALUE, Int.MIN_VALUE)
                .into(image)

            // lock setup
            if (lock) {
                image.lock()
            } else {
                // Unlocked offers reset the filter and alpha explicitly, because a recycled
                // ImageView may still carry the greyed look of a previous locked offer.
                image.clearColorFilter()
                image.imageAlpha = 255
            }
        }
    }

    /**
     * Saturation 0.5 keeps half the colour, and alpha 128 out of 255 leaves the image about 50%
     * opaque.
     */
    private fun ImageView.lock() {
        val matrix = ColorMatrix().apply { setSaturation(0.5f) }
        colorFilter = ColorMatrixColorFilter(matrix)
        imageAlpha = 128
    }

    private fun setup(footer: DigitalWalletOfferFooterVO?, context: Context) {
        with(context) {
            bindOrHide(footer, viewOf<View>(R.id.dw_offer_card_cl_footer_section)) { section ->
                val footerTitle = viewOf<TextView>(R.id.dw_offer_card_tv_footer)
                val footerContent = viewOf<TextView>(R.id.dw_offer_card_tv_footer_content)
                val titleText = title(context)
                // OR-ing the underline flag keeps the paint flags the view already has.
                footerTitle.paintFlags = footerTitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                footerTitle.text = titleText
                footerContent.text = content(context)
                // This holder does not toggle the content itself. The callback gets Expanded if
                // the content is visible at click time and Collapsed otherwise, and a null onClick
                // makes the tap do nothing.
                section.setOnClickListener {
                    val state = when (footerContent.isVisible) {
                        true -> DigitalWalletOfferFooter.Expanded
                        false -> DigitalWalletOfferFooter.Collapsed
                    }
                    onClick?.invoke(state)
                }
            }
        }
    }

    /**
     * The title is uppercased and a tap forwards to the button VO's onClick; FontUtil applies the
     * typeface after the other properties are set.
     */
    private fun setupButton(buttonVO: DigitalWalletOfferButtonVO?, context: Context, isLock: Boolean) {
        with(context) {
            bindOrHide(buttonVO, viewOf<Button>(R.id.dw_offer_card_bt_action)) { button ->
                button.background = if (isLock) {
                    getDrawable(R.drawable.bg_disabled_rounded_grey_button)
                } else {
                    getDrawable(R.drawable.btn_digital_wallet_offer_card)
                }
                button.text = title(context).uppercase()
                button.isEnabled = enabled
                button.setOnClickListener { onClick() }
                FontUtil.applyDominosFont(button)
            }
        }
    }

    /**
     * T is not checked at runtime, so asking for the wrong view type fails with ClassCastException
     * where the result is used.
     */
    private fun <T : View> viewOf(id: Int): T = itemView.findViewById(id)
}

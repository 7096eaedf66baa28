/*
 * Binds a wallet offer card whose reward sits behind a closed box: header title and state badge,
 * image, HTML description, redeem button, expandable terms footer and the box itself. bind()
 * pushes the offer's nested values through the setup helpers into one lazily created view binding,
 * which every step shares. When the box is shown, the redeem button starts hidden. The first card
 * tap plays the box GIF once, and its end callback hides the box, shows the button and reports the
 * reveal. Later taps, or every tap when no box is shown, fire the offer button's click action.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import ca.vallerel.R
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.digitalwallet.model.dominosdrop.DigitalWalletDominosDropsVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooter
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooterVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferImageVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferStateVO
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.isVisible
import com.bralenor.views.custom.FontUtil
import com.bralenor.views.custom.TextView as DominosTextView
import ui.binding.DigitalWalletDominosDropsBinding
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target

class DigitalWalletDominosDropsViewHolder(
    private val context: Context,
    viewGroup: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_dominos_drops, viewGroup, false)
), DigitalWalletBindings {

    /**
     * Created on first access from the already inflated itemView, so every helper, including the
     * companion ones through holder.binding, works on the same views.
     */
    private val binding: DigitalWalletDominosDropsBinding by lazy {
        DigitalWalletDominosDropsBinding.bind(itemView)
    }

    /**
     * A new listener is built each time an animation starts, so the end callback captures the
     * offer whose itemRevealed callback must be told.
     */
    private fun getRequestListener(offer: DigitalWalletDominosDropsVO) =
        object : RequestListener<GifDrawable> {
            // Returning false leaves failure handling to Glide's normal path. The animation
            // callback is then never registered, so the button stays hidden.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<GifDrawable>,
                isFirstResource: Boolean
            ): Boolean = false

            override fun onResourceReady(
                resource: GifDrawable,
                model: Any,
                target: Target<GifDrawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // play the box animation only once
                resource.setLoopCount(1)

                // With the loop count at one, onAnimationEnd fires after the single play-through.
                val animationCallback = object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable) {
                        binding.digitalWalletDominosDropsBoxAnimationImage.gone()
                        binding.digitalWalletDominosDropsRedeemButton.visible()
                        offer.itemRevealed.invoke(true)
                    }
                }

                resource.registerAnimationCallback(animationCallback)
                // Returning false lets Glide still set the drawable into the image view, and that
                // is what starts the GIF playing.
                return false
            }
        }

    private fun setupState(offerState: DigitalWalletOfferStateVO?, context: Context) {
        // A null state returns here without resetting anything, so a recycled holder keeps
        // whatever badge a previous bind left.
        offerState ?: return
        with(binding.digitalWalletDominosDropsHeader) {
            if (offerState.hide) {
                dwOfferHeaderState.apply {
                    // The ids are attached to the helper before it is hidden, so GONE applies to
                    // the background, group, text and icon together.
                    referencedIds =
                        intArrayOf(
                            R.id.dw_offer_card_state_background,
                            R.id.dw_state_group,
                            R.id.dw_offer_card_header_tv_state,
                            R.id.dw_offer_card_header_iv_state_icon
                        )
                    visibility = View.GONE
                }
            } else {
                dwOfferHeaderState.visibility = View.VISIBLE
                // The colour lambdas must yield a ColorDrawable. Any other drawable fails the cast
                // with a ClassCastException.
                dwOfferCardStateBackground.setBackgroundColor(
                    (offerState.backgroundColor.invoke(context) as ColorDrawable).color
                )
                dwOfferCardHeaderTvState.setTextColor((offerState.fontColor.invoke(context) as ColorDrawable).color)
                dwOfferCardHeaderTvState.text = offerState.title.invoke(context)
                offerState.icon?.let { icon ->
                    dwOfferCardHeaderIvStateIcon.visibility = View.VISIBLE
                    dwOfferCardHeaderIvStateIcon.setImageResource(icon.invoke(context))
                    dwOfferCardHeaderIvStateIcon.setColorFilter(
                        (offerState.fontColor.invoke(context) as ColorDrawable).color
                    )
                    // Leaves the with block early so that a bound icon is not hidden by the line
                    // below. Without an icon, control falls through to GONE.
                    return@with
                }
                dwOfferCardHeaderIvStateIcon.visibility = View.GONE
            }
        }
    }

    private fun setup(footer: DigitalWalletOfferFooterVO?, context: Context) {
        // The lambda gets the footer VO as receiver and the terms container as argument. Both are
        // passed on with this holder so the companion helper can reach the binding.
        footer.bindOrHide(binding.digitalWalletDominosDropsTerms) { footerView ->
            setupFooter(this@DigitalWalletDominosDropsViewHolder, context, this, footerView)
        }
    }


    private fun setup(offerImage: DigitalWalletOfferImageVO?) {
        offerImage.bindOrHide(binding.digitalWalletDominosDropsImage) { image ->
            bindOfferImage(this, image)
        }
    }

    private fun setupButton(
        offerButton: DigitalWalletOfferButtonVO?,
        context: Context,
        lock: Boolean,
        hideButton: Boolean
    ) {
        // lock only swaps the background. Whether taps are accepted comes from the VO's enabled
        // flag.
        offerButton.bindOrHide(binding.digitalWalletDominosDropsRedeemButton) { button ->
            button.background = context.getDrawable(
                if (lock) {
                    R.drawable.bg_disabled_rounded_grey_button
                } else {
                    R.drawable.btn_digital_wallet_offer_card
                }
            )
            button.text = title.invoke(context).uppercase()
            button.isEnabled = enabled
            button.setOnClickListener { runButtonClick(this@bindOrHide, it) }
            FontUtil.applyDominosFont(button)
            // With a closed box the button is hidden here, and only the animation end callback
            // shows it again.
            if (hideButton) button.gone()
        }
    }

    private fun setupClosedBox(offer: DigitalWalletDominosDropsVO) {
        // Without a box, a tap anywhere on the card acts as the offer button.
        if (!offer.showClosedBox) {
            binding.digitalWalletDominosDropsBoxAnimationImage.gone()
            binding.root.setOnClickListener { invokeOfferButtonClick(offer, it) }
            return
        }
        // Shows a static bitmap from the same drawable that the GIF is later loaded from.
        ImageManagerCDN.addBitMapImage(binding.digitalWalletDominosDropsBoxAnimationImage, R.drawable.bg_dominos_drops_box)
        // The first tap starts the animation instead of redeeming.
        binding.root.setOnClickListener { setupClosedBoxAnimation(this, offer, it) }
    }

    /**
     * Every part of the nested offer is rebound on each call, so a recycled holder shows only this
     * offer's values. The one exception is the state badge when offerState is null.
     */
    fun bind(offer: DigitalWalletDominosDropsVO) {
        with(offer.offer) {
            headerTitle.bindOrHide(binding.digitalWalletDominosDropsHeader.dwOfferCardHeaderTvTitle) { title ->
                bindUppercaseTitle(this, title)
            }
            setupState(offerState, context)
            setup(offerImage)
            offerDescription.bindOrHide(binding.digitalWalletDominosDropsMessage) { message ->
                bindHtmlMessage(this@DigitalWalletDominosDropsViewHolder, this, message)
            }
            // showClosedBox doubles as hideButton, so the button waits for the reveal.
            setupButton(offerButton, context, lock, offer.showClosedBox)
            setup(footer, context)
            setupClosedBox(offer)
        }
    }

    companion object {
        private fun bindUppercaseTitle(text: String, title: DominosTextView) {
            title.text = text.uppercase()
        }

        private fun bindOfferImage(vo: DigitalWalletOfferImageVO, image: ImageView) {
            // Both dimensions are Int.MIN_VALUE, the value Glide defines as Target.SIZE_ORIGINAL.
            ImageManagerCDN.addImageFromUrlOverridingSize(image, vo.source, Int.MIN_VALUE, Int.MIN_VALUE)
        }

        private fun bindHtmlMessage(holder: DigitalWalletDominosDropsViewHolder, text: String, message: TextView) {
            // The holder is needed as receiver for its member extension bindHtml.
            with(holder) { message.bindHtml(text) }
        }

        private fun setupFooter(
            holder: DigitalWalletDominosDropsViewHolder,
            context: Context,
            vo: DigitalWalletOfferFooterVO,
            footer: ConstraintLayout,
        ) {
            val dominosDropsBinding = holder.binding
            val title = dominosDropsBinding.digitalWalletDominosDropsFooterTitle
            val content = dominosDropsBinding.digitalWalletDominosDropsFooterContent
            // The VO's title serves as the collapsed label, and the opposite label comes from a
            // fixed string resource.
            val showMore = vo.title.invoke(context)
            val showLess = context.getString(R.string.digital_wallet_loyalty_show_less)
            // OR keeps the existing paint flags while adding the underline.
            title.paintFlags = title.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            title.text = showMore
            content.text = vo.content.invoke(context)
            // The tap target is the whole terms container, not just the title.
            footer.setOnClickListener { view ->
                toggleFooter(content, title, showLess, showMore, vo, view)
            }
        }

        private fun toggleFooter(
            content: TextView,
            title: TextView,
            showLess: String,
            showMore: String,
            vo: DigitalWalletOfferFooterVO,
            view: View,
        ) {
            // This is computed from visibility before the toggle, so it names the state the footer
            // is leaving. For example, visible content reports Expanded and then collapses.
            val footer =
                when (content.isVisible()) {
                    true -> DigitalWalletOfferFooter.Expanded
                    false -> DigitalWalletOfferFooter.Collapsed
                }
            content.visibility = if (content.isVisible()) View.GONE else View.VISIBLE
            // Visibility is read after the change, so content that is now visible gets the
            // show-less label.
            title.text = if (content.isVisible()) showLess else showMore
            vo.onClick?.invoke(footer)
        }

        private fun invokeOfferButtonClick(
            vo: DigitalWalletDominosDropsVO,
            view: View
        ) {
            // The safe calls make the tap a no-op when the offer has no button or the button has
            // no action.
            vo.offer.offerButton?.onClick?.invoke()
        }

        private fun runButtonClick(vo: DigitalWalletOfferButtonVO, view: View) {
            // Unlike the card taps, this path calls the button's onClick without a null check.
            vo.onClick.invoke()
        }

        private fun runClosedBoxClick(vo: DigitalWalletDominosDropsVO, view: View) {
            // This is the same action as a tap on a card without a box, reached only after the
            // animation has been started.
            vo.offer.offerButton?.onClick?.invoke()
        }

        private fun setupClosedBoxAnimation(
            holder: DigitalWalletDominosDropsViewHolder,
            vo: DigitalWalletDominosDropsVO,
            view: View
        ) {
            // Loads the GIF into the box image, replacing the static bitmap, with a listener bound
            // to this offer.
            ImageManagerCDN.addGifImage(
                holder.binding.digitalWalletDominosDropsBoxAnimationImage,
                holder.getRequestListener(vo),
                R.drawable.bg_dominos_drops_box
            )
            // The listener is swapped before the animation ends. Any later tap, even mid-animation
            // or after a failed load, goes straight to the offer action.
            holder.binding.root.setOnClickListener { runClosedBoxClick(vo, it) }
        }
    }
}

/*
 * Turns a list of digital wallet feed elements into RecyclerView rows. Each element gets an
 * integer view type from getItemViewType, which also looks inside section wrappers.
 * onCreateViewHolder builds the matching holder for that type, and the emergency pizza layout is
 * checked for every required child. onBindViewHolder then picks a branch by the holder's class and
 * casts the element at that position to the model the holder expects. All three methods index the
 * same list, so each element's class must agree with the type and holder chosen for it.
 */
package com.bralenor.digitalwallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletBonusChallengeViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletDominosDropsViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletEmergencyPizzaCardViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletEmptyWalletViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletLoyaltyProductsNotEnrolledViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletLoyaltyProductsViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletOfferCardViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletOffersFooterViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletOptionViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletPastOffersViewHolder
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletWelcomeBannerViewHolder
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.bonuschallenge.DigitalWalletBonusChallengeVO
import com.bralenor.digitalwallet.model.dominosdrop.DigitalWalletDominosDropsVO
import com.bralenor.digitalwallet.model.emptywallet.DigitalWalletEmptyWalletVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltyProductsNotEnrolledVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletProductsVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletFooter
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.option.DigitalWalletOptionVO
import com.bralenor.digitalwallet.model.pastoffers.DigitalWalletPastOffersVO
import com.bralenor.digitalwallet.model.section.DigitalWalletSectionVO
import com.bralenor.digitalwallet.model.welcomebanner.DigitalWalletWelcomeBannerVO
import com.bralenor.views.custom.CroppedBottomImageView
import ui.binding.DigitalWalletEmergencyPizzaCardBinding
import androidx.viewbinding.ViewBindings

/**
 * The context is used to inflate layouts and is passed to every holder constructor. The list is
 * read by position in getItemCount, getItemViewType and onBindViewHolder.
 */
class DigitalWalletAdapter(
    private val context: Context,
    private val list: List<DigitalWalletFeedElement>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The view type codes are not contiguous, and EMPTY_WALLET is also the code given to any
     * element that viewTypeOf does not recognize.
     */
    companion object {

        const val OFFER_VIEW_TYPE = 0
        const val PAST_OFFER_VIEW_TYPE = 1
        const val OPTION = 4
        const val EMPTY_WALLET = 3
        const val WELCOME_BANNER = 7
        const val LOYALTY_PRODUCTS = 8
        const val LOYALTY_PRODUCTS_NOT_ENROLLED = 9
        const val EMERGENCY_PIZZA_TYPE = 10
        const val WALLET_FOOTER = 11
        const val BONUS_CHALLENGE = 12
        const val DOMINOS_DROPS = 13

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // A type code with no branch here, including EMPTY_WALLET, gets the empty wallet holder.
        return when (viewType) {
            OFFER_VIEW_TYPE -> {
                DigitalWalletOfferCardViewHolder(context, parent)
            }
            EMERGENCY_PIZZA_TYPE -> {
                // The row is inflated with attachToRoot false because RecyclerView attaches the
                // row itself; attaching it here would give the parent the child twice.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.view_digital_wallet_emergency_pizza, parent, false)

                // Every view of the card must be present, otherwise the layout is unusable
                fun missing(id: Int): Nothing =
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

                // Every listed child is looked up and checked, but only the ones kept in variables
                // are passed to the binding. A missing ID throws with its resource name, so a
                // layout edit fails when the holder is created rather than later when it is bound.
                val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                    ?: missing(R.id.divider)
                ViewBindings.findChildViewById<Guideline>(view, R.id.emergency_pizza_header_guideline)
                    ?: missing(R.id.emergency_pizza_header_guideline)
                ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_background_start)
                    ?: missing(R.id.guideline_background_start)
                ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_glass_inner_end)
                    ?: missing(R.id.guideline_glass_inner_end)
                ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_glass_inner_start)
                    ?: missing(R.id.guideline_glass_inner_start)
                ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_glass_inner_top)
                    ?: missing(R.id.guideline_glass_inner_top)
                ViewBindings.findChildViewById<Guideline>(view, R.id.image_guideline_left)
                    ?: missing(R.id.image_guideline_left)
                ViewBindings.findChildViewById<Guideline>(view, R.id.image_guideline_right)
                    ?: missing(R.id.image_guideline_right)
                ViewBindings.findChildViewById<CroppedBottomImageView>(view, R.id.img_emergency_pizza_pizza_anim)
                    ?: missing(R.id.img_emergency_pizza_pizza_anim)
                val pizzaGlass = ViewBindings.findChildViewById<ImageView>(view, R.id.img_emergency_pizza_pizza_glass)
                    ?: missing(R.id.img_emergency_pizza_pizza_glass)
                val status = ViewBindings.findChildViewById<ImageView>(view, R.id.img_emergency_pizza_status)
                    ?: missing(R.id.img_emergency_pizza_status)
                val bottomText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_emergency_pizza_bottom_text)
                    ?: missing(R.id.tv_emergency_pizza_bottom_text)
                val header = ViewBindings.findChildViewById<TextView>(view, R.id.tv_emergency_pizza_header)
                    ?: missing(R.id.tv_emergency_pizza_header)
                val middleText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_emergency_pizza_middle_text)
                    ?: missing(R.id.tv_emergency_pizza_middle_text)
                ViewBindings.findChildViewById<TextView>(view, R.id.tv_emergency_pizza_show_less)
                    ?: missing(R.id.tv_emergency_pizza_show_less)
                ViewBindings.findChildViewById<TextView>(view, R.id.tv_emergency_pizza_terms_expanded_text)
                    ?: missing(R.id.tv_emergency_pizza_terms_expanded_text)
                val termsText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_emergency_pizza_terms_text)
                    ?: missing(R.id.tv_emergency_pizza_terms_text)
                val topText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_emergency_pizza_top_text)
                    ?: missing(R.id.tv_emergency_pizza_top_text)

                // The root must be a ConstraintLayout, or this cast throws ClassCastException. The
                // arguments follow the binding constructor's parameter order.
                DigitalWalletEmergencyPizzaCardViewHolder(
                    DigitalWalletEmergencyPizzaCardBinding(
                        view as ConstraintLayout, divider, pizzaGlass, status,
                        bottomText, header, middleText, termsText, topText
                    )
                )
            }
            PAST_OFFER_VIEW_TYPE -> {
                DigitalWalletPastOffersViewHolder(context, parent)
            }
            OPTION -> {
                DigitalWalletOptionViewHolder(context, parent)
            }
            WELCOME_BANNER -> {
                DigitalWalletWelcomeBannerViewHolder(context, parent)
            }
            LOYALTY_PRODUCTS -> {
                DigitalWalletLoyaltyProductsViewHolder(context, parent)
            }
            LOYALTY_PRODUCTS_NOT_ENROLLED -> {
                DigitalWalletLoyaltyProductsNotEnrolledViewHolder(context, parent)
            }
            WALLET_FOOTER -> {
                DigitalWalletOffersFooterViewHolder(context, parent)
            }
            BONUS_CHALLENGE -> {
                // The explicit return gives the same result as the bare expressions in the other
                // branches.
                return DigitalWalletBonusChallengeViewHolder(context, parent)
            }
            DOMINOS_DROPS -> {
                return DigitalWalletDominosDropsViewHolder(context, parent)
            }
            else -> {
                DigitalWalletEmptyWalletViewHolder(context, parent)
            }
        }
    }

    /**
     * The row count is the size of the list the adapter was given.
     */
    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen by the holder's class, not by the view type. Each cast assumes that
        // viewTypeOf sent the element at this position to this holder. A holder class with no
        // branch here, such as the offers footer holder, is created but gets no data from this
        // method.
        when (holder) {
            is DigitalWalletOfferCardViewHolder -> {
                holder.bind(list[position] as DigitalWalletOfferVO)
            }
            is DigitalWalletEmergencyPizzaCardViewHolder -> {
                // The emergency pizza card binds the same offer model as an ordinary offer card;
                // only the view type differs, and viewTypeOf chose it from the offer id.
                holder.bind(list[position] as DigitalWalletOfferVO)
            }
            is DigitalWalletPastOffersViewHolder -> {
                // Past offers are passed to the holder as their inner offers collection, not as
                // the wrapper object.
                holder.bind((list[position] as DigitalWalletPastOffersVO).offers)
            }
            is DigitalWalletEmptyWalletViewHolder -> {
                holder.bind(list[position] as DigitalWalletEmptyWalletVO)
            }
            is DigitalWalletOptionViewHolder -> {
                holder.bind(list[position] as DigitalWalletOptionVO)
            }
            is DigitalWalletWelcomeBannerViewHolder -> {
                // The banner and both loyalty rows may arrive wrapped in a section, so
                // sectionedCast removes one wrapper before binding.
                holder.bind(sectionedCast(list[position]))
            }
            is DigitalWalletLoyaltyProductsViewHolder -> {
                holder.bind(sectionedCast(list[position]))
            }
            is DigitalWalletLoyaltyProductsNotEnrolledViewHolder -> {
                holder.bind(sectionedCast(list[position]))
            }
            is DigitalWalletBonusChallengeViewHolder -> {
                holder.bind(list[position] as DigitalWalletBonusChallengeVO)
            }
            is DigitalWalletDominosDropsViewHolder -> {
                holder.bind(list[position] as DigitalWalletDominosDropsVO)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // RecyclerView uses this code to choose which onCreateViewHolder branch runs and to reuse
        // holders of the same code.
        return viewTypeOf(list[position])
    }

    /**
     * The checks run in order and the first matching class decides the code.
     * DigitalWalletEmptyWalletVO matches none of them, so it, like any unknown class, ends in the
     * else branch and gets EMPTY_WALLET (3).
     */
    private fun viewTypeOf(item: DigitalWalletFeedElement): Int {
        return when {

            item is DigitalWalletOfferVO -> {
                // The match is exact: an offer whose id is the literal "EMG" becomes
                // EMERGENCY_PIZZA_TYPE (10), and any other id, including one with different case,
                // becomes OFFER_VIEW_TYPE (0).
                if(item.id != "EMG") OFFER_VIEW_TYPE
                else EMERGENCY_PIZZA_TYPE
            }

            item is DigitalWalletPastOffersVO -> {
                PAST_OFFER_VIEW_TYPE
            }

            item is DigitalWalletOptionVO -> {
                OPTION
            }

            item is DigitalWalletWelcomeBannerVO -> {
                WELCOME_BANNER
            }

            item is DigitalWalletProductsVO -> {
                LOYALTY_PRODUCTS
            }

            item is DigitalWalletLoyaltyProductsNotEnrolledVO -> {
                LOYALTY_PRODUCTS_NOT_ENROLLED
            }

            item is DigitalWalletSectionVO -> {
                // A section takes the code of the element it wraps. For example, a section around
                // a DigitalWalletProductsVO resolves to LOYALTY_PRODUCTS (8). Because this call
                // recurses, sections nested inside sections are unwrapped all the way down.
                viewTypeOf(item.item)
            }

            item is DigitalWalletFooter -> {
                WALLET_FOOTER
            }

            item is DigitalWalletBonusChallengeVO -> {
                BONUS_CHALLENGE
            }

            item is DigitalWalletDominosDropsVO -> {
                DOMINOS_DROPS
            }

            else -> EMPTY_WALLET
        }
    }

    /**
     * T is inferred from the bind parameter at each call site. The cast inside this function is
     * unchecked, so a wrong model class shows up as a ClassCastException at the caller, not here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> sectionedCast(item: DigitalWalletFeedElement): T {
        // Only one level of section is removed here, while viewTypeOf unwraps every level.
        return if (item is DigitalWalletSectionVO) {
            item.item as T
        } else {
            // An element that is not a section is passed through unchanged, so the same call works
            // for wrapped and unwrapped rows.
            item as T
        }
    }
}

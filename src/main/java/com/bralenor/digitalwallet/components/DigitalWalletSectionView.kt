/*
 * Shows two section tabs above a wallet feed list, scrolls the list to a section when a tab is
 * tapped, and highlights the tab whose section header is at the top while the list scrolls. bind
 * must be called with the feed and its RecyclerView before taps or scroll highlighting do
 * anything. Header positions are captured from the feed passed to that call. showBadges fills each
 * tab's count badge independently of bind.
 */
package com.bralenor.digitalwallet.components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.section.DigitalWalletSection
import com.bralenor.digitalwallet.model.section.DigitalWalletSectionVO
import com.bralenor.utils.smoothScrollTo
import ui.binding.DigitalWalletCountBadgeBinding
import ui.binding.DigitalWalletSectionBinding

class DigitalWalletSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DigitalWalletBindings {

    /**
     * Inflated without a parent and attached in init, which forces this lazy value as soon as the
     * view is constructed.
     */
    private val binding by lazy { DigitalWalletSectionBinding.inflate(LayoutInflater.from(context)) }

    private val myRewardsText by lazy { binding.dwSectionMyRewards }
    private val myRewardsBottomLine by lazy { binding.dwSectionMyRewardsBottomLine }

    private val myDealsText by lazy { binding.dwSectionMyDeals }
    private val myDealsBottomLine by lazy { binding.dwSectionMyDealsBottomLine }

    /**
     * Compared in updateSelectionText to tell whether a tab already shows as selected.
     */
    private val selectedSectionTextColor by lazy { ContextCompat.getColor(context, R.color.blue_dominos_dark) }
    private val defaultSectionTextColor by lazy { ContextCompat.getColor(context, R.color.digital_wallet_past_offers_title) }

    init {
        addView(binding.root)
    }

    /**
     * Each call installs new click listeners in place of those from an earlier call, so taps use
     * the positions from the newest feed.
     */
    fun bind(context: DigitalWalletSectionViewContext) {
        // Section entries with their position in the feed, other elements dropped
        val feedWithPosition = context.feed.mapIndexed { index, digitalWalletFeedElement -> if(digitalWalletFeedElement is DigitalWalletSectionVO) digitalWalletFeedElement.copy(position = index) else null }.filterNotNull()
        // Positions are indexes into context.feed; for example, the feed [offer, rewards header,
        // offer, deals header] gives headers at positions 1 and 3.
        configureAutoScroll(context.feedRecycler, feedWithPosition)
        // Gets the full feed rather than the filtered list, because the first visible position
        // indexes every element of the adapter's list.
        configureScrolling(context.feedRecycler, context.feed)
    }

    /**
     * A null count leaves that badge as it was; any number, including 0, is shown as the badge
     * text.
     */
    fun showBadges(rewardsCount: Int?, dealsCount: Int?) {
        rewardsCount?.let {
            updateCountBadge(binding.dwSectionMyRewardsCountBadge, it)
        }
        dealsCount?.let {
            updateCountBadge(binding.dwSectionMyDealsCountBadge, it)
        }
    }

    private fun updateCountBadge(inflatedBadge: DigitalWalletCountBadgeBinding, amount: Int) {
        inflatedBadge.root.visible()
        inflatedBadge.count.text = amount.toString()
    }

    private fun configureAutoScroll(feedRecycler: RecyclerView, sectionPositionsSnapshot: List<DigitalWalletSectionVO>) {
        myRewardsText.setOnClickListener {
            // Only the first LoyaltyProducts header is used; if the snapshot has none, tapping
            // does nothing.
            sectionPositionsSnapshot.firstOrNull { it.id is DigitalWalletSection.LoyaltyProducts }?.let { model ->
                feedRecycler.smoothScrollTo(model.position)
            }
        }
        myDealsText.setOnClickListener {
            sectionPositionsSnapshot.firstOrNull { it.id is DigitalWalletSection.MyDeals }?.let { model ->
                feedRecycler.smoothScrollTo(model.position)
            }
        }
    }

    private fun configureScrolling(feedRecycler: RecyclerView, feed: List<DigitalWalletFeedElement>) {
        feedRecycler.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The recycler must use a LinearLayoutManager, or this cast throws on the first
                // scroll.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // findFirstVisibleItemPosition gives -1 when nothing is shown, so elementAtOrNull
                // returns null; that case and non-header elements both keep the current selection.
                val currentElement = feed.elementAtOrNull(layoutManager.findFirstVisibleItemPosition())
                if (currentElement is DigitalWalletSectionVO) {
                    updateSection(currentElement.id)
                }
            }
        })
    }

    private fun updateSection(sectionId: DigitalWalletSection) {
        when (sectionId) {
            is DigitalWalletSection.LoyaltyProducts -> selectMyRewardsSection()
            is DigitalWalletSection.MyDeals -> selectMyDealsSection()
        }
    }

    /**
     * Highlights the rewards label and shows its underline, while the deals label and underline
     * are reset.
     */
    private fun selectMyRewardsSection() {
        updateSelectionText(myRewardsText, myDealsText)
        updateSection(myDealsBottomLine, myRewardsBottomLine)
    }

    private fun selectMyDealsSection() {
        updateSelectionText(myDealsText, myRewardsText)
        updateSection(myRewardsBottomLine, myDealsBottomLine)
    }

    private fun updateSelectionText(selectedTextView: TextView, disabledTextView: TextView) {
        // Returns early when the label already has the selected color, so repeated onScrolled
        // calls don't restyle both labels again.
        if (selectedTextView.currentTextColor == selectedSectionTextColor) return

        selectedTextView.setTextColor(selectedSectionTextColor)
        selectedTextView.setTypeface(null, Typeface.BOLD)

        disabledTextView.setTextColor(defaultSectionTextColor)
        disabledTextView.setTypeface(null, Typeface.NORMAL)
    }

    /**
     * Overload for the underline views: it shows enableSelection and sets disableSelection to
     * GONE, returning early if both are already in that state.
     */
    private fun updateSection(disableSelection: View, enableSelection: View) {
        if (enableSelection.isVisible && disableSelection.isGone) return

        enableSelection.isVisible = true
        disableSelection.isGone = true
    }

}

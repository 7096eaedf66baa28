package com.bralenor.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.common.BaseActivity
import com.bralenor.common.EditableFragment
import com.bralenor.fragments.AddGiftCardFragment
import com.bralenor.helper.GiftCardHelper
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.GiftCardUtil

/**
 * Pay with gift cards at checkout: hosts AddGiftCardFragment, which checks each card's balance
 * (or opens an applied card, from its row, to change its amount or remove it),
 * and ends when the cards are applied, removed or not taken. PaymentFragment re-reads the
 * session's gift cards whatever the result.
 */
class PaymentActivity : BaseActivity(), AddGiftCardFragment.GiftCardResultListener,
    EditableFragment.OnCloseEditableFragmentListener {

    private var containerId = View.NO_ID

    override fun onAfterViews(savedInstanceState: Bundle?) {
        val container = FrameLayout(this).apply {
            id = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        }
        containerId = container.id
        val cards = GiftCardUtil.getGiftCardPaymentList(mSession)
        // A row for each applied card opens it; below, the add form while the order is not covered.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            cards.forEach { card ->
                addView(TextView(context).apply {
                    text = getString(R.string.gift_card_applied_row, card.cardNumber.takeLast(4), FormatUtil.formatPrice(card.amount))
                    resources.getDimensionPixelSize(R.dimen.common_margin_padding_medium).let { setPadding(it, it, it, it) }
                    setOnClickListener { show(container.id, card.cardNumber) }
                })
            }
            addView(container)
        })
        setTitle(R.string.payment_gift_card_title)
        if (savedInstanceState == null) {
            show(container.id, cards.firstOrNull()?.takeIf { GiftCardHelper(mSession).isGiftCardCoversTotalAmount }?.cardNumber)
        }
    }

    private fun show(containerId: Int, cardNumber: String?) = supportFragmentManager.beginTransaction()
        .replace(containerId, AddGiftCardFragment.newInstance(cardNumber), TAG_FRAGMENT).commit()

    override fun onGifCardAdded() = done(Activity.RESULT_OK)

    override fun onGifCardRemoved() = done(Activity.RESULT_OK)

    override fun onGiftCardNotAdded() = done(Activity.RESULT_CANCELED)

    /** The app has no gift-card help page; the tap leaves the form as it is. */
    override fun onGiftCardHelpClicked() {}

    override fun onEditableFragmentDone(result: Any?) = done(Activity.RESULT_OK)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    private fun done(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    companion object {
        private const val TAG_FRAGMENT = "AddGiftCardFragment"
        private const val KEY_CONTAINER_ID = "containerId"
    }
}

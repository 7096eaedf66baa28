package com.bralenor.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.common.BaseActivity
import com.bralenor.common.EditableFragment
import com.bralenor.fragments.AddGiftCardFragment
import com.bralenor.utils.GiftCardUtil

/**
 * Pay with gift cards at checkout: hosts AddGiftCardFragment, which checks each card's balance
 * (or, once a card is applied, opens it to change its amount or remove it),
 * and ends when the cards are applied, removed or not taken. PaymentFragment re-reads the
 * session's gift cards whatever the result.
 */
class PaymentActivity : BaseActivity(), AddGiftCardFragment.GiftCardResultListener,
    EditableFragment.OnCloseEditableFragmentListener {

    override fun onAfterViews(savedInstanceState: Bundle?) {
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        setTitle(R.string.payment_gift_card_title)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, AddGiftCardFragment.newInstance(GiftCardUtil.getGiftCardPaymentList(mSession).firstOrNull()?.cardNumber), TAG_FRAGMENT)
                .commit()
        }
    }

    override fun onGifCardAdded() = done(Activity.RESULT_OK)

    override fun onGifCardRemoved() = done(Activity.RESULT_OK)

    override fun onGiftCardNotAdded() = done(Activity.RESULT_CANCELED)

    /** The app has no gift-card help page; the tap leaves the form as it is. */
    override fun onGiftCardHelpClicked() {}

    override fun onEditableFragmentDone(obj: Any?) = done(Activity.RESULT_OK)

    private fun done(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    companion object {
        private const val TAG_FRAGMENT = "AddGiftCardFragment"
    }
}

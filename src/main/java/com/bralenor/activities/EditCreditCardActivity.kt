/*
 * Builds its fragment container in code and keeps that container's generated id in the saved
 * state, so a recreated screen gives the restored editing fragment the same view to attach to. The
 * fragment is added once under a fixed tag, and the toolbar's save tap looks it up by that tag to
 * ask it to update the card.
 */
package com.bralenor.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.common.BaseActivity
import com.bralenor.common.EditableFragment
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.fragments.profile.EditSavedPaymentFragment

/**
 * Edits a saved card from checkout's payment list (extra "payment"): hosts
 * EditSavedPaymentFragment, whose changes the toolbar's save button sends. A saved or deleted
 * card ends the screen with RESULT_OK so the payment list reloads.
 */
class EditCreditCardActivity : BaseActivity(), EditableFragment.OnCloseEditableFragmentListener {

    private var containerId = View.NO_ID

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CONTAINER_ID, containerId)
    }

    override fun onAfterViews(savedInstanceState: Bundle?) {
        // A recreated screen reuses the saved id because the restored fragment is reattached to
        // the view with the id it was added under; a missing or NO_ID value falls back to a fresh
        // generated id.
        containerId = savedInstanceState?.getInt(STATE_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID }
            ?: View.generateViewId()
        val container = FrameLayout(this).apply { id = containerId }
        setContentView(container)
        @Suppress("DEPRECATION")
        val payment = intent.getSerializableExtra(EXTRA_PAYMENT) as CreditCardPayment?
        if (payment == null) {
            finish()
            return
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, EditSavedPaymentFragment.newInstance(payment), TAG_FRAGMENT)
                .commitNow()
        }
        toolbarView.setToolbar(payment.name ?: getString(R.string.title_activity_edit_credit_card), R.drawable.ic_credit_card_white, false)
        toolbarView.setExtraButton(getString(R.string.save))
        // If no fragment is found under the tag, the tap does nothing.
        toolbarView.setExtraButtonClickListener {
            (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) as EditSavedPaymentFragment?)?.updatePaymentSelected()
        }
    }

    override fun onEditableFragmentDone(result: Any?) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_PAYMENT = "payment"
        private const val TAG_FRAGMENT = "EditSavedPaymentFragment"
        private const val STATE_CONTAINER_ID = "container_id"
    }
}

/*
 * Lists the signed-in customer's saved cards in the saved-list layout and opens
 * EditSavedPaymentFragment for a tapped card. Cards are read once from CustomerAgent. Anyone who
 * is not an AuthorizedCustomer, or has no cards, sees the empty message. Each row shows the card
 * name over the card_number_astrix text followed by lastFour, with blank lines dropped.
 */
package com.bralenor.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseFragment
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer

/**
 * The signed-in customer's saved cards. A row opens EditSavedPaymentFragment, which edits or
 * deletes the card.
 */
class SavedPaymentFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_saved_list, container, false)

    override fun onAfterViews(savedInstanceState: Bundle?) {
        Analytics.trackPageView(Analytics.Builder("Saved Payment", "/pizza_profile/saved_payment").build())
        val cards = (CustomerAgent.getCustomer(mSession) as? AuthorizedCustomer)?.creditCardList.orEmpty()
        getViewById<TextView>(R.id.saved_list_tv_empty).visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
        getViewById<TextView>(R.id.saved_list_tv_empty).setText(R.string.saved_payment_empty)
        // The layout is the one the address list uses, so its add button is hidden here.
        getViewById<View>(R.id.saved_list_bt_add).visibility = View.GONE
        getViewById<RecyclerView>(R.id.saved_list_rv).apply {
            layoutManager = LinearLayoutManager(context)
            // Positions from SavedRowsAdapter index cards, the list the rows were built from. The
            // card object itself goes to the edit screen.
            adapter = SavedRowsAdapter(cards.map { card ->
                listOfNotNull(card.name, getString(R.string.card_number_astrix) + card.lastFour)
                    .filter { it.isNotBlank() }.joinToString("\n")
            }) { index ->
                mUpdateFragmentListener?.onUpdateFragmentToBackStack(
                    EditSavedPaymentFragment.newInstance(cards[index]), EditSavedPaymentFragment.TAG
                )
            }
        }
    }

    companion object {
        const val TAG = "SavedPaymentFragment"
    }
}

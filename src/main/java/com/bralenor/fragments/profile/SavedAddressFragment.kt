/*
 * Lists the signed-in customer's saved addresses, one text row each. A tapped row opens its edit
 * form, and the add button opens the address type picker. The list is read once in onAfterViews
 * from CustomerAgent. A customer who is not an AuthorizedCustomer, or has no addresses, gets an
 * empty list and the empty message. SavedRowsAdapter reports a tapped row's position, which
 * indexes that same list.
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
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.fragments.address.AddressBaseFragment
import com.bralenor.fragments.address.AddressTypeFragment
import com.bralenor.utils.deepCopy

/**
 * The signed-in customer's saved addresses. A row opens its edit form (which also deletes it);
 * the button adds a new one, starting with the address type.
 */
class SavedAddressFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_saved_list, container, false)

    override fun onAfterViews(savedInstanceState: Bundle?) {
        Analytics.trackPageView(Analytics.Builder("Saved Addresses", "/pizza_profile/saved_addresses").build())
        // This snapshot is taken once, and the row positions below index into it.
        val addresses = (CustomerAgent.getCustomer(mSession) as? AuthorizedCustomer)?.addresses.orEmpty()
        getViewById<TextView>(R.id.saved_list_tv_empty).visibility = if (addresses.isEmpty()) View.VISIBLE else View.GONE
        getViewById<TextView>(R.id.saved_list_tv_empty).setText(R.string.saved_address_empty)
        getViewById<RecyclerView>(R.id.saved_list_rv).apply {
            layoutManager = LinearLayoutManager(context)
            // The row's position is passed to getAddressFragment together with the copied address.
            adapter = SavedRowsAdapter(addresses.map { it.describe() }) { index ->
                mUpdateFragmentListener?.onUpdateFragmentToBackStack(
                    // A copy: the form edits its address in place, and a refused save keeps the saved one.
                    AddressBaseFragment.getAddressFragment(deepCopy(addresses[index]), index), "AddressBaseFragment"
                )
            }
        }
        getViewById<TextView>(R.id.saved_list_bt_add).apply {
            setText(R.string.add_address)
            setOnClickListener {
                mUpdateFragmentListener?.onUpdateFragmentToBackStack(AddressTypeFragment.newInstance(), AddressTypeFragment.TAG)
            }
        }
    }

    /**
     * Joins the non-null, non-blank parts with line breaks. A null name, street "12 Elm St" and
     * city "Kingston" give "12 Elm St\nKingston". All blank gives an empty row.
     */
    private fun CustomerAddress.describe(): String =
        listOfNotNull(name, street, city).filter { it.isNotBlank() }.joinToString("\n")

    companion object {
        const val TAG = "SavedAddressFragment"
    }
}

/** Plain text rows; a tap reports the row's position. */
internal class SavedRowsAdapter(
    private val rows: List<String>,
    private val onRowClick: (Int) -> Unit,
) : RecyclerView.Adapter<SavedRowsAdapter.Row>() {

    /**
     * The row layout's root must be a TextView, because onCreateViewHolder casts it.
     */
    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.view_saved_list_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.text.text = rows[position]
        /**
         * bindingAdapterPosition is read at tap time rather than captured at bind time, so a
         * recycled holder reports its current row.
         */
        holder.text.setOnClickListener { onRowClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = rows.size
}

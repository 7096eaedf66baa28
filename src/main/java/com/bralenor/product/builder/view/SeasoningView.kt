/*
 * A row that shows a seasoning's name and a selected or tap-to-select status, and passes its
 * topping options to a callback when tapped. The init block inflates and binds the views once;
 * bind then fills the name, sets the status and installs the click listener. Calling updateStatus
 * later changes both the status text and whether taps are forwarded, because the listener reads
 * isAdded only when a tap happens.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.views.custom.TextView
import ui.binding.TextPairBinding

class SeasoningView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    private val binding: TextPairBinding
    /**
     * Read by the click listener at tap time, so while it is true, taps are ignored.
     */
    private var isAdded = false
    /**
     * Stays empty until bind runs, which copies the shown name here for callers.
     */
    var name = ""

    init {
        // Inflated without attaching and then added by hand, so view is the inflated root rather
        // than this layout, and the lookups in bindViews search under it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_seasoning, this, false)
        addView(view)
        binding = bindViews(view)
    }

    // Looks up the name and status views; the layout must contain both
    private fun bindViews(view: View): TextPairBinding {
        val nameView = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                ?: throw missingView(view, R.id.name)
        val statusView = ViewBindings.findChildViewById<TextView>(view, R.id.status)
                ?: throw missingView(view, R.id.status)
        return TextPairBinding(nameView, statusView)
    }

    /**
     * Uses the full resource name of the missing ID, so the crash message identifies which view
     * the layout lacks.
     */
    private fun missingView(view: View, id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    fun bind(name: String, toppingOptions: List<ToppingOption>, added: Boolean, onClick: (chosenTopping: List<ToppingOption>) -> Unit) {
        binding.firstText.text = name
        this.name = name
        updateStatus(added)
        // Each bind replaces the previous listener, so a tap passes only the list from the latest
        // bind.
        setOnClickListener { if (!isAdded) onClick(toppingOptions) }
    }

    fun updateStatus(added: Boolean) {
        this.isAdded = added
        binding.secondText.text = if (added) context.getString(R.string.selected) else context.getString(R.string.tap_to_select)
    }
}

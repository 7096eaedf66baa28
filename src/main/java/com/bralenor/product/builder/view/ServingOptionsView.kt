/*
 * The serving-options section of the product builder, made up of a numbered header, a size row, a
 * crust or bowl row, a flavor row for dips combos and a quantity selector. Each bind method
 * reveals its own row and wires that row's taps to the lambda it is given, so rows that are never
 * bound keep their layout visibility. Quantity taps come in from the selector through
 * OnQuantityClickListener and are passed on to the OnQuantityChange stored by bindQuantity.
 * bindQuantity must therefore run before the selector can be tapped.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

class ServingOptionsView(context: Context): BaseLinearLayout(context), ProductBuilderQuantitySelectorView.OnQuantityClickListener {

    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if the selector calls back
     * before bindQuantity has set it.
     */
    private lateinit var listeners: OnQuantityChange

    override fun getLayoutId(): Int {
        return R.layout.view_serving_options
    }

    override fun onAfterViews() {
    }

    fun bindSectionHeader(number: Int? = null) {
        // Passing a null number leaves the header's number view untouched.
        findViewById<SectionHeader>(R.id.serving_option_cv_header).bind(number, getString(R.string.serving_options))
    }

    /**
     * A null onClickFunction marks the size as fixed: the text turns grey dark, the arrow is
     * hidden, the overlay view is shown and no click listener is set.
     */
    fun bindSize(sizeName: String, onClickFunction: (() -> Unit)?) {
        findViewById<View>(R.id.serving_option_rl_size).setViewVisible()
        findViewById<View>(R.id.serving_option_cv_size_divider).setViewVisible()
        findViewById<TextView>(R.id.serving_option_tv_size_name).run {
            text = sizeName
            // Joins the size label's current text with the size name, so a label "Size" and the
            // name "Large" give "Size Large" for screen readers.
            contentDescription = String.format("%s %s",
                    this@ServingOptionsView.findViewById<TextView>(R.id.serving_option_tv_size).text,
                    this.text)
            if (onClickFunction == null) {
                setTextColor(ContextCompat.getColor(context, R.color.grey_dark))
                this@ServingOptionsView.findViewById<View>(R.id.serving_option_tv_size_arrow).setViewGone()
                this@ServingOptionsView.findViewById<View>(R.id.serving_option_view_size_disable_dummy).setViewVisible()
            } else {
                this@ServingOptionsView.findViewById<LinearLayout>(R.id.serving_option_ll_selectable_size).run {
                    setOnClickListener { onClickFunction() }
                }
            }
        }

    }

    fun bindCrust(crustName: String, isPasta: Boolean, displayPanSecretMessage: Boolean, upcharge: String, onClickFunction: () -> Unit) {
        findViewById<View>(R.id.serving_option_rl_crust).setViewVisible()
        findViewById<View>(R.id.serving_option_cv_crust_divider).setViewVisible()
        // The label lets the inner block refer to this title view while its receiver is the
        // crust-name view.
        findViewById<TextView>(R.id.serving_option_tv_crust).run crustTitle@{
            // The row's title becomes select_bowl for pasta and select_crust otherwise; the
            // content description below is built from it, so the title has to be set first.
            text = getString(if (isPasta) R.string.select_bowl else R.string.select_crust)
            this@ServingOptionsView.findViewById<TextView>(R.id.serving_option_tv_crust_name).run {
                text = crustName
                contentDescription = String.format("%s %s", this@crustTitle.text, this.text)
            }
        }

        findViewById<LinearLayout>(R.id.serving_option_ll_selectable_crust).run {
            setOnClickListener { onClickFunction() }
        }
    }

    fun bindFlavorForDipsCombo(flavorName: String, onClickFunction: () -> Unit) {
        findViewById<LinearLayout>(R.id.serving_option_ll_selectable_flavor).run {
            setViewVisible()
            this@ServingOptionsView.findViewById<TextView>(R.id.serving_option_tv_flavor_name).text = flavorName
            setOnClickListener { onClickFunction() }
        }
    }

    fun bindQuantity(product: OrderProduct, disableQuantity: Boolean, quantityListener: OnQuantityChange) {
        listeners = quantityListener
        findViewById<ProductBuilderQuantitySelectorView>(R.id.serving_option_quantity_selector).apply {
            // The quantity is kept between 1 and 25, and this view is registered as the click
            // listener so it can forward changes.
            bind(product.quantity, product.name, 1, 25, disableQuantity, this@ServingOptionsView)
        }
    }

    /**
     * Forwards the new quantity from the selector, with true meaning it went up.
     */
    override fun increaseQuantity(quantity: Int) {
        listeners.onQuantityChange(quantity, true)
    }

    /**
     * Same as increaseQuantity, but false marks a decrease.
     */
    override fun decreaseQuantity(quantity: Int) {
        listeners.onQuantityChange(quantity, false)
    }

    interface OnQuantityChange {
        fun onQuantityChange(quantity: Int, increase: Boolean)
    }
}

/*
 * Shows an upgrade button. After bind, a click hides this view and then calls the Listener, which
 * ProductsGridView implements.
 */
package com.bralenor.product.menu.view

import android.content.Context
import android.widget.Button
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone

class UpgradeDipsComboView(context: Context) : BaseLinearLayout(context) {
    fun bind(listener: Listener) {
        val upgradeComboButton = getViewById<Button>(R.id.view_upgrade_dips_bt)
        upgradeComboButton.setOnClickListener { handleUpgradeClick(listener) }
    }

    private fun handleUpgradeClick( listener: Listener) {
        // The view is hidden first, so the button cannot be tapped a second time.
        setViewGone()
        listener.onUpgradeButtonClicked()
    }

    override fun getLayoutId() = R.layout.view_upgrade_dips_combo
    override fun onAfterViews() = Unit

    interface Listener {
        fun onUpgradeButtonClicked()
    }
}

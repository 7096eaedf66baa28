/*
 * Shows one dip offer (name, description and menu image) with an upgrade button and a degrade
 * button that take turns being visible. `onAfterViews` assigns the two buttons, and `bind` uses
 * them, so the assignment must happen first. Clicks go to a `Listener`, and the parent can reset
 * the row through `degrade`.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

class DipsUpgradeView(context: Context) : BaseLinearLayout(context) {
    private lateinit var upgradeButton: Button
    private lateinit var degradeButton: Button
    override fun getLayoutId() = R.layout.view_dip_item

    override fun onAfterViews() {
        upgradeButton = findViewById(R.id.dip_bt_upgrade)
        degradeButton = findViewById(R.id.dip_bt_degrade)
    }

    fun bind(dipProduct: Product, listener: Listener, twistProduct: Product, twistOrderProduct: OrderProduct, twistFlavor: Flavor?) {
        findViewById<TextView>(R.id.dip_tv_title).text = dipProduct.name
        findViewById<TextView>(R.id.dip_tv_des).text = dipProduct.description
        val dipImage = findViewById<ImageView>(R.id.dip_iv_icon)
        ImageManagerCDN.addMenuImage(dipImage, dipProduct.imageCode)
        dipImage.contentDescription = dipProduct.name
        // The listener receives this row so it can reset it later when another dip is upgraded.
        upgradeButton.setOnClickListener {
            listener.upgrade(twistProduct, twistOrderProduct, twistFlavor, this)
            // The upgrade button turns invisible and keeps its space, while `degrade()` makes the
            // degrade button gone.
            it.setViewInvisible()
            degradeButton.setViewVisible()
        }
        degradeButton.setOnClickListener {
            // The listener is told first, then the row restores its own buttons.
            listener.degrade()
            degrade()
        }
    }

    /**
     * Only swaps buttons and calls no listener, so the parent can reset a row without a callback
     * loop.
     */
    fun degrade() {
        degradeButton.setViewGone()
        upgradeButton.setViewVisible()
    }

    interface Listener {
        fun upgrade(twistProduct: Product, twistOrderProduct: OrderProduct, twistFlavor: Flavor?, view: DipsUpgradeView)
        fun degrade()
    }
}

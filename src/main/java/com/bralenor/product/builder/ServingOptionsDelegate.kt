package com.bralenor.product.builder

import android.content.Intent
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.builder.view.ServingOptionsView
import com.bralenor.product.flavor.FlavorListActivity
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.ProductUtil
import com.google.gson.JsonObject

/**
 * The builder's serving options section, added to the builder when constructed: the size and the
 * crust of the line (each opens its list to change it, with the line's toppings kept) and the
 * quantity.
 */
class ServingOptionsDelegate(
    private val activity: ProductBuilderActivity,
    menuResponse: JsonObject?
) : ServingOptionsView.OnQuantityChange {

    init {
        val orderProduct = activity.viewModel.orderProduct
        val product = activity.viewModel.product
        val wizard = activity.productWizardHelper
        val view = ServingOptionsView(activity)
        view.bindSectionHeader(activity.viewModel.orNextSectionHeaderCount)
        val size = activity.menuHelper.getSize(orderProduct.variantCode)
        if (wizard.hasSizes() && size != null) {
            // A single size can't be changed.
            view.bindSize(size.name, if (activity.menuHelper.isMultipleAvailableSizes) ({ onSizeOptionTapped() }) else null)
        }
        val flavor = activity.menuHelper.getFlavor(orderProduct.variantCode)
        // The crust can be changed when the line's size comes in other crusts too.
        if (wizard.hasFlavors() && flavor != null && wizard.filter(size?.code, null).distinctBy { it.flavorCode }.size > 1) {
            if (ProductUtil.isBreadDipsCombo(product)) {
                view.bindFlavorForDipsCombo(flavor.name) { onFlavorOptionTapped() }
            } else {
                view.bindCrust(flavor.name, ProductUtil.isPasta(product), false, "") { onCrustOptionTapped() }
            }
        }
        view.bindQuantity(orderProduct, wizard.isFromCouponWizard, this)
        activity.mainLayoutToAdd.addView(view)
    }

    private fun onSizeOptionTapped() {
        try {
            activity.productWizardHelper.setSize(null)
        } catch (e: ProductWizardHelper.InvalidSizeException) {
            return
        }
        activity.startActivity(
            Intent(activity, SizeListActivity::class.java).putExtra(SizeListActivity.FROM_BUILDER_KEY, true)
        )
    }

    private fun onCrustOptionTapped() {
        try {
            activity.productWizardHelper.setFlavor(null)
        } catch (e: ProductWizardHelper.InvalidFlavorException) {
            return
        }
        activity.startActivity(Intent(activity, FlavorListActivity::class.java))
    }

    private fun onFlavorOptionTapped() {
        onCrustOptionTapped()
    }

    override fun onQuantityChange(quantity: Int, increase: Boolean) {
        activity.viewModel.updateQuantity(quantity)
    }
}

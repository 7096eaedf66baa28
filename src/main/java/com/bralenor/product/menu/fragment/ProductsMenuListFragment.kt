/*
 * Shows the products of one Category, read from the fragment arguments, in a two-column grid.
 * onAfterViews may first reorder the Bread category's code lists in place. It then builds the
 * product list from subcategory codes followed by the category's own visible codes, and inserts
 * the cinnamon item into Bread. It drops hidden-plastic products when the fork settings are on,
 * binds the adapter and shows the sugar warning. Taps from the adapter are forwarded to the host
 * activity when that activity implements Listener.
 */
package com.bralenor.product.menu.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.common.kt.BaseFragment
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.factory.Factory
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.adapter.ProductLargerImageAdapter
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setViewVisible
import com.bralenor.views.WarningView

/**
 * A simple [Fragment] subclass.
 * Use the [ProductsMenuListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProductsMenuListFragment : BaseFragment(), ProductLargerImageAdapter.Listener {

    private var listener: Listener? = null

    /**
     * Codes are moved to the end of each code list in this sequence, so the listed products end up
     * last and in this order; codes a category lacks are skipped.
     */
    private val breadProductsOrder = listOf("F_SCBRD", "F_SPBRD", "F_SSBRD", "F_SBBRD", "F_PARMT", "F_GARLICT", "F_PBITES", "F_CINNAT", "P_FVCHPAIR", "P_MARPAIR", "F_MARDIP", "F_FVCHEDIP")

    /**
     * This is read lazily from the arguments set by newInstance; a missing or non-Category value
     * fails the non-null assertion.
     */
    private val category: Category by lazy {
        val args = requireArguments()
        // The typed getSerializable overload only exists from API 33 on
        val serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(ARG_CATEGORIES, Category::class.java)
        } else {
            args.getSerializable(ARG_CATEGORIES) as? Category
        }
        serializable!!
    }

    private val menuHelper: MenuHelper by lazy {MenuHelper(session) }

    interface Listener {
        fun onProductTapped(product: Product)
        fun onImagePopUp(product: Product)
    }

    companion object {
        private const val ARG_CATEGORIES = "com.bralenor.ProductsMenuListFragment.ARG_CATEGORIES"

        fun newInstance(category: Category): ProductsMenuListFragment {

            val args = bundleOf(ARG_CATEGORIES to category)

            return ProductsMenuListFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_menu_list, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement Listener this stays null, and taps are silently dropped.
        listener = context as? Listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onProductTapped(product: Product) {
        listener?.onProductTapped(product)
    }

    override fun onImagePopUp(product: Product) {
        listener?.onImagePopUp(product)
    }

    /**
     * Subcategory products come first in subcategory order, followed by the category's own
     * products; only the own codes are filtered by isInvisible.
     */
    private fun getProductList() : MutableList<Product> {
        val productPairs = mutableListOf<Product>()

        for (category in category.categories) {
            for (productCode in category.productsCodes) {
                productPairs += menuHelper.getProductFromProductCode(productCode)
            }
        }

        for (productCode in category.productsCodes) {
            if (!menuHelper.getProductFromProductCode(productCode).tags.isInvisible) {
                productPairs += menuHelper.getProductFromProductCode(productCode)
            }
        }

        // Example: for [A, B, dip, C], the iterator stops after dip, previous() steps back before
        // it, and add inserts the cinnamon item there, giving [A, B, cinnamon, dip, C]. The first
        // bread-dips combo or dip found decides the spot.
        if ("Bread".equals(category.code, ignoreCase = true)) {
            menuHelper.getProductFromProductCode("F_CINNAT")?.let { cinnamonProduct ->
                val iterator = productPairs.listIterator()
                while (iterator.hasNext()) {
                    val product = iterator.next()
                    if (ProductUtil.isBreadDipsCombo(product)) {
                        iterator.previous()
                        iterator.add(cinnamonProduct)
                        break
                    } else if (ProductUtil.isDips(product)) {
                        iterator.previous()
                        iterator.add(cinnamonProduct)
                        break
                    }
                }
                // If no combo or dip was found, the loop ran to the end and nextIndex equals size,
                // so the cinnamon item is appended; an empty list also takes this path.
                if (iterator.nextIndex() == productPairs.size) {
                    productPairs.add(cinnamonProduct)
                }
            }
        }

        return productPairs
    }

    /**
     * The Category objects are mutated in place: subcategories are reordered first, then the
     * category itself.
     */
    private fun reorderProductsAndUpdateList(orderedCodes: List<String>, category: Category){
        for (category in category.categories) {
            reorderProductsInCategory(orderedCodes, category!!)
        }
        reorderProductsInCategory(orderedCodes, category)
    }

    /**
     * Example: [X, F_PARMT, Y, F_SCBRD] becomes [X, Y, F_SCBRD, F_PARMT]. Unlisted codes keep
     * their relative order at the front, and remove takes out only the first occurrence of a code.
     */
    private fun reorderProductsInCategory(orderedCodes: List<String>, category: Category) {
        for (code in orderedCodes) {
            if (category.productsCodes.contains(code)) {
                category.productsCodes.remove(code)
                category.productsCodes.add(code)
            }
        }
    }

    /**
     * The warning needs both the store flag and the remote flag. The same WarningView is rebound
     * once for each product tagged for sugar, so the last such product decides the drink argument.
     */
    private fun showSugarWarning(products: List<Product>) {
        if (session.storeProfile.isSugarWarningEnabled && Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.SUGAR_WARNING_ENABLE)) {
            for (product in products) {
                product.getTags()?.let { tags ->
                    if (tags.isSugarWarningEnabled) {
                        requireView().findViewById<WarningView>(R.id.product_menu_wv_warning)
                            .apply {
                                this.bindSugarView(
                                    session.storeProfile.sugarWarningInfo,
                                    ProductUtil.isDrinkProduct(product)
                                )
                                setViewVisible()
                            }
                    }
                }

            }
        }
    }

    override fun onAfterViews() {

        // The flag defaults to false, so when it is absent the fixed bread order is applied
        // before the product list is built from the codes.
        if (!Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.BREAD_MENU_ORDER, false)) {
            if ("Bread".equals(category.code, ignoreCase = true)) {
                reorderProductsAndUpdateList(breadProductsOrder, category)
            }
        }

        // Hidden-plastic products are removed only when the store is single-use-plastic and
        // INCLUDE_FORK is enabled; otherwise the full list is used.
        val products: MutableList<Product> = if (session.storeProfile.isSingleUsePlastic && Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.INCLUDE_FORK)) {
            val allProducts = getProductList()
            val updated: MutableList<Product> = mutableListOf()
            allProducts.forEach {
                if (!it.tags.isHiddenPlastic) {
                    updated.add(it)
                }
            }
            updated.toMutableList()
        } else {
            getProductList()
        }

        val adapter = ProductLargerImageAdapter(this, false, menuHelper)

        adapter.setProductsList(products)
        requireView().findViewById<RecyclerView>(R.id.product_menu_rv_products).apply {

            // Two columns, so products are laid out in pairs per row.
            layoutManager =
                    GridLayoutManager(context, 2)

            setHasFixedSize(true)
            this.adapter = adapter
        }
        // The filtered list is passed, so removed hidden-plastic products never trigger the
        // warning.
        showSugarWarning(products)
    }
}

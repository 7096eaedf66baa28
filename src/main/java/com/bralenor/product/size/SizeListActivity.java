/*
 * Shows the sizes available for the product being built in the product wizard and moves on once a
 * size is chosen. onAfterViews reads the current variants and skips straight to
 * ProductBuilderActivity when a single variant remains and no coupon matches a visible crust size.
 * Otherwise it sorts the variants by size, then by flavor sort sequence, and lists them. A click
 * stores the size on the wizard helper and the first partial product, then opens
 * FlavorListActivity or ProductBuilderActivity. Back clears size and flavor state unless the
 * screen came from the builder, which a flag records.
 */
package com.bralenor.product.size;


import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.extension.nina.model.NinaPartialProduct;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.ProductWizardHelper;
import com.bralenor.product.builder.ProductBuilderActivity;
import com.bralenor.product.common.ProductBaseActivity;
import com.bralenor.product.common.VariantListAdapter;
import com.bralenor.product.flavor.FlavorListActivity;
import com.bralenor.utils.ProductUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SizeListActivity extends ProductBaseActivity {
    /**
     * Intent extra key whose true value marks the builder as the opener and changes back, home and
     * selection behaviour.
     */
    public static final String FROM_BUILDER_KEY = "com.bralenor.product.sizeListActivity_is_from_builder";
    private static final String TAG = "SizeListActivity";
    /**
     * Read from the intent in onAfterViews and again in onNewIntent, so a reused instance follows
     * its latest intent.
     */
    private boolean isFromProductBuilder;
    private ListView sizeListView;
    private VariantListAdapter variantListAdapter;

    /**
     * Jumps to the builder and finishes only when the full list has exactly one variant and no
     * coupon code matches a visible crust size. With a matching coupon or more variants nothing
     * happens.
     */
    private void checkForSingleSizeVariant(List<Variant> variants) {
        if (!CouponUtil.anyCouponCodesMatchToVisibleCrustSize(getSession(), getSession().getCouponMap())
                && variants.size() == 1) {
            Intent intent = new Intent(this, ProductBuilderActivity.class);
            // REORDER_TO_FRONT brings an already running builder forward rather than stacking
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The result is handed to onBackPresOverride, and every path returns true.
     */
    private boolean handleOnBackPress() {
        String sizePageName = AnalyticsUtil.getSizePageName(getProductWizardHelper().getProduct());
        if (StringUtil.isNotBlank(sizePageName)) {
            Analytics.trackBackButtonEvent(sizePageName);
        }
        // When opened from the builder, the wizard state is left untouched. Only a default-size
        // product outside edit mode is sent back to the builder, and this screen finishes.
        if (isFromProductBuilder) {
            if (getProductWizardHelper().isEditMode() && !getProductWizardHelper().isFromCouponWizard()) {
                return true;
            }
            if (!getProductWizardHelper().isEditMode() && ProductUtil.isDefaultSizeProduct(getProductWizardHelper())) {
                Intent intent = new Intent(this, ProductBuilderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
            return true;
        }
        // Otherwise the size is cleared on the wizard helper and on the current partial product,
        // which may be null.
        try {
            getProductWizardHelper().setSize(null);
            NinaPartialProduct currentPartialProduct = getDomProductHelper().getCurrentPartialProduct();
            if (currentPartialProduct != null) {
                currentPartialProduct.setSize("");
            }
            // For products with flavors, the flavor is cleared as well and only the current
            // partial product is reset. Otherwise all partial products are cleared.
            if (getProductWizardHelper().hasFlavors()) {
                getProductWizardHelper().setFlavor(null);
                if (currentPartialProduct != null) {
                    currentPartialProduct.setFlavor("");
                }
                getDomProductHelper().resetCurrentPartialProduct(getProductWizardHelper().getProduct());
                return true;
            }
            getDomProductHelper().clearPartialProductsResetProductController();
            return true;
        } catch (ProductWizardHelper.InvalidSizeException | ProductWizardHelper.InvalidFlavorException e) {
            LogUtil.e(TAG, e.getMessage());
            return true;
        }
    }

    private void onSizeItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the sorted list the adapter was given in setUpListAdapter.
        navigateAfterSizeSelected(variantListAdapter.getItem(position));
    }

    // Orders by size sort sequence, then by flavor sort sequence
    private int compareBySortSequence(Variant variant, Variant otherVariant) {
        Size size = getMenuHelper().getSize(variant);
        Size otherSize = getMenuHelper().getSize(otherVariant);
        int result;
        // A missing size on either side counts as equal, so the flavor comparison decides. Sort
        // sequences are strings and are parsed here.
        if (size != null && otherSize != null) {
            // Example: size sequences "2" and "5" give -3, so the first variant sorts earlier.
            // Equal values such as "3" and "3" give 0, and flavor sequences "4" and "1" then give
            // 3.
            result = Integer.parseInt(size.getSortSeq()) - Integer.parseInt(otherSize.getSortSeq());
        } else {
            result = 0;
        }
        if (result == 0) {
            Flavor flavor = getMenuHelper().getFlavor(variant);
            Flavor otherFlavor = getMenuHelper().getFlavor(otherVariant);
            // If either flavor is missing too, the pair stays equal, and Collections.sort, which
            // is stable, keeps their incoming order.
            if (flavor != null && otherFlavor != null) {
                return Integer.parseInt(flavor.getSortSeq()) - Integer.parseInt(otherFlavor.getSortSeq());
            }
        }
        return result;
    }

    /**
     * Records the choice for analytics and stores the size. It then opens FlavorListActivity when
     * the product has flavors and the menu helper reports several available, and the builder
     * otherwise.
     */
    private void navigateAfterSizeSelected(Variant variant) {
        String sizePageName = AnalyticsUtil.getSizePageName(getProductWizardHelper().getProduct());
        if (StringUtil.isNotBlank(sizePageName)) {
            // The event name is the name of the size the menu manager finds for this variant.
            Analytics.trackEvent(new Analytics.Builder(sizePageName)
                    .eventName(DominosSDK.getManagerFactory().getMenuManager(getSession()).getSizeOfVariant(variant)
                            .getName()).build());
        }
        try {
            getProductWizardHelper().setSize(variant.getSizeCode());
            // Only the first partial product receives the size, and only when the list is not
            // empty.
            if (!getDomProductHelper().getNinaPartialProducts().isEmpty()) {
                ((NinaPartialProduct) getDomProductHelper().getNinaPartialProducts().get(0))
                        .setSize(variant.getSizeCode());
            }
            if (getProductWizardHelper().hasFlavors() && getMenuHelper().isMultipleAvailableFlavors()) {
                Intent intent = new Intent(this, FlavorListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                // This screen is not finished before the flavor screen opens.
                return;
            }
            Intent intent = new Intent(this, ProductBuilderActivity.class);
            // In edit mode the builder intent carries no flags.
            if (!getProductWizardHelper().isEditMode()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            // When opened from the builder outside the coupon wizard, pizza, wings and drink
            // products finish this screen before the builder starts. Pizzas also keep the chosen
            // size as their default.
            if (isFromProductBuilder && !getProductWizardHelper().isFromCouponWizard()
                    && (ProductUtil.isPizza(getProductWizardHelper().getProduct())
                    || ProductUtil.isWings(getProductWizardHelper().getProduct())
                    || ProductUtil.isDrinkProduct(getProductWizardHelper().getProduct()))) {
                if (ProductUtil.isPizza(getProductWizardHelper().getProduct())) {
                    getProductWizardHelper().setPizzaDefaultSize(variant.getSizeCode());
                }
                finish();
            }
            startActivity(intent);
        } catch (ProductWizardHelper.InvalidSizeException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * These static entry points reach private methods from outside the class, and each one
     * delegates to the given instance.
     */
    public static int compareVariants(SizeListActivity activity, Variant variant, Variant otherVariant) {
        return activity.compareBySortSequence(variant, otherVariant);
    }

    public static boolean handleBackPress(SizeListActivity activity) {
        return activity.handleOnBackPress();
    }

    private void setUpListAdapter(List<Variant> variants) {
        variantListAdapter.setVariantList(variants);
        variantListAdapter.setShowFlavorOnly(false);
        // The adapter holds the list sorted by sortSizeList, so clicked positions map to that
        // order.
        sizeListView.setAdapter(variantListAdapter);
        sizeListView.setOnItemClickListener((parent, view, position, id) -> onSizeItemClick(parent, view, position, id));
    }

    private void sortSizeList(List<Variant> variants) {
        // Sorts the given list in place, so callers see the new order.
        Collections.sort(variants, this::compareBySortSequence);
    }

    @Override
    public void onAfterViews() {
        setContentView(R.layout.activity_menu_list);
        // The back override is registered before any early exit, so it is in place even when the
        // screen finishes at once.
        onBackPresOverride(this::handleOnBackPress);
        sizeListView = (ListView) findViewById(R.id.menu_lv_products);
        isFromProductBuilder = getIntent().getBooleanExtra(FROM_BUILDER_KEY, false);
        variantListAdapter = new VariantListAdapter(this, getMenuHelper());
        // Copies the helper's variants, so the grouping and sorting done by this screen do not act
        // on the helper's own list.
        List<Variant> variants = new ArrayList<>(getProductWizardHelper().getCurrentVariants());
        // The same single-variant test is repeated below on the grouped list, where it also sets
        // the partial product's size.
        checkForSingleSizeVariant(variants);
        List<Variant> remainingVariants = checkForPartialProductAndGroupRemainingReturnList(variants, TAG);
        if (!CouponUtil.anyCouponCodesMatchToVisibleCrustSize(getSession(), getSession().getCouponMap())
                && remainingVariants.size() == 1) {
            if (!getDomProductHelper().getNinaPartialProducts().isEmpty()) {
                // Here the size goes to the current partial product, whereas a click sets it on
                // the first one.
                getDomProductHelper().getCurrentPartialProduct().setSize(remainingVariants.get(0).getSizeCode());
            }
            Intent intent = new Intent(this, ProductBuilderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            // Returning skips toolbar, sorting and adapter setup on a screen that is already
            // finishing.
            return;
        }
        setUpToolBar(R.drawable.ic_back_arrow_white, getString(R.string.sizes));
        sortSizeList(remainingVariants);
        setUpListAdapter(remainingVariants);
        displayGeneralCalorieInformation();
    }

    @Override
    public void onHomeButtonClicked() {
        // When opened from the builder, home acts like the back button.
        if (isFromProductBuilder) {
            onBackPressed();
            return;
        }
        super.onHomeButtonClicked();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra resets the flag to false.
        isFromProductBuilder = intent.getBooleanExtra(FROM_BUILDER_KEY, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the first partial product's size is cleared, so a size
        // from an earlier click does not linger while the list is shown.
        if (!getDomProductHelper().getNinaPartialProducts().isEmpty()) {
            ((NinaPartialProduct) getDomProductHelper().getNinaPartialProducts().get(0)).setSize(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sizes analytics event is built on every start, but only when the wizard has a
        // product.
        if (getProductWizardHelper().getProduct() != null) {
            AnalyticsUtil.buildSizesEvent(getProductWizardHelper().getProduct().getProductType(),
                    getProductWizardHelper().getProduct().getName(), getProductWizardHelper().getProduct().getCode());
        }
    }
}

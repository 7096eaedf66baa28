/*
 * Shows the menu products of the passed categories, either for normal browsing with a cart icon or
 * inside a coupon wizard, by hosting one fragment in a container view. openActivity puts the
 * categories and optional recently ordered products into the intent, and onAfterViews reads them
 * back, reshapes the coupon categories and picks the fragment. The fragment reports taps through
 * the three listener interfaces. A product tap primes the wizard helper and the partial product,
 * then starts the next screen. The pop-up field and the category list are shared across callbacks,
 * and setupCategoriesForCoupons must run before the fragment is built because it fills
 * dipsProductList.
 */
package com.bralenor.product.menu.activites;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.dialogs.ProductDetailsPopUp;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.helper.ProductWizardHelper;
import com.bralenor.product.builder.ProductBuilderActivity;
import com.bralenor.product.common.ProductBaseActivity;
import com.bralenor.product.flavor.FlavorListActivity;
import com.bralenor.product.menu.fragment.CouponsMenuListFragment;
import com.bralenor.product.menu.fragment.CouponsTabbedMenuFragment;
import com.bralenor.product.menu.fragment.ProductsMenuListFragment;
import com.bralenor.product.menu.fragment.RecentlyOrderedItemsMMFragment;
import com.bralenor.product.size.SizeListActivity;
import com.bralenor.utils.CanadaAnalyticsUtils;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.views.CartIconView;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuListActivity extends ProductBaseActivity implements CouponsMenuListFragment.Listener, ProductsMenuListFragment.Listener, RecentlyOrderedItemsMMFragment.Listener {

    private static final String TAG = MenuListActivity.class.getSimpleName();

    /**
     * Intent extra keys shared by openActivity and onAfterViews; they must match for the extras to
     * be found.
     */
    private static final String KEY_MENU_CATEGORIES = "key-menu-categories";
    private static final String KEY_MM_RECENTLY_PRODUCTS = "key-mm-recently-products";

    /**
     * Read from the intent in onAfterViews; in coupon mode setupCategoriesForCoupons edits it in
     * place by adding twists, removing dip combos and inserting a category.
     */
    private ArrayList<Category> categories;
    /**
     * Collects the bread and dip combo products pulled out of the Bread category so they can be
     * handed to the coupon fragments separately.
     */
    private final ArrayList<Product> dipsProductList = new ArrayList<>();

    /**
     * Null until showPopUpDetails first runs, which is why popUpIsShowing checks for null.
     */
    private ProductDetailsPopUp popUp;

    /**
     * orderProducts may be null; onAfterViews then falls back to the plain coupon list fragment
     * instead of the tabbed one.
     */
    public static void openActivity(@NonNull Context context, @NonNull ArrayList<Category> categories, ArrayList<OrderProduct> orderProducts) {
        Intent intent = new Intent(context, MenuListActivity.class);
        intent.putExtra(KEY_MENU_CATEGORIES, categories);
        intent.putExtra(KEY_MM_RECENTLY_PRODUCTS, orderProducts);
        context.startActivity(intent);
    }

    /**
     * Initializes the wizard and the partial product before choosing a screen, because the branch
     * tests below read wizard state that initialize sets up.
     */
    private void processAndNavigateToCorrectProductCustomizationScreen(Product product) {
        getProductWizardHelper().initialize(product);
        getDomProductHelper().resetCurrentPartialProduct(product);

        getProductWizardHelper().setCreatedFromMenu(true);

        Intent intent;
        // The branches are tried in order and the first match wins. For example, a pizza that is
        // not build-your-own and is eligible for default size and crust goes straight to the
        // builder, even if it has several flavors.
        if (!ProductUtil.isBuildYourOwnPizza(product) && ProductUtil.isPizza(product) && getProductWizardHelper().isDefaultSizeAndCrustEligible()) {
            getProductWizardHelper().setDefaultSizeAndCrustAB();
            intent = new Intent(this, ProductBuilderActivity.class);
        } else if (ProductUtil.isPizza(product) && getProductWizardHelper().isFromCouponWizard() && getSession().getCouponLine().getCouponCode().equals("9755") && getMenuHelper().isMultipleAvailableFlavorsAndContains()) {
            getProductWizardHelper().setDefaultSizeAndCrust();
            intent = new Intent(this, ProductBuilderActivity.class);
        } else if (getProductWizardHelper().hasFlavors() && getMenuHelper().isMultipleAvailableFlavors()) {
            intent = new Intent(this, FlavorListActivity.class);
        } else if (getProductWizardHelper().hasSizes() && getMenuHelper().isMultipleAvailableSizes()) {
            // Outside the coupon wizard, drinks and wings skip the size list and get an intent
            // with a default size; inside the wizard they still use the size list.
            if (!getProductWizardHelper().isFromCouponWizard() && (ProductUtil.isDrinkProduct(product) || ProductUtil.isWings(product))) {
                ProductWizardHelper.DefaultType defaultType = ProductUtil.isDrinkProduct(product) ? ProductWizardHelper.DefaultType.DRINK : ProductWizardHelper.DefaultType.WING;
                intent = getIntentForDefaultSize(defaultType, TAG);
            } else {
                intent = new Intent(this, SizeListActivity.class);
            }
        } else {
            intent = new Intent(this, ProductBuilderActivity.class);
        }

        // Posted after the screen is chosen, so it reports the product line the wizard helper
        // holds at that point.
        CanadaAnalyticsUtils.Companion.postSelectItem(getSession(), getProductWizardHelper().getProductLine(),"plp");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns false after only closing a visible pop-up, and true after clearing the partial
     * products; onBackPresOverride receives this result.
     */
    private boolean handleOnBackPress() {
        if (popUpIsShowing()) {
            popUp.dismiss();
            return false;
        } else {
            getDomProductHelper().clearPartialProductsResetProductController();
            return true;
        }
    }

    private void onCartIconClicked(View view) {
        goToCart();
    }

    private boolean popUpIsShowing() {
        if (popUp == null) {
            return false;
        }
        return popUp.isShowing();
    }

    /**
     * In coupon mode the title is a fixed string and no cart icon is shown. Otherwise the cart
     * icon is set up, and the title becomes the category name only when exactly one category is
     * present.
     */
    private void setToolBarAndIcon() {
        if (getProductWizardHelper().isFromCouponWizard()) {
            setUpToolBar(R.drawable.ic_back_arrow_white, getString(R.string.available_products));
        } else {
            setupCartIcon();
            if (categories.size() == 1) {
                setUpToolBar(R.drawable.ic_back_arrow_white, categories.get(0).getName());
            }
        }
    }

    private void setupCartIcon() {
        CartIconView cartIconView = findViewById(R.id.cart_main_rl_toolbar_icon);

        ViewExtensionsKt.markComponentAsButton(cartIconView);

        cartIconView.setVisibility(View.VISIBLE);
        cartIconView.setEnabled(true);
        cartIconView.setOnClickListener(this::onCartIconClicked);
        // The quantity comes back as a string; it is shown on the badge and then parsed for the
        // accessibility text, so it must be numeric or parseInt throws.
        String addedProducts = OrderUtil.getAddedProductQuantity(getSession().getOrderProducts());
        cartIconView.bind(addedProducts);

        int size = Integer.parseInt(addedProducts);
        // Counts of 0 and 1 both use the single-item description; for example, "3" selects the
        // plural one.
        if (size < 2) {
            cartIconView.setContentDescription(getString(R.string.one_item_in_cart_ally, addedProducts));
        } else {
            cartIconView.setContentDescription(getString(R.string.more_items_in_cart_ally, addedProducts));
        }
    }

    /**
     * Runs only for mix-and-match or week-long carryout coupons. Both types move dip combos out of
     * Bread into dipsProductList, but only the week-long carryout coupon also gets them as a
     * separate category.
     */
    private void setupCategoriesForCoupons() {
        if (getProductWizardHelper().isFromCouponWizard() && CouponUtil.isMixAndMatchOrWeekLongCarryoutCoupon(getSession().getCouponLine().getCouponCode())) {
            Product twists = getCinnamonBreadTwists();
            ArrayList<Product> breadDipsProducts = new ArrayList<>();
            for (Category category : categories) {
                if ("Bread".equalsIgnoreCase(category.getCode())) {
                    // The twists are added to each Bread category's targets but are left in
                    // Dessert as well.
                    if (twists != null)
                        category.getCouponTargetProducts().add(twists);
                    // An explicit iterator is used so items can be removed while looping without a
                    // ConcurrentModificationException.
                    Iterator<Product> couponTargetProductIterator = category.getCouponTargetProducts().iterator();
                    while (couponTargetProductIterator.hasNext()) {
                        Product product = couponTargetProductIterator.next();
                        if (ProductUtil.isBreadDipsCombo(product)) {
                            couponTargetProductIterator.remove();
                            breadDipsProducts.add(product);
                            dipsProductList.add(product);
                        }
                    }
                }
            }
            if (!breadDipsProducts.isEmpty() && CouponUtil.isWeekLongCarryoutCoupon(getSession().getCouponLine().getCouponCode())) {
                Category category = new Category();
                category.setCouponTargetProducts(breadDipsProducts);
                category.setCode("BreadDipCombos");
                category.setName(getString(R.string.oven_baked_dips_title));
                category.setParentCode("");
                // Inserts the new category second when the list is non-empty. For example, [Bread,
                // Wings] becomes [Bread, BreadDipCombos, Wings]; an empty list gets it at index 0.
                categories.add(categories.size() > 0 ? 1 : 0, category);
            }
        }
    }

    /**
     * Returns the first Dessert product whose code matches the constant, only for mix-and-match
     * coupons; it returns null otherwise or when no match is found.
     */
    private Product getCinnamonBreadTwists() {
        if (CouponUtil.isMixAndMatchCoupon(getSession().getCouponLine().getCouponCode())) {
            for (Category category : categories) {
                if ("Dessert".equalsIgnoreCase(category.getCode())) {
                    for (Product product : category.getCouponTargetProducts()) {
                        if ("F_CINNAT".equalsIgnoreCase(product.getCode())) {
                            return product;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onAfterViews() {
        // Categories must be read before setToolBarAndIcon, since it calls categories.size(); the
        // cast is unchecked because the extra comes back as a Serializable.
        setContentView(R.layout.activity_menu_list);
        onBackPresOverride(this::handleOnBackPress);
        categories = (ArrayList<Category>) getIntent().getSerializableExtra(KEY_MENU_CATEGORIES);
        setToolBarAndIcon();

        ViewExtensionsKt.setViewGone(findViewById(R.id.menu_lv_products));
        ViewExtensionsKt.setViewVisible(findViewById(R.id.menu_fcv_specialty_upsell_container));

        // Outside the coupon wizard only the first category is shown, so the list must hold at
        // least one category or get(0) throws.
        if (!getProductWizardHelper().isFromCouponWizard()) {
            getSupportFragmentManager().beginTransaction().add(R.id.menu_fcv_specialty_upsell_container, ProductsMenuListFragment.Companion.newInstance(categories.get(0))).commit();
        } else {
            setupCategoriesForCoupons();
            ArrayList<OrderProduct> recentlyOrderedMMProducts = (ArrayList<OrderProduct>) getIntent().getSerializableExtra(KEY_MM_RECENTLY_PRODUCTS);
            // With recently ordered products the tabbed fragment is used; otherwise the list
            // fragment gets the dips overload only when setupCategoriesForCoupons found some.
            if (recentlyOrderedMMProducts != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.menu_fcv_specialty_upsell_container, CouponsTabbedMenuFragment.Companion.newInstance(categories, dipsProductList, recentlyOrderedMMProducts)).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.menu_fcv_specialty_upsell_container, dipsProductList.isEmpty() ? CouponsMenuListFragment.Companion.newInstance(categories) : CouponsMenuListFragment.Companion.newInstance(categories, dipsProductList)).commit();
            }
        }
    }

    @Override
    public void onHomeButtonClicked() {
        if (getProductWizardHelper().isFromCouponWizard()) {
            Analytics.trackEvent(new Analytics.Builder("Coupon Wizard Available Products").eventName("Home").eventAction("Tap").build());
        } else {
            // The page name comes from the first category's code, so this also assumes a non-empty
            // list.
            Analytics.trackEvent(new Analytics.Builder(AnalyticsUtil.getPageName(categories.get(0).getCode())).eventName("Home").eventAction("Tap").build());
        }
        onBackPressed();
    }

    @Override
    public void onImagePopUp(Product product) {
        showPopUpDetails(product);
    }

    @Override
    public void onOrderProductTapped(@NonNull OrderProduct recentlySelectedProduct) {
        // Reorders a previous item: it copies the ordered product, forces the quantity to 1 and
        // loads default options. It then sets the copy as the wizard's product line, so the
        // builder opens with that configuration.
        Product product = getMenuHelper().getProductFromVariantCode(recentlySelectedProduct.getVariantCode());
        OrderProduct orderProduct = new OrderProduct(recentlySelectedProduct);
        orderProduct.setQuantity(1);
        getMenuHelper().loadDefaultOptions(orderProduct);

        getProductWizardHelper().initialize(product);
        getProductWizardHelper().setCreatedFromMenu(true);
        getProductWizardHelper().setProductLine(orderProduct);

        getDomProductHelper().resetCurrentPartialProduct(product);

        Intent intent = new Intent(this, ProductBuilderActivity.class);
        // REORDER_TO_FRONT brings an existing builder activity forward instead of stacking another
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onProductTapped(Product product) {
        Analytics.trackProductSelected(getProductWizardHelper().isFromCouponWizard() ? getString(R.string.available_products) : AnalyticsUtil.getPageName(categories.get(0).getCode()), product.getName());
        processAndNavigateToCorrectProductCustomizationScreen(product);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pop-up is closed on return. If the wizard was started from this menu, the partial
        // product left from that visit is cleared so the next tap starts fresh.
        if (popUpIsShowing()) {
            popUp.dismiss();
        }

        if (getProductWizardHelper().isCreatedFromMenu()) {
            getDomProductHelper().clearPartialProductsResetProductController();
        }
    }

    /**
     * Dismisses any visible pop-up before replacing the field, so the old pop-up is not left open
     * without a reference.
     */
    public void showPopUpDetails(Product product) {
        if (popUpIsShowing()) {
            popUp.dismiss();
        }
        popUp = new ProductDetailsPopUp(this, getSession(), product, getProductWizardHelper());
        popUp.show();
    }
}

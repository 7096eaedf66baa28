/*
 * Renders one order line in a product list. The first bind looks up the product, size and flavor
 * for the line's variant code through MenuHelper and fills title, description, toppings and price,
 * hiding views that have nothing to show; the second bind fills a reorder summary from names and
 * counts. Fields are assigned in onAfterViews, so either bind must come after it, and
 * accessibilityBinding after a bind, because it reads the title already set.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;

import java.util.Map;

public class ProductItemView extends BaseLinearLayout {
    private static final String TITLE_QTY_FORMAT = "%s %s";
    private static final double PRODUCT_PRICE_FREE = 0;

    private TextView mProductTitle;
    private TextView mProductDescription;
    private TextView mProductToppings;
    private TextView mProductPrice;

    public ProductItemView(Context context) {
        super(context);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Position is zero-based: position 2 in a group of 5 with title "2 Large Pizza" gives "3 of 5,
     * 2 Large Pizza".
     */
    public void accessibilityBinding(int currentItemGroupPosition, int itemGroupDataSetSize) {
        String accessibilityContentDescription = String.format("%d of %d, %s", currentItemGroupPosition + 1, itemGroupDataSetSize, mProductTitle.getText());
        mProductTitle.setContentDescription(accessibilityContentDescription);
    }

    public void bind(OrderProduct orderProduct, MenuHelper menuHelper) {
        Product product = menuHelper.getProductFromVariantCode(orderProduct.getVariantCode());

        // Quantity and name joined by a space, so quantity 2 gives "2 " followed by the product
        // name.
        String qtyTitle = orderProduct.getQuantity() + " " + product.getName();
        mProductTitle.setText(qtyTitle);

        String productType = product.getProductType();
        Size size = menuHelper.getSizeFromVariantCode(orderProduct.getVariantCode(), productType);
        Flavor flavor = menuHelper.getFlavor(orderProduct.getVariantCode());
        // Pizzas and products with more than one variant show size and flavor; drinks show only
        // the size name; anything else hides the description.
        if (ProductUtil.isPizza(product) || (product.getVariants() != null && product.getVariants().size() > 1)) {
            mProductDescription.setText(ProductUtil.getFormattedFlavor(size, flavor));
        } else if (StringUtil.equals(product.getProductType(), "Drinks")){
            // Show the size name for drinks
            mProductDescription.setText(size.getName());
        } else {
            mProductDescription.setVisibility(GONE);
        }
        String cookingInstructions = ProductUtil.getCookingInstructionDescription(menuHelper.getCookingInstructionsListForProduct(orderProduct.getCookingInstructions()), getString(R.string.special_instruction_label));


        // The option description comes first; cooking instructions, when present, follow on a new
        // line with a trailing space, and the toppings view is hidden only if the combined text is
        // blank.
        StringBuilder toppingsOptions = new StringBuilder(menuHelper.getOptionDescription(getContext(), orderProduct, productType, false));

        if (StringUtil.isNotBlank(cookingInstructions)) {
            toppingsOptions.append("\n").append(cookingInstructions).append(" ");
        }

        if (StringUtil.isNotBlank(toppingsOptions.toString())) {
            mProductToppings.setText(ToppingUtil.makeSpannableString(getContext(), toppingsOptions.toString()));
        } else {
            mProductToppings.setVisibility(GONE);
        }

        // Only an exact price of zero shows the free label; any other value, negative included, is
        // formatted with FormatUtil.
        if (orderProduct.getPrice() == PRODUCT_PRICE_FREE) {
            mProductPrice.setText(getString(R.string.product_price_free));
        } else {
            String price = FormatUtil.formatPrice(orderProduct.getPrice());
            mProductPrice.setText(price);
        }
    }

    /**
     * Reorder summary: the title always starts with quantity 1 and the price string is shown as
     * given. Each map entry adds its product's name once per count, so {"A": 2, "B": 1} yields A's
     * name twice then B's, each on its own line, in the map's iteration order; the toppings view
     * is left untouched.
     */
    public void bind(MenuHelper menuHelper, String productName, String price, Map<String, Integer> reorderOptions) {
        mProductTitle.setText("1 " + productName);
        mProductPrice.setText(price);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> option : reorderOptions.entrySet()) {
            OrderProduct orderProduct = menuHelper.createProductLineFromVariantCode(option.getKey());
            for (int i = 0; i < option.getValue(); i++) {
                sb.append(orderProduct.getName());
                sb.append("\n");
            }
        }
        mProductDescription.setText(sb.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_product_item;
    }

    @Override
    public void onAfterViews() {
        mProductTitle = (TextView) getViewById(R.id.tracker_product_tv_title);
        mProductDescription = (TextView) getViewById(R.id.tracker_product_tv_description);
        mProductToppings = (TextView) getViewById(R.id.tracker_product_tv_toppings);
        mProductPrice = (TextView) getViewById(R.id.tracker_product_tv_price);
    }
}

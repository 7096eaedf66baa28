/*
 * Renders one cart line for either an order product or an upsell coupon, then wires taps that log
 * a "Cart" analytics event and forward to a caller-supplied callback. The child views are cached
 * by onAfterViews, and every other method dereferences those fields, so it has to have run first.
 * A caller fills content with bind or bindCokeUpsell before bindButtons or setUpEditDeleteButtons,
 * because those build content descriptions from the label and description text already set.
 * setPositionalA11yHint rebuilds the spoken summary from the current field state each time
 * accessibility asks for it.
 */
package com.bralenor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ca.vallerel.R;

import com.bralenor.MobileAppSession;
import com.bralenor.adapters.SimpleSpinnerSpaceAdapter;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.cokeupsell.CokeUpsellCartItemView;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.store.SaltWarningInfo;
import com.bralenor.ecommerce.order.models.store.SugarWarningInfo;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.MenuHelper;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.ImageManagerCDN;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;
import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.utils.ViewUtilKt;
import com.bralenor.views.upsell.InlineUpsellView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * View for an individual product line in the cart
 */
public class ProductLineView extends BaseLinearLayout {

    private ImageView mProductLineImageView;
    private TextView mProductLineNutritionText;
    private TextView mProductLineLabelText;
    private TextView mProductLineQuantityText;
    private TextView mProductLineDescriptionText;
    private TextView mProductLineOptionDescriptionText;
    private TextView mProductLinePriceText;
    private ImageView mDeleteButtonView;
    private InlineUpsellView mInlineUpsellView;
    /**
     * setPrice compares the product price against this value with exact double equality, so only a
     * price of exactly 0.0 gets the free label.
     */
    private static final double PRODUCT_PRICE_FREE = 0.0;
    private static final String MATCH_CODE_EXACT = "Exact";
    private TextView mWarningText;
    /**
     * Declared as the custom TextView subclass. It is read into the accessibility summary and
     * hidden for one variant code in bindButtons.
     */
    private com.bralenor.views.custom.TextView mProductQuantityText;
    private Spinner mSpinner;
    private TextView mEditTextView;
    private TextView mRemoveTextView;

    /**
     * Actions the host receives from taps on this line. The quantity passed to
     * onUpdateQuantitySelected is the spinner value, from 1 to 25.
     */
    public interface ProductEditCallback {
        void onEditProductSelected();

        void onRemoveProductSelected();

        void onUpdateQuantitySelected(int updatedQuantity);
    }

    /**
     * Adapted by method reference to the listener that InlineUpsellView.bind takes.
     */
    public interface InlineUpsellCallback {
        void onInlineUpsellAdded();
    }

    public ProductLineView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_line_view;
    }

    @Override
    public void onAfterViews() {
        // Each child view is looked up once here. Later methods use these fields, except for a few
        // containers that they find by id when needed.
        mProductLineImageView = getViewById(R.id.product_line_iv_image);
        mProductLineLabelText = getViewById(R.id.product_line_tv_label);
        mProductLineNutritionText = getViewById(R.id.product_line_tv_nutrition);
        mProductLineQuantityText = getViewById(R.id.product_line_tv_qty);
        mProductLineDescriptionText = getViewById(R.id.product_line_tv_description);
        mProductLineOptionDescriptionText = getViewById(R.id.product_line_tv_option_description);
        mProductLinePriceText = getViewById(R.id.product_line_tv_price);
        mDeleteButtonView = getViewById(R.id.product_line_iv_delete);
        mInlineUpsellView = getViewById(R.id.product_line_cv_inline_upsell);
        mWarningText = getViewById(R.id.product_line_tv_sodium_warning);
        mSpinner = (Spinner) findViewById(R.id.product_line_view_spinner);
        mEditTextView = findViewById(R.id.product_line_view_tv_edit);
        mRemoveTextView = findViewById(R.id.product_line_view_tv_remove);
        mProductQuantityText = findViewById(R.id.product_line_ll_qty_tv);
    }

    /**
     * Joins the image and label descriptions, the warning (only if visible), then the description,
     * calories, price, options, quantity, selected spinner value, and the edit and remove labels.
     * Each part is followed by ". ". The quantity text gets only a space, so it runs straight into
     * the spinner value. Fields that are null are skipped.
     */
    private String getAccessibilityTextForProductLineView(){
        StringBuilder real_accessibility_text = new StringBuilder();
        if(mProductLineImageView != null){
            real_accessibility_text.append(mProductLineImageView.getContentDescription()).append(". ");
        }
        if(mProductLineLabelText  != null){
            real_accessibility_text.append(mProductLineLabelText.getContentDescription()).append(". ");
        }
        // The warning is read only while visible. showSaltWarning makes it visible only when the
        // salt info carries a message.
        if(mWarningText.getVisibility() == View.VISIBLE){
            real_accessibility_text.append(mWarningText.getContentDescription()).append(". ");
        }
        if(mProductLineDescriptionText  != null){
            real_accessibility_text.append(mProductLineDescriptionText.getText()).append(". ");
        }
        if(mProductLineNutritionText  != null){
            real_accessibility_text.append(mProductLineNutritionText.getText()).append(". ");
        }
        if(mProductLinePriceText  != null){
            real_accessibility_text.append(mProductLinePriceText.getText()).append(". ");
        }
        if(mProductLineOptionDescriptionText  != null){
            real_accessibility_text.append(mProductLineOptionDescriptionText.getText()).append(". ");
        }
        if(mProductQuantityText  != null){
            real_accessibility_text.append(mProductQuantityText.getText()).append(" ");
        }
        if(mSpinner != null && mSpinner.getSelectedItem() != null){
            real_accessibility_text.append(mSpinner.getSelectedItem().toString()).append(". ");
        }
        if(mEditTextView  != null){
            real_accessibility_text.append(mEditTextView.getText()).append(". ");
        }
        if(mRemoveTextView  != null){
            real_accessibility_text.append(mRemoveTextView.getText()).append(". ");
        }

        return real_accessibility_text.toString();
    }

    /**
     * Pads the title with two spaces and replaces one of them with the salt icon, sized lineHeight
     * square. With addSpaceAtEnd, a 5-character title becomes 7 characters and the icon covers
     * index 6 to 7, leaving one space as a gap. Otherwise the icon covers index 0 and the second
     * space separates it from the text.
     */
    private SpannableString getTextWithImage(String title, boolean addSpaceAtEnd, int lineHeight) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_salt_warning);
        // A drawable's bounds default to empty, so without this the ImageSpan would draw nothing.
        drawable.setBounds(0, 0, lineHeight, lineHeight);
        if(addSpaceAtEnd){
            SpannableString ssName = new SpannableString(title + "  ");
            ssName.setSpan(new ImageSpan(drawable), ssName.length() - 1, ssName.length(), 0);
            return ssName;
        }else{
            SpannableString ssName = new SpannableString("  " + title);
            ssName.setSpan(new ImageSpan(drawable), 0, 1, 0);
            return ssName;
        }

    }

    /**
     * Hides the price and routes the delete icon straight to onRemoveProductSelected, without
     * analytics. The icon's visibility changes only when showEdit is true, and then follows
     * isSodiumWarning. Otherwise it keeps its layout visibility. The description reads the label
     * and description text, so bind should already have filled them.
     */
    public void setUpEditDeleteButtons(boolean isSodiumWarning, boolean showEdit, final ProductEditCallback productEditCallback) {
        mProductLinePriceText.setVisibility(View.GONE);

        mDeleteButtonView.setOnClickListener(v -> deleteRemoveClick(productEditCallback, v));
        mDeleteButtonView.setContentDescription(String.format("%s %s %s", getContext().getString(R.string.remove_description),mProductLineLabelText.getText(), mProductLineDescriptionText.getText()));
        if (showEdit) {
            mDeleteButtonView.setVisibility(isSodiumWarning ? View.VISIBLE : View.GONE);
        }
    }


    public void showInlineUpsell(@InlineUpsellView.Type int type, double subtotal, Map<String, Object> subtotals,
                                 final InlineUpsellCallback callback) {
        // Passes the subtotal data through unchanged. The callback fires whenever the upsell view
        // invokes the adapted reference.
        mInlineUpsellView.setVisibility(VISIBLE);
        mInlineUpsellView.bind(type, subtotal, subtotals, callback::onInlineUpsellAdded);
    }

    /**
     * Chooses the label first. The salt warning wins when checkSaltWarning, the store flag and the
     * product check all pass. Next is the sugar warning, which needs checkSugarWarning, the store
     * flag, the product check and the remote feature flag. Failing both, the plain name is used.
     * The method then fills the quantity, description, calories, the combined options and cooking
     * text, price and image.
     */
    public void bind(MenuHelper menuHelper, OrderProduct product, boolean checkSaltWarning, boolean checkSugarWarning, boolean showCalories, int sodiumWarningPizzaToppingCount) {
        MobileAppSession session = Factory.appManager.getSession();
        // menuProduct is used below without a null check, so the variant code must resolve to a
        // menu product.
        Product menuProduct = menuHelper.getProductFromVariantCode(product.getVariantCode());
        if (!checkSaltWarning || !session.getStoreProfile().isSaltWarningEnabled() || !menuHelper.isSaltWarningProduct(product, sodiumWarningPizzaToppingCount)) {
            if (!checkSugarWarning || !session.getStoreProfile().isSugarWarningEnabled() || !menuHelper.isSugarWarningProduct(product) || !Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.SUGAR_WARNING_ENABLE)) {
                setProductLineLabelText(menuProduct.getName());
            }else{
                showSugarWarning(session.getStoreProfile().getSugarWarningInfo(), menuProduct);
            }
        } else {
            showSaltWarning(session.getStoreProfile().getSaltWarningInfo(), menuProduct);
        }
        String productType = menuProduct.getProductType();
        String quantityString = String.valueOf(product.getQuantity());
        mProductLineQuantityText.setText(quantityString);
        Size size = menuHelper.getSizeFromVariantCode(product.getVariantCode(), productType);
        Flavor flavor = menuHelper.getFlavor(product.getVariantCode());
        // Pizzas and products with more than one variant show size and flavor. Products of type
        // "Drinks" show only the size name. All others hide the description line.
        if (ProductUtil.isPizza(menuProduct) || (menuProduct.getVariants() != null && menuProduct.getVariants()
                .size() > 1)) {
            mProductLineDescriptionText.setText(
                    ProductUtil.getFormattedFlavor(size, flavor));
        } else if (StringUtil.equals(menuProduct.getProductType(), "Drinks")) {
            mProductLineDescriptionText.setText(size.getName());
        } else {
            mProductLineDescriptionText.setVisibility(GONE);
        }
        // When showCalories is false, the nutrition view keeps its layout visibility. Blank
        // calorie text leaves the previous text but still makes the view visible.
        if(showCalories) {
            String nutritionCalories = ProductUtil.getCaloriesText(session, product);
            if (StringUtil.isNotBlank(nutritionCalories)) {
                mProductLineNutritionText.setText(
                        StringUtil.isNotEmpty(nutritionCalories)
                                ? nutritionCalories :
                                getContext().getString(R.string.error_loading_product_nutrition));
            }
            mProductLineNutritionText.setVisibility(VISIBLE);
        }
        List<CookingInstruction> cookingInstructionsList = menuHelper.getCookingInstructionsListForProduct(product.getCookingInstructions());
        // Side sugar markers are requested only when the flag, store setting, product check and
        // remote feature all hold. Cooking instructions follow on a new line, and a space is
        // appended. If both parts are empty, the result is "\n ", which setOptionDescription
        // treats as blank and hides.
        StringBuilder optionsAndCookingInstructions = new StringBuilder(menuHelper.getOptionDescription(getContext(), product, productType, checkSugarWarning && session.getStoreProfile().isSugarWarningEnabled() &&
                menuHelper.isProductWithSideSugarWarning(product, productType) &&
                Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.SUGAR_WARNING_ENABLE)));
        optionsAndCookingInstructions.append("\n");
        optionsAndCookingInstructions.append(ProductUtil.getCookingInstructionDescription(cookingInstructionsList, getContext().getString(R.string.special_instruction_label)));
        optionsAndCookingInstructions.append(" ");
        setOptionDescription(optionsAndCookingInstructions.toString());
        // This check skips the store and remote flags. When the product qualifies, the text just
        // set is replaced by a span built on the untrimmed string, with icons at any '#' markers.
        if (menuHelper.isProductWithSideSugarWarning(product, productType)) {
            setSugarWarningForSides(optionsAndCookingInstructions.toString());
        }
        setPrice(product.getPrice(), session);
        ImageManagerCDN.addMenuImage(mProductLineImageView, menuProduct.getCode());

    }

    /**
     * The tap handlers below each log one "Cart" tap event named after the tapped element, then
     * forward to the matching callback action.
     */
    private void onImageClick(ProductEditCallback callback, View v){
        postTapAnalytics("Product Image");
        callback.onEditProductSelected();
    }
    private void onNameClick(ProductEditCallback callback, View v){
        postTapAnalytics("Product Name");
        callback.onEditProductSelected();
    }
    private void onEditClick(ProductEditCallback callback, View v){
        postTapAnalytics("Edit");
        callback.onEditProductSelected();
    }
    private void onRemoveClick(ProductEditCallback callback, View v){
        postTapAnalytics("Remove");
        callback.onRemoveProductSelected();
    }

    /**
     * Logs only on ACTION_DOWN, so one tap gives one event. Returning false lets the spinner still
     * handle the touch and open its dropdown.
     */
    private boolean onQuantityTouch(View v, MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            postTapAnalytics("Quantity");
        }
        return false;
    }

    /**
     * Switches the line to its editable form. It hides the fixed quantity text, sends image, name
     * and edit taps to edit and the remove tap to remove, and fills a quantity spinner with the
     * current quantity selected.
     */
    public void bindButtons(final OrderProduct orderProduct, boolean editButtonGone, final ProductEditCallback callback) {
        mProductLineQuantityText.setVisibility(GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mProductLineImageView.getLayoutParams();
        // Zeroes only the left and top image margins. Right and bottom keep their layout values.
        layoutParams.setMargins(0, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
        mProductLineImageView.setLayoutParams(layoutParams);


        mProductLineImageView.setOnClickListener(v -> onImageClick(callback, v));
        mProductLineLabelText.setOnClickListener(v -> onNameClick(callback, v));
        mEditTextView.setOnClickListener(v -> onEditClick(callback, v));
        mEditTextView.setContentDescription(String.format("%s %s %s",mEditTextView.getText(), mProductLineLabelText.getText(),  mProductLineDescriptionText.getText()));
        findViewById(R.id.product_item_view_ll_edit).setVisibility(View.VISIBLE);

        findViewById(R.id.product_line_ll_info).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        if (editButtonGone) {
            findViewById(R.id.product_line_view_divider).setVisibility(View.INVISIBLE);
            mEditTextView.setVisibility(View.INVISIBLE);
        }
        // For this one variant code, compared ignoring case, the quantity and edit controls are
        // hidden, leaving remove. INVISIBLE keeps their space so the row does not shift.
        if("STJUDERU".equalsIgnoreCase(orderProduct.getVariantCode())){
            mSpinner.setVisibility(INVISIBLE);
            findViewById(R.id.product_line_view_divider).setVisibility(View.INVISIBLE);
            mProductQuantityText.setVisibility(INVISIBLE);
            mEditTextView.setVisibility(View.INVISIBLE);
        }
        mRemoveTextView.setOnClickListener(v -> onRemoveClick(callback, v));
        mRemoveTextView.setContentDescription(String.format("%s %s %s",mRemoveTextView.getText(), mProductLineLabelText.getText(),  mProductLineDescriptionText.getText()));

        ArrayList<String> dropDownItems = new ArrayList<>();
        // Items are the strings "1" to "25", so position p stands for quantity p + 1.
        for (int count = 1; count <= 25; count++) {
            String countStr = String.valueOf(count);
            dropDownItems.add(countStr);
        }

        ArrayAdapter<String> adapter = new SimpleSpinnerSpaceAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                dropDownItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        // A quantity of 3 selects position 2.
        mSpinner.setSelection(orderProduct.getQuantity() - 1);
        setupSpinnerA11yToolTip();
        // The listener compares the chosen value with the product's current quantity. An initial
        // or repeated selection of the same value therefore returns early, and only real changes
        // reach onUpdateQuantitySelected. The Integer is unboxed for the comparison.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Integer quantity = Integer.valueOf(parent.getItemAtPosition(pos).toString());
                if (quantity == orderProduct.getQuantity() ) {
                    return;
                } else {
                    setupSpinnerA11yToolTip();
                    callback.onUpdateQuantitySelected(quantity);
                }
            }
            public void onNothingSelected(AdapterView<?> adapter) { }
        });

        View.OnTouchListener quantityTouchTracker = this::onQuantityTouch;
        mSpinner.setOnTouchListener(quantityTouchTracker);
    }

    /**
     * Sets the spinner's spoken text to the selected quantity, label and description, separated by
     * spaces. It returns early if any of them is missing, so the string is never built from a
     * null.
     */
    private void setupSpinnerA11yToolTip() {
        if (mSpinner==null || mProductLineDescriptionText ==null || mSpinner.getSelectedItem()==null || mProductLineLabelText.getText() == null || mProductLineDescriptionText.getText()== null){
            return;
        }
        if (mSpinner != null && mProductLineDescriptionText != null) {
            mSpinner.setContentDescription(mSpinner.getSelectedItem().toString() + " " + mProductLineLabelText.getText().toString() + " " + mProductLineDescriptionText.getText().toString());
        }
    }

    /**
     * Every tap event uses category "Cart", action "Tap", and the element name as its event name.
     */
    private void postTapAnalytics(String eventAction){
        Analytics.Builder analyticsBuilder = new Analytics.Builder("Cart")
                .eventName(eventAction)
                .eventAction("Tap");
        Analytics.trackEvent(analyticsBuilder.build());
    }

    /**
     * Whole-row tap on an upsell line. Unlike onCokeUpsellEditClick, it logs nothing.
     */
    private void forwardEditClick(ProductEditCallback callback, View v){
        callback.onEditProductSelected();
    }

    private void onCokeUpsellEditClick(ProductEditCallback callback, View v){
        postTapAnalytics("Edit");
        callback.onEditProductSelected();
    }
    private void onCokeUpsellRemoveClick(ProductEditCallback callback, View v){
        postTapAnalytics("Remove");
        callback.onRemoveProductSelected();
    }

    /**
     * Used by the delete icon from setUpEditDeleteButtons. It logs nothing, unlike onRemoveClick.
     */
    private void deleteRemoveClick(ProductEditCallback callback, View v){
        callback.onRemoveProductSelected();
    }

    /**
     * Text is trimmed before ToppingUtil builds its spans. Whitespace-only input hides the view
     * instead of leaving an empty line.
     */
    private void setOptionDescription(String description) {
        if (StringUtil.isBlank(description)) {
            mProductLineOptionDescriptionText.setVisibility(GONE);
        } else {
            mProductLineOptionDescriptionText.setVisibility(VISIBLE);
            mProductLineOptionDescriptionText.setText(ToppingUtil.makeSpannableString(getContext(), description.trim()));
        }
    }

    /**
     * A price of 0.0 shows the free label. If the session's coupons include a below-minimum coupon
     * line, that label also turns red and centered, and the extra text view is shown. A non-zero
     * price only sets the formatted amount and does not undo those style changes.
     */
    private void setPrice(double price, MobileAppSession session){
        if (price == PRODUCT_PRICE_FREE) {
            mProductLinePriceText.setText(getContext().getString(R.string.product_price_free));
            if(OrderUtil.getBelowMinCouponLine(session.getOrderCoupons()) != null){
                mProductLinePriceText.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                mProductLinePriceText.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                ViewExtensionsKt.setViewVisible(getViewById(R.id.product_line_tv_additional_text));
            }
        }else {
            mProductLinePriceText.setText(FormatUtil.formatPrice(price));
        }
    }

    /**
     * The name serves as content description for both label and image, and both feed the
     * accessibility summary.
     */
    private void setProductLineLabelText(String productLabel){
        mProductLineLabelText.setText(productLabel);
        mProductLineLabelText.setContentDescription(productLabel);
        mProductLineImageView.setContentDescription(productLabel);
    }

    /**
     * Fills the line from a coupon instead of an order product. Double.parseDouble throws
     * NumberFormatException if the coupon price is not numeric. Tapping the row edits. A long
     * press logs an event, removes the line, and returns true to consume the press. Each map entry
     * gives a variant code and how many units of it to list.
     */
    public void bindCokeUpsell(MobileAppSession session, MenuHelper menuHelper, Coupon coupon,
                               Map<String, Integer> cokeUpsellMap,
                               final ProductEditCallback productEditCallback) {

        setProductLineLabelText(menuHelper.getShortDescriptionForCoupon(coupon.getCode()));
        double cokePrice = Double.parseDouble(coupon.getPrice());
        setPrice(cokePrice, session);
        // The image is looked up by a fixed code, not by this coupon's code.
        ImageManagerCDN.addCouponListImage(mProductLineImageView, "8223", false, null);

        setOnClickListener(v -> forwardEditClick(productEditCallback, v));

        OnLongClickListener cokeDelete = v -> {
            Analytics.Builder analyticsBuilder = new Analytics.Builder("Cart")
                    .eventName("Remove Product Cell")
                    .eventAction("Tap");
            Analytics.trackEvent(analyticsBuilder.build());
            productEditCallback.onRemoveProductSelected();
            return true;
        };
        setOnLongClickListener(cokeDelete);

        View mEditButton = getViewById(R.id.product_line_view_tv_edit);
        mEditButton.setOnClickListener(v -> onCokeUpsellEditClick(productEditCallback, v));

        View mRemoveButton =  findViewById(R.id.product_line_view_tv_remove);
        mRemoveButton.setOnClickListener(v -> onCokeUpsellRemoveClick(productEditCallback, v));

        mProductLineQuantityText.setVisibility(GONE);

        getViewById(R.id.product_item_view_ll_edit).setVisibility(View.VISIBLE);

        // The quantity block is hidden because the count shows as repeated item rows below.
        getViewById(R.id.product_line_ll_qty).setVisibility(GONE);

        getViewById(R.id.product_line_ll_info).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        LinearLayout cokeInfoContainer = getViewById(R.id.product_line_ll_coke_upsell_info_container);
        // Calories are looked up once per entry and reused for every unit. Only a null result
        // falls back to the error text.
        for (Map.Entry<String, Integer> entry : cokeUpsellMap.entrySet()) {
            String productCode = entry.getKey();
            OrderProduct upsellProduct = menuHelper.createProductLineFromVariantCode(productCode);
            String productId = menuHelper.getProductIdFromOrder(upsellProduct);
            upsellProduct.setProductId(productId);
            String calDesc = ProductUtil.getCaloriesText(session, upsellProduct);
            if(calDesc == null){
                calDesc = getContext().getString(R.string.error_loading_product_nutrition);
            }
            // An entry with count 2 adds two item views. Each is inserted at index 0, so later
            // units and entries appear above earlier ones, reversing iteration order.
            for(int i=0; i<entry.getValue();i++){
                CokeUpsellCartItemView cokeUpsellCartItemView = new CokeUpsellCartItemView(getContext());
                boolean isSugarWarningProduct = session.getStoreProfile().isSugarWarningEnabled() && menuHelper.isSugarWarningProduct(upsellProduct) && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.SUGAR_WARNING_ENABLE);
                cokeUpsellCartItemView.bind(upsellProduct.getName(), calDesc, isSugarWarningProduct);
                cokeInfoContainer.addView(cokeUpsellCartItemView, 0);
            }
        }
        cokeInfoContainer.setVisibility(VISIBLE);
        setTag(this);
    }


    /**
     * The plain name is set first so the content descriptions stay plain. The icon is added only
     * when info exists and asks for it. The cast requires the label to be the custom TextView
     * subclass, otherwise a ClassCastException is thrown.
     */
    private void showSugarWarning(SugarWarningInfo sugarWarningInfo, Product menuProduct) {
        setProductLineLabelText(menuProduct.getName());
        if(sugarWarningInfo!= null && sugarWarningInfo.isIcon()){
            ViewUtilKt.setSugarWarning((com.bralenor.views.custom.TextView)mProductLineLabelText, menuProduct.getName());
        }
    }

    /**
     * Puts the sugar icon over every '#'. For "Fries #", the '#' at index 6 gets a span over 6 to
     * 7, and the search resumes at 7. Incrementing past each match stops indexOf from finding the
     * same character forever. All spans share one drawable, sized to the options line height.
     */
    private void setSugarWarningForSides(String optionDescription){
        if(!optionDescription.trim().contains("#")){
            return;
        }
        int lineHeight = (int) mProductLineOptionDescriptionText.getLineHeight();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sugar_warning);
        drawable.setBounds(0, 0, ( lineHeight), lineHeight);
        SpannableString ssName = new SpannableString(optionDescription);
        int index = 0;
        String sample = "#";
        while(index != -1){
            index = optionDescription.indexOf(sample, index);
            if(index != -1){
                ssName.setSpan(new ImageSpan(drawable), index, index + 1, 0);
                index++;
            }
        }
        mProductLineOptionDescriptionText.setText(ssName);
    }


    /**
     * With a message, the separate warning line shows the message after a leading icon, and its
     * content description carries the same text. Without a message, the icon follows the name in
     * the label. Only the label's text changes, so the descriptions stay the plain name.
     */
    private void showSaltWarning(SaltWarningInfo saltWarningInfo, Product menuProduct) {
        setProductLineLabelText(menuProduct.getName());
        if(saltWarningInfo!= null && saltWarningInfo.isIcon()){
            if(StringUtil.isNotEmpty(saltWarningInfo.getMessage())){
                mWarningText.setVisibility(VISIBLE);
                SpannableString textWithImage = getTextWithImage(saltWarningInfo.getMessage(), false, (int) mWarningText.getLineHeight());
                mWarningText.setText(textWithImage);
                mWarningText.setContentDescription(textWithImage);
            }else{
                setProductLineLabelText(menuProduct.getName());
                mProductLineLabelText.setText(getTextWithImage(menuProduct.getName(), true, (int) mProductLineLabelText.getLineHeight()));
            }
        }

    }

    /**
     * Position is zero-based. Position 0 of total 5 reads "1 of 5, " followed by the summary. The
     * summary is rebuilt each time node info is initialized, so it reflects the latest binds.
     */
    public void setPositionalA11yHint(int position, int total) {
        // Prefixes the line's spoken description with its position in the list and disables long click
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                host.setLongClickable(false);
               String pref = String.format("%d of %d, %s", position + 1, total, getAccessibilityTextForProductLineView());
                info.setContentDescription(pref);
            }

        });
    }

}

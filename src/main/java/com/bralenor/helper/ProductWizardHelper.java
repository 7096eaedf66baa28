package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.MenuUtil;
import com.bralenor.factory.Factory;
import com.bralenor.product.menu.NewProductsConfig;
import com.bralenor.utils.ToppingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The product wizard: the product being chosen, its variants narrowed by the chosen size and crust,
 * and the line being built from them. All of it lives in the session, so every screen of the
 * wizard (menu, crust list, size list, builder) sees the same state through its own helper.
 */
public class ProductWizardHelper {

    public enum DefaultType {
        PIZZA, WING, DRINK
    }

    public static class InvalidSizeException extends Exception {
        public InvalidSizeException(String sizeCode) {
            super("No variant of this product has size " + sizeCode);
        }
    }

    public static class InvalidFlavorException extends Exception {
        public InvalidFlavorException(String flavorCode) {
            super("No variant of this product has crust " + flavorCode);
        }
    }

    /** The line breaks a topping limit; the code says which (MenuHelper's validation codes). */
    public static class InvalidToppingException extends Exception {
        private final String quantityCode;

        public InvalidToppingException(String quantityCode) {
            super(quantityCode);
            this.quantityCode = quantityCode;
        }

        public String getQuantityCode() {
            return quantityCode;
        }
    }

    static final String DEFAULT_CRUST_CODE = "HANDTOSS";
    static final String LARGE_SIZE_CODE = "14";
    private static final String CHEESE_CODE = "C";
    private static final float EXTRA_WEIGHT = 1.5f;

    private final MobileAppSession session;
    private final MenuHelper menuHelper;

    public ProductWizardHelper(MobileAppSession session) {
        this.session = session;
        this.menuHelper = new MenuHelper(session);
    }

    /**
     * Starts the wizard on a product: all its variants (inside the coupon wizard only those the
     * coupon's group allows), no size or crust chosen, and a line when only one variant is left.
     */
    public void initialize(Product product) {
        session.setProduct(product);
        List<Variant> variants = new ArrayList<>();
        List<Variant> couponVariants = session.getCouponGroupVariants();
        if (product != null && product.getVariants() != null) {
            for (String code : product.getVariants()) {
                Variant variant = menuHelper.getVariant(code);
                if (variant != null && (!isFromCouponWizard() || couponVariants == null || couponVariants.isEmpty()
                        || containsVariant(couponVariants, code))) {
                    variants.add(variant);
                }
            }
        }
        session.setVariants(variants);
        session.setSizeCode(null);
        session.setFlavorCode(null);
        session.setHasFlavors(hasCodes(variants, true));
        session.setHasSizes(hasCodes(variants, false));
        session.setEditMode(false);
        session.setRestoreMode(false);
        session.setCreatedFromMenu(false);
        session.setIsCreatedFromUpsellBar(false);
        session.setOrderProduct(null);
        updateProductLine();
    }

    private static boolean containsVariant(List<Variant> variants, String code) {
        for (Variant variant : variants) {
            if (code.equals(variant.getCode())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasCodes(List<Variant> variants, boolean flavors) {
        for (Variant variant : variants) {
            String code = flavors ? variant.getFlavorCode() : variant.getSizeCode();
            if (code != null && !code.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public Product getProduct() {
        return session.getProduct();
    }

    /** The product's variants with the chosen size and crust. */
    public List<Variant> getCurrentVariants() {
        return filter(session.getSizeCode(), session.getFlavorCode());
    }

    public List<Variant> filter(String sizeCode, String flavorCode) {
        List<Variant> result = new ArrayList<>();
        if (session.getVariants() == null) {
            return result;
        }
        for (Variant variant : session.getVariants()) {
            if ((sizeCode == null || sizeCode.equalsIgnoreCase(variant.getSizeCode()))
                    && (flavorCode == null || flavorCode.equalsIgnoreCase(variant.getFlavorCode()))) {
                result.add(variant);
            }
        }
        return result;
    }

    public boolean hasFlavors() {
        return session.isHasFlavors();
    }

    public boolean hasSizes() {
        return session.isHasSizes();
    }

    /** Chooses a size (null clears it); throws when no variant of the chosen crust has it. */
    public void setSize(String sizeCode) throws InvalidSizeException {
        if (sizeCode != null && filter(sizeCode, session.getFlavorCode()).isEmpty()) {
            throw new InvalidSizeException(sizeCode);
        }
        session.setSizeCode(sizeCode);
        updateProductLine();
    }

    /** Chooses a crust (null clears it); throws when no variant of the chosen size has it. */
    public void setFlavor(String flavorCode) throws InvalidFlavorException {
        if (flavorCode != null && filter(session.getSizeCode(), flavorCode).isEmpty()) {
            throw new InvalidFlavorException(flavorCode);
        }
        session.setFlavorCode(flavorCode);
        updateProductLine();
    }

    /**
     * When size and crust leave one variant, the line becomes that variant: a new line, or the
     * current one moved to it with its toppings, quantity and instructions.
     */
    private void updateProductLine() {
        List<Variant> variants = getCurrentVariants();
        if (variants.size() != 1) {
            return;
        }
        String variantCode = variants.get(0).getCode();
        OrderProduct current = session.getOrderProduct();
        if (current != null && variantCode.equals(current.getVariantCode())) {
            return;
        }
        OrderProduct line = menuHelper.createProductLineFromVariantCode(variantCode);
        if (line == null) {
            return;
        }
        if (current != null) {
            carryOver(current, line);
        }
        session.setOrderProduct(line);
    }

    private static void carryOver(OrderProduct from, OrderProduct to) {
        to.setProductId(from.getProductId());
        to.setQuantity(from.getQuantity());
        to.setCookingInstructions(from.getCookingInstructions());
        to.setToppingOptionList(from.getToppingOptionList());
        to.setTags(from.getTags());
    }

    public OrderProduct getProductLine() {
        return session.getOrderProduct();
    }

    public void setProductLine(OrderProduct productLine) {
        session.setOrderProduct(productLine);
    }

    /**
     * Makes this line the one being built; a line of another variant also moves the chosen size and
     * crust (and a line of another product, the product) to it.
     */
    public void replaceProductLine(OrderProduct productLine) {
        session.setOrderProduct(productLine);
        Variant variant = productLine == null ? null : menuHelper.getVariant(productLine.getVariantCode());
        if (variant == null) {
            return;
        }
        Product product = menuHelper.getProductFromProductCode(variant.getProductCode());
        if (product != null && (getProduct() == null || !product.getCode().equals(getProduct().getCode()))) {
            initialize(product);
            session.setOrderProduct(productLine);
        }
        session.setSizeCode(emptyToNull(variant.getSizeCode()));
        session.setFlavorCode(emptyToNull(variant.getFlavorCode()));
    }

    private static String emptyToNull(String code) {
        return code == null || code.isEmpty() ? null : code;
    }

    /**
     * Moves the line to the crust upgrade (pan, stuffed): the variant of that crust in the line's
     * size, else the first of that crust; toppings and quantity stay.
     */
    public void upgradeProductLine(String flavorCode) {
        OrderProduct line = getProductLine();
        Variant current = line == null ? null : menuHelper.getVariant(line.getVariantCode());
        if (current == null) {
            return;
        }
        Variant target = null;
        for (Variant variant : filter(null, flavorCode)) {
            if (target == null || (current.getSizeCode() != null && current.getSizeCode().equalsIgnoreCase(variant.getSizeCode()))) {
                target = variant;
            }
        }
        if (target == null) {
            return;
        }
        OrderProduct upgraded = menuHelper.createProductLineFromVariantCode(target.getCode());
        carryOver(line, upgraded);
        replaceProductLine(upgraded);
    }

    /** Puts the cheese on the whole line at the extra amount. */
    public void setExtraCheese() {
        OrderProduct line = getProductLine();
        if (line == null) {
            return;
        }
        ToppingOption cheese = ToppingUtil.getToppingOptionFromProductLine(CHEESE_CODE, line);
        if (cheese == null) {
            cheese = new ToppingOption(CHEESE_CODE);
            line.getToppingOptionList().add(cheese);
        }
        cheese.getWeightDistribution().clear();
        ToppingUtil.setQuantityForPart(cheese, ToppingSide.WHOLE, EXTRA_WEIGHT);
    }

    /** Adds the upsell's topping to the whole line at the normal amount. */
    public void setSpecialtyToppingUpsell(Topping topping) {
        ToppingOption option = new ToppingOption(topping.getCode());
        ToppingUtil.setQuantityForPart(option, ToppingSide.WHOLE, 1f);
        addTopping(option);
    }

    /** Adds the option to the line, in place of an option of the same topping. */
    public void addTopping(ToppingOption toppingOption) {
        OrderProduct line = getProductLine();
        if (line == null || toppingOption == null) {
            return;
        }
        ToppingOption existing = ToppingUtil.getToppingOptionFromProductLine(toppingOption.getCode(), line);
        if (existing != null) {
            line.getToppingOptionList().remove(existing);
        }
        line.getToppingOptionList().add(toppingOption);
    }

    /**
     * Puts the line in the order: checked against the product's topping limits first; in edit
     * mode it takes the place of the line being edited.
     */
    public void saveProduct(OrderProduct productLine) throws InvalidToppingException {
        String code = menuHelper.validateSidesOptionsQuantity(productLine);
        if (!MenuHelper.VALID_TOPPINGS_QUANTITY_CODE.equals(code)) {
            throw new InvalidToppingException(code);
        }
        List<OrderProduct> lines = session.getOrderProducts();
        int index = isEditMode() ? lines.indexOf(session.getProductLineInEdit()) : -1;
        if (index >= 0) {
            lines.set(index, productLine);
        } else if (!lines.contains(productLine)) {
            lines.add(productLine);
        }
        session.setEditMode(false);
        session.setRestoreMode(false);
        session.setProductLineInEdit(null);
    }

    public String getPizzaDefaultSize() {
        return session.getPizzaDefaultSize();
    }

    public void setPizzaDefaultSize(String sizeCode) {
        session.setPizzaDefaultSize(sizeCode);
    }

    /** Takes the size of the last pizza in the order as the default pizza size when none is set. */
    public void setDefaultSizeIfAvailable() {
        if (getPizzaDefaultSize() != null && !getPizzaDefaultSize().isEmpty()) {
            return;
        }
        List<OrderProduct> lines = session.getOrderProducts();
        for (int i = lines == null ? -1 : lines.size() - 1; i >= 0; i--) {
            Variant variant = menuHelper.getVariant(lines.get(i).getVariantCode());
            Product product = variant == null ? null : menuHelper.getProductFromProductCode(variant.getProductCode());
            if (MenuUtil.isPizza(product)) {
                setPizzaDefaultSize(variant.getSizeCode());
                return;
            }
        }
    }

    private String defaultSizeCode() {
        String size = getPizzaDefaultSize();
        return size == null || size.isEmpty() ? LARGE_SIZE_CODE : size;
    }

    /**
     * A pizza chosen from the menu (not in a coupon, not an edit) whose product has the default
     * size in the hand-tossed crust goes straight to the builder on them.
     */
    public boolean isDefaultSizeAndCrustEligible() {
        return MenuUtil.isPizza(getProduct()) && !isFromCouponWizard() && !isEditMode()
                && !filter(defaultSizeCode(), DEFAULT_CRUST_CODE).isEmpty();
    }

    /** Chooses the default size (the remembered one, else large) in the hand-tossed crust. */
    public void setDefaultSizeAndCrustAB() {
        chooseSizeAndCrust(defaultSizeCode(), DEFAULT_CRUST_CODE);
    }

    /** Chooses the default size and crust, each only where the product has it. */
    public void setDefaultSizeAndCrust() {
        String size = filter(defaultSizeCode(), null).isEmpty() ? null : defaultSizeCode();
        String crust = filter(size, DEFAULT_CRUST_CODE).isEmpty() ? null : DEFAULT_CRUST_CODE;
        chooseSizeAndCrust(size, crust);
    }

    /** Chooses the crust and size of the first New York style variant the app's settings name. */
    public void setNyStyleSizeAndCrust() {
        NewProductsConfig config = Factory.INSTANCE.getRemoteConfiguration()
                .getJsonValue(ConfigKey.MENU_RECENTLY_ADDED_PRODUCT_LIST, NewProductsConfig.class);
        if (config == null || config.getNyVariantsCode() == null) {
            return;
        }
        for (String code : config.getNyVariantsCode()) {
            for (Variant variant : filter(null, null)) {
                if (code.equals(variant.getCode())) {
                    chooseSizeAndCrust(variant.getSizeCode(), variant.getFlavorCode());
                    return;
                }
            }
        }
    }

    private void chooseSizeAndCrust(String sizeCode, String flavorCode) {
        if (filter(sizeCode, flavorCode).isEmpty()) {
            return;
        }
        session.setSizeCode(sizeCode);
        session.setFlavorCode(flavorCode);
        updateProductLine();
    }

    /** True when the wizard stands on the default size in the hand-tossed crust. */
    public boolean isOnDefaultSizeAndCrust() {
        return defaultSizeCode().equalsIgnoreCase(session.getSizeCode())
                && DEFAULT_CRUST_CODE.equalsIgnoreCase(session.getFlavorCode());
    }

    public boolean isFromCouponWizard() {
        return session.isFromCouponWizard();
    }

    public void setFromCouponWizard(boolean fromCouponWizard) {
        session.setFromCouponWizard(fromCouponWizard);
    }

    /** In the coupon wizard of a loyalty coupon. */
    public boolean isFromLoyaltyProductCouponWizard() {
        Coupon coupon = session.getCurrentCouponInWizard();
        return isFromCouponWizard() && coupon != null && LoyaltyUtil.isLoyaltyCoupon(coupon);
    }

    public boolean isFromPartialWizard() {
        return session.isFromPartialWizard();
    }

    public boolean isEditMode() {
        return session.isEditMode();
    }

    public void setEditMode(boolean editMode) {
        session.setEditMode(editMode);
    }

    public boolean isRestoreMode() {
        return session.isRestoreMode();
    }

    public void setRestoreMode(boolean restoreMode) {
        session.setRestoreMode(restoreMode);
    }

    public OrderProduct getProductLineInEdit() {
        return session.getProductLineInEdit();
    }

    public void setProductLineInEdit(OrderProduct productLineInEdit) {
        session.setProductLineInEdit(productLineInEdit);
    }

    public boolean isCreatedFromMenu() {
        return session.isCreatedFromMenu();
    }

    public boolean getCreatedFromMenu() {
        return session.isCreatedFromMenu();
    }

    public void setCreatedFromMenu(boolean createdFromMenu) {
        session.setCreatedFromMenu(createdFromMenu);
    }

    public boolean getCreatedFromUpsellBar() {
        return session.getIsCreatedFromUpsellBar();
    }

    public void setCreatedFromUpsellBar(boolean createdFromUpsellBar) {
        session.setIsCreatedFromUpsellBar(createdFromUpsellBar);
    }

    public void setCurrentInstructionList(List<CookingInstruction> instructions) {
        session.setCurrentInstructionList(instructions);
    }

    public boolean showExtraToppingMsg() {
        return session.isShowExtraToppingMsg();
    }

    public void setShowExtraToppingMsg(boolean show) {
        session.setShowExtraToppingMsg(show);
    }
}

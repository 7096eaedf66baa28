/*
 * Plain mutable flags with no logic: every field starts false in a new instance and changes only
 * through its setter or a direct write. The generic upsell has displayed, answered and dismissed
 * flags, and the inline loyalty size and inline dipping upsells each have a displayed and an
 * answered flag. Four userRejected flags record which of those upsells the customer turned down.
 */
package com.bralenor.model;

/**
 * What the customer has been shown and has answered of the order's upsells. MobileAppSession keeps
 * one for the order, so an upsell the customer turned down is not offered again.
 */
public class UpsellStatus {

    /**
     * Public, so code outside the class can read and set it directly as well as through
     * isUpsellAnswered and setUpsellAnswered.
     */
    public boolean upsellAnswered;
    /**
     * Public with no accessor, so it is read and written only as a field.
     */
    public boolean upsellDisplayed;
    /**
     * Set through setUpsellDismissed and independent of upsellAnswered, so one can be true while
     * the other is false.
     */
    private boolean upsellDismissed;
    /**
     * Each userRejected flag turns false again only when its setter is called with false; nothing
     * in the class clears them together.
     */
    private boolean userRejectedStuffedPizza;
    private boolean userRejectedSpecialtyTopping;
    private boolean userRejectedExtraCheese;
    private boolean userRejectedBYOPExtraCheese;
    /**
     * Displayed and answered are separate flags, so an inline upsell that was shown but not
     * answered reads displayed true and answered false.
     */
    private boolean inlineLoyaltySizeUpsellDisplayed;
    private boolean inlineLoyaltySizeUpsellAnswered;
    private boolean inlineDippingUpsellDisplayed;
    private boolean inlineDippingUpsellAnswered;

    public boolean isUpsellAnswered() {
        return upsellAnswered;
    }

    public void setUpsellAnswered(boolean upsellAnswered) {
        this.upsellAnswered = upsellAnswered;
    }

    public void setUpsellDismissed(boolean upsellDismissed) {
        this.upsellDismissed = upsellDismissed;
    }

    public boolean isUserRejectedStuffedPizza() {
        return userRejectedStuffedPizza;
    }

    public void setUserRejectedStuffedPizza(boolean userRejectedStuffedPizza) {
        this.userRejectedStuffedPizza = userRejectedStuffedPizza;
    }

    public boolean isUserRejectedSpecialtyTopping() {
        return userRejectedSpecialtyTopping;
    }

    public void setUserRejectedSpecialtyTopping(boolean userRejectedSpecialtyTopping) {
        this.userRejectedSpecialtyTopping = userRejectedSpecialtyTopping;
    }

    public boolean isUserRejectedExtraCheese() {
        return userRejectedExtraCheese;
    }

    public void setUserRejectedExtraCheese(boolean userRejectedExtraCheese) {
        this.userRejectedExtraCheese = userRejectedExtraCheese;
    }

    public boolean isUserRejectedBYOPExtraCheese() {
        return userRejectedBYOPExtraCheese;
    }

    public void setUserRejectedBYOPExtraCheese(boolean userRejectedBYOPExtraCheese) {
        this.userRejectedBYOPExtraCheese = userRejectedBYOPExtraCheese;
    }

    public boolean isInlineLoyaltySizeUpsellDisplayed() {
        return inlineLoyaltySizeUpsellDisplayed;
    }

    public void setInlineLoyaltySizeUpsellDisplayed(boolean inlineLoyaltySizeUpsellDisplayed) {
        this.inlineLoyaltySizeUpsellDisplayed = inlineLoyaltySizeUpsellDisplayed;
    }

    public boolean isInlineLoyaltySizeUpsellAnswered() {
        return inlineLoyaltySizeUpsellAnswered;
    }

    public void setInlineLoyaltySizeUpsellAnswered(boolean inlineLoyaltySizeUpsellAnswered) {
        this.inlineLoyaltySizeUpsellAnswered = inlineLoyaltySizeUpsellAnswered;
    }

    public boolean isInlineDippingUpsellDisplayed() {
        return inlineDippingUpsellDisplayed;
    }

    public void setInlineDippingUpsellDisplayed(boolean inlineDippingUpsellDisplayed) {
        this.inlineDippingUpsellDisplayed = inlineDippingUpsellDisplayed;
    }

    public boolean isInlineDippingUpsellAnswered() {
        return inlineDippingUpsellAnswered;
    }

    public void setInlineDippingUpsellAnswered(boolean inlineDippingUpsellAnswered) {
        this.inlineDippingUpsellAnswered = inlineDippingUpsellAnswered;
    }
}

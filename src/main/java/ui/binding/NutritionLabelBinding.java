package ui.binding;

import android.view.View;

/**
 * The calories label included in the menu product cards.
 */
public final class NutritionLabelBinding {
    public final View nutritionTextView;

    public NutritionLabelBinding(View nutritionTextView) {
        this.nutritionTextView = nutritionTextView;
    }
}

/*
 * A single Predicate class whose behaviour is fixed at construction by an int selector, with
 * target holding the object that case needs. Selector 0 checks key membership in a map. Selectors
 * 1 to 6 forward to static filter methods on ProductBuilderUIInitDelegate or MenuViewModel. Any
 * other value compares two cooking instructions.
 */
package com.bralenor.android.sdk.common;

import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.product.builder.ProductBuilderUIInitDelegate;
import com.bralenor.product.builder.CookingInstructionPredicate;
import com.bralenor.product.menu.viewmodel.MenuViewModel;
import com.bralenor.product.menu.viewmodel.OrderProductPredicate;
import com.bralenor.utils.ProductUtil;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Shared predicate that dispatches to one of several filter implementations chosen by the selector.
 */
public final class DispatchPredicate
    implements Predicate {

  /**
   * Values 0 to 6 pick a case; any other value, negatives included, falls through to the
   * cooking-instruction match at the end of test.
   */
  public final int selector;
  /**
   * Its required type depends on selector, and a mismatch only shows up as a ClassCastException
   * when test runs.
   */
  public final Object target;

  public DispatchPredicate(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final boolean test(Object obj1) {
    switch (selector) {
      case 0:
        // The argument must be a String or null, or the cast fails.
        return ((Map) target).containsKey((String) obj1);

      case 1:
        return ProductBuilderUIInitDelegate
            .testFilterForDefault((CookingInstructionPredicate) target, obj1);

      case 2:
        return ProductBuilderUIInitDelegate
            .testFilterForAllowed((CookingInstructionPredicate) target, obj1);

      case 3:
        return ProductBuilderUIInitDelegate
            .testFilterForSelection((CookingInstructionPredicate) target, obj1);

      case 4:
        return ProductBuilderUIInitDelegate.testFilterForRemoval((CookingInstructionPredicate) target, obj1);

      case 5:
        return MenuViewModel.testPredicate((OrderProductPredicate) target, obj1);

      case 6:
        return MenuViewModel.applyPredicate((OrderProductPredicate) target, obj1);
    }
    // Reached for every selector outside 0 to 6; both target and the tested value must be
    // CookingInstruction.
    return ProductUtil.matchesCookingInstruction((CookingInstruction) target, (CookingInstruction) obj1);
  }
}

/*
 * Wraps a captured instruction and a fixed kind as a one-argument Kotlin function, so it can go
 * where a Function1 predicate is expected. Each invoke casts its argument to CookingInstruction
 * and returns the result of a static comparison on ProductBuilderUIInitDelegate.
 */
package com.bralenor.product.builder;

import com.bralenor.ecommerce.order.models.menu.CookingInstruction;

import kotlin.jvm.functions.Function1;

// Compares a cooking instruction against the captured one, using the check chosen by kind.
public final class CookingInstructionPredicate implements Function1 {

    public final CookingInstruction instructionParam;
    public final int kind;

    public CookingInstructionPredicate(CookingInstruction surrogateCooking, int kind) {
        this.kind = kind;
        this.instructionParam = surrogateCooking;
    }

    @Override
    public final Object invoke(Object runtimeInstruction) {
        // An argument that is not a CookingInstruction makes the cast in whichever branch runs
        // throw ClassCastException.
        boolean matches;
        switch (kind) {
            case 0:
                matches = ProductBuilderUIInitDelegate.isSameGroupForRemoval(instructionParam, (CookingInstruction) runtimeInstruction);
                break;
            case 1:
                matches = ProductBuilderUIInitDelegate.isSameCookingGroup(instructionParam, (CookingInstruction) runtimeInstruction);
                break;
            case 2:
                matches = ProductBuilderUIInitDelegate.isSameGroupForAdd(instructionParam, (CookingInstruction) runtimeInstruction);
                break;
            // Every kind other than 0, 1 or 2 uses the default-group check.
            default:
                matches = ProductBuilderUIInitDelegate.isSameGroupForDefault(instructionParam, (CookingInstruction) runtimeInstruction);
                break;
        }
        // The boolean is autoboxed so the Object return type can hold it.
        return matches;
    }
}

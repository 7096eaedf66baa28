/*
 * Supplies accessibility behavior for several unrelated widgets through one delegate: kind picks
 * the branch, and target holds the object that branch casts to. Every branch first lets the base
 * class fill in the event or node, then adjusts it by setting checked or checkable flags, a hint,
 * a collection position or a dismiss action. Kinds 0 and 5 pair a dismiss action offered on the
 * node with handling of that action in performAccessibilityAction. Kind 0 offers it only while its
 * target is cancelable, while kind 5 falls into the default node branch, which always offers it.
 */
package ui.behavior;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.q_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import accessibility.NodeInfoWrapper;
import dismiss.DismissHandler;
import dismiss.DismissManager;
import dravato.AccessibilityDelegateBase;

public final class AccessibilityDelegateAdapter extends AccessibilityDelegateBase {
    /**
     * Values 0 to 4 have their own node-info case, 3 also changes events, 0 and 5 handle actions,
     * and any other value gets only the default behavior.
     */
    public final int kind;
    /**
     * Cast per kind: 0 DigitalWalletLoyaltyAction, 1 MaterialButtonToggleGroup, 2 q_2, 3
     * CheckableImageButton, 4 NavigationMenuItemView, 5 DismissHandler. Nothing checks the pairing
     * when the delegate is built, so a mismatch throws ClassCastException only when a callback
     * runs.
     */
    public final Object target;

    public AccessibilityDelegateAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.kind) {
            case 3:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                // Copies the button's d field onto the event as its checked state, the same value
                // the kind 3 node branch reports.
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).d);
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        int firstVisiblePosition;
        int i;
        switch (this.kind) {
            case 0:
                AccessibilityNodeInfo info = nodeInfo.info;
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                if (((DigitalWalletLoyaltyAction) this.target).cancelable) {
                    // 1048576 is AccessibilityNodeInfo.ACTION_DISMISS. Offering it lets
                    // accessibility services request the dismissal that performAccessibilityAction
                    // turns into cancel().
                    nodeInfo.addAction(1048576);
                    info.setDismissable(true);
                    return;
                }
                // When the target is not cancelable, no dismiss action is added and the node is
                // marked not dismissable.
                info.setDismissable(false);
                return;
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                int i2 = MaterialButtonToggleGroup.k;
                if (view instanceof MaterialButton) {
                    firstVisiblePosition = 0;
                    // Counts the MaterialButton children before this view for which c(i) holds, so
                    // other children do not shift the position. Example: with children A (c true),
                    // B (c false) and then the view, the position is 1.
                    for (i = 0; i < materialButtonToggleGroup.getChildCount(); i++) {
                        if (materialButtonToggleGroup.getChildAt(i) == view) {
                            nodeInfo.setCollectionItemInfo(com.github.jasminb.jsonapi.c_2.c(0, 1, firstVisiblePosition, 1, false, ((MaterialButton) view).o));
                            return;
                        }
                        if ((materialButtonToggleGroup.getChildAt(i) instanceof MaterialButton) && materialButtonToggleGroup.c(i)) {
                            firstVisiblePosition++;
                        }
                    }
                }
                // Reached when the view is not a MaterialButton or is not among the group's
                // children; -1 is then passed as the position.
                firstVisiblePosition = -1;
                nodeInfo.setCollectionItemInfo(com.github.jasminb.jsonapi.c_2.c(0, 1, firstVisiblePosition, 1, false, ((MaterialButton) view).o));
                return;
            case 2:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                q_2 picker = (q_2) this.target;
                // getVisibility() == 0 means View.VISIBLE. While the n view is shown, the hint
                // offers switching to year selection; otherwise it offers switching to day
                // selection.
                firstVisiblePosition = picker.n.getVisibility() == 0 ? R.string.mtrl_picker_toggle_to_year_selection : R.string.mtrl_picker_toggle_to_day_selection;
                nodeInfo.info.setHintText(picker.getString(firstVisiblePosition));
                return;
            case 3:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                // Reports e as checkable and d as checked, so a service reads both from the node.
                boolean checkable = checkableImageButton.e;
                AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
                accessibilityNodeInfo.setCheckable(checkable);
                accessibilityNodeInfo.setChecked(checkableImageButton.d);
                return;
            case 4:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.info.setCheckable(((NavigationMenuItemView) this.target).x);
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                // Default branch, kind 5 included, always offers dismiss. Only kind 5 handles that
                // action; other kinds pass it on to the base class.
                nodeInfo.addAction(1048576);
                nodeInfo.info.setDismissable(true);
                return;
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        boolean performAccessibilityAction;
        switch (this.kind) {
            case 0:
                // Dismiss is handled only while the target is cancelable; otherwise, and for every
                // other action, the base class decides.
                if (i == 1048576) {
                    DigitalWalletLoyaltyAction digitalWalletLoyaltyAction = (DigitalWalletLoyaltyAction) this.target;
                    if (digitalWalletLoyaltyAction.cancelable) {
                        digitalWalletLoyaltyAction.cancel();
                        return true;
                    }
                }
                return super.performAccessibilityAction(view, i, bundle);
            case 5:
                if (i == 1048576) {
                    ((DismissManager) ((DismissHandler) this.target)).dismiss(3);
                    performAccessibilityAction = true;
                } else {
                    performAccessibilityAction = super.performAccessibilityAction(view, i, bundle);
                }
                return performAccessibilityAction;
            default:
                return super.performAccessibilityAction(view, i, bundle);
        }
    }
}

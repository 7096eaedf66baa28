/*
 * Drives the drawables and padding of a MaterialCardView: a shape background, a shape foreground,
 * a ripple and a checked-icon layer. The constructor reads the card's style, applies
 * cardCornerRadius to every corner and takes an interpolator and two durations from the theme.
 * setShapeAppearance keeps all shape drawables on one model. The insets that getCornerInset
 * derives from that model feed wrapWithPadding, updateContentPadding and updateLayerInsets.
 * updateForeground chooses the checked layer for clickable cards, while setCheckedIcon and
 * setChecked control the icon inside it.
 */
package ui.card;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.android.material.R$attr;
import com.google.android.material.R$id;
import com.google.android.material.R$style;
import com.google.android.material.R$styleable;
import com.google.android.material.card.MaterialCardView;

import com.bralenor.utils.CheckAnimationListener;

import theme.ThemeAttrs;

import java.util.WeakHashMap;

import shape.ShapeAppearanceBuilder;

import app.core3.CircleCornerTreatment;
import app.core3.MaterialShapeDrawable;
import app.core3.ShapeAppearanceModel;
import app.core3.SquareCornerTreatment;

import corner.CornerTreatment;

import animation.Interpolators;

import viewcompat.ViewCompatCache;

public final class CardViewHelper {
    /**
     * About 0.7071. One minus it, about 0.2929, scales a corner size into the inset used for
     * square treatments and compat padding.
     */
    public static final double cos45Factor;
    /**
     * This is a fresh ColorDrawable on SDK 28 and below and null above. setCheckedIcon falls back
     * to it for a null icon.
     */
    public static final ColorDrawable transparentDrawable;
    public int gravity;
    public int userPaddingEnd;
    public int userPaddingStart;
    public ValueAnimator checkAnimator;
    public LayerDrawable checkedLayer;
    /**
     * The icon's check progress: 0 means unchecked and 1 means checked. setChecked starts its
     * animation from this value and scales the duration by it.
     */
    public float checkedProgress;
    public ColorStateList checkedIconTint;
    public Drawable checkedIcon;
    public RippleDrawable rippleDrawable;
    public final Rect contentBounds = new Rect();
    public boolean pendingUpdate;
    /**
     * The card background, whose bounds and resolved corner sizes drive every inset calculation.
     */
    public final MaterialShapeDrawable backgroundDelegate;
    public final MaterialCardView cardView;
    public final MaterialShapeDrawable foregroundDelegate;
    public final TimeInterpolator interpolator;
    public ColorStateList rippleColor;
    public MaterialShapeDrawable rippleShape;
    public ShapeAppearanceModel shapeAppearance;
    public int contentPadding;
    public ColorStateList strokeColor;
    public Drawable foregroundDrawable;
    public boolean skipBackground;
    public final int showDuration;
    public final int hideDuration;

    static {
        cos45Factor = Math.cos(Math.toRadians(45.0d));
        Object cd = Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;
        transparentDrawable = (ColorDrawable) cd;
    }

    public CardViewHelper(MaterialCardView cardView, AttributeSet attrs, int defStyleAttrs) {
        int defStyleRes = MaterialCardView.DEF_STYLE_RES;
        this.skipBackground = false;
        this.checkedProgress = 0.0f;
        this.cardView = cardView;
        // The background is built from the card's own attrs and default style. Its elevation
        // overlay and shadow state are set up before any shape is applied.
        this.backgroundDelegate = new MaterialShapeDrawable(cardView.getContext(), attrs, defStyleAttrs, defStyleRes);
        this.backgroundDelegate.initializeElevationOverlay(cardView.getContext());
        this.backgroundDelegate.initializeShadowState();
        ShapeAppearanceBuilder shapeAppearanceBuilder = this.backgroundDelegate.drawableState.shapeAppearanceModel.toBuilder();
        TypedArray typedArray = cardView.getContext().obtainStyledAttributes(attrs, R$styleable.CardView, defStyleAttrs, R$style.CardView);
        int i = R$styleable.CardView_cardCornerRadius;
        // Only a declared cardCornerRadius changes the corners, and then all four get that
        // dimension.
        if (typedArray.hasValue(i)) {
            shapeAppearanceBuilder.setAllCornerSizes(
                    typedArray.getDimension(i, 0.0f)
            );
        }
        // The foreground must exist before setShapeAppearance so that it gets the same model. The
        // ripple shape does not exist yet and is skipped there.
        this.foregroundDelegate = new MaterialShapeDrawable();
        setShapeAppearance(shapeAppearanceBuilder.build());
        this.interpolator = ThemeAttrs.resolveInterpolator(
                cardView.getContext(), R$attr.motionEasingLinearInterpolator, Interpolators.LINEAR_INTERPOLATOR
        );
        this.showDuration = ThemeAttrs.resolveInt(
                cardView.getContext(), R$attr.motionDurationShort2, 0x12c
        );
        this.hideDuration = ThemeAttrs.resolveInt(
                cardView.getContext(), R$attr.motionDurationShort1, 0x12c
        );
        typedArray.recycle();
    }

    /**
     * Square treatments give (1 - cos45) × size, so 16 becomes about 4.69. Circle treatments give
     * half the size, so 16 becomes 8. Any other treatment gives 0.
     */
    public static float getEdgeInset(CornerTreatment cornerTreatment, float size) {
        if (cornerTreatment instanceof SquareCornerTreatment) {
            return (float) ((1.0 - cos45Factor) * ((double) size));
        }
        if (cornerTreatment instanceof CircleCornerTreatment) {
            return size / 2.0f;
        }
        return 0.0f;
    }

    /**
     * Builds the ripple and the layer lazily and caches both, so later calls return the same
     * LayerDrawable even if rippleColor has changed meanwhile.
     */
    public final LayerDrawable buildCheckedLayer() {
        if (this.rippleDrawable == null) {
            this.rippleShape = new MaterialShapeDrawable(this.shapeAppearance);
            ColorStateList colorStateList = this.rippleColor;
            MaterialShapeDrawable materialShapeDrawable = this.rippleShape;
            // The ripple has no content, and rippleShape serves as its mask, so the ripple is
            // clipped to the card's shape.
            this.rippleDrawable = new RippleDrawable(
                    colorStateList, null, materialShapeDrawable
            );
        }
        LayerDrawable layerDrawable;
        if (this.checkedLayer == null) {
            RippleDrawable rd = this.rippleDrawable;
            Drawable cd = this.checkedIcon;
            // The layer order is ripple, foreground shape, then checked icon, so the icon draws on
            // top. Index 2 gets an id so setCheckedIcon can replace it.
            Drawable[] layers = {rd, this.foregroundDelegate, cd};
            layerDrawable = new LayerDrawable(
                    layers
            );
            this.checkedLayer = layerDrawable;
            layerDrawable.setId(
                    2, R$id.mtrl_card_checked_layer_id
            );
        }
        return this.checkedLayer;
    }

    /**
     * One large corner sets the inset for all sides. For example, circle corners of 12, 12, 4 and
     * 4 give 6. The top-left size is the drawable's resolved size; the others are measured against
     * the current bounds.
     */
    public final float getCornerInset() {
        CornerTreatment topLeft = this.shapeAppearance.topLeftCorner;
        MaterialShapeDrawable materialShapeDrawable = this.backgroundDelegate;
        return Math.max(
                Math.max(
                        getEdgeInset(topLeft, materialShapeDrawable.getTopLeftCornerResolvedSize()),
                        getEdgeInset(
                                this.shapeAppearance.topRightCorner,
                                materialShapeDrawable.drawableState.shapeAppearanceModel
                                        .topRightCornerSize
                                        .getCornerSize(
                                                materialShapeDrawable.getBoundsAsRectF()
                                        )
                        )
                ),
                Math.max(
                        getEdgeInset(
                                this.shapeAppearance.bottomRightCorner,
                                materialShapeDrawable.drawableState.shapeAppearanceModel
                                        .bottomRightCornerSize
                                        .getCornerSize(
                                                materialShapeDrawable.getBoundsAsRectF()
                                        )
                        ),
                        getEdgeInset(
                                this.shapeAppearance.bottomLeftCorner,
                                materialShapeDrawable.drawableState.shapeAppearanceModel
                                        .bottomLeftCornerSize
                                        .getCornerSize(
                                                materialShapeDrawable.getBoundsAsRectF()
                                        )
                        )
                )
        );
    }

    /**
     * When the card itself is not clickable, climbs through ancestors while each view duplicates
     * parent state, and returns the clickable flag where the climb stopped. So an unclickable card
     * duplicating a clickable parent counts as clickable.
     */
    public final boolean isClickableCard() {
        View view = this.cardView;
        if (view.isClickable()) {
            return true;
        }
        for (; view.isDuplicateParentStateEnabled() && view.getParent() instanceof View; view = (View) view.getParent()) {
        }
        return view.isClickable();
    }

    /**
     * The insets are computed at call time, so rewrapping picks up the current elevation, compat
     * padding and corner settings.
     */
    public final void refreshDrawables() {
        MaterialCardView materialCardView = this.cardView;
        if (!this.skipBackground) {
            materialCardView.setBackgroundInternal(
                    wrapWithPadding(this.backgroundDelegate)
            );
        }
        Drawable drawable = this.foregroundDrawable;
        materialCardView.setForeground(
                wrapWithPadding(drawable)
        );
    }

    /**
     * Does nothing while no checked icon is set. Without animation, the alpha jumps to 255 or 0
     * and the progress to 1 or 0.
     */
    public final void setChecked(boolean checked, boolean animate) {
        Drawable cd = this.checkedIcon;
        if (cd != null) {
            if (animate) {
                float from = this.checkedProgress;
                float to = 0.0f;
                if (checked) {
                    to = 1.0f;
                }
                // The fraction of travel left scales the duration. Checking from 0.25 runs 0.75 of
                // showDuration, and unchecking from 0.25 runs 0.25 of hideDuration.
                float duration = checked ? (1.0f - from) : from;
                ValueAnimator va = this.checkAnimator;
                // A running animator is cancelled first, so only one runs and the new one starts
                // from the current progress.
                if (va != null) {
                    va.cancel();
                    this.checkAnimator = null;
                }
                ValueAnimator newAnimator = ValueAnimator.ofFloat(from, to);
                this.checkAnimator = newAnimator;
                newAnimator.addUpdateListener(new CheckAnimationListener(this, 3));
                this.checkAnimator.setInterpolator(this.interpolator);
                int dur = checked ? this.showDuration : this.hideDuration;
                this.checkAnimator.setDuration((long) (dur * duration));
                this.checkAnimator.start();
            } else {
                cd.setAlpha(checked ? 255 : 0);
                this.checkedProgress = checked ? 1.0f : 0.0f;
            }
        }
    }

    /**
     * The icon is mutated so its tint leaves other users of the drawable untouched. It is tinted
     * with checkedIconTint as set now, then synced to the card's checked state without animation.
     * A null icon takes transparentDrawable instead.
     */
    public final void setCheckedIcon(Drawable iconDrawable) {
        Drawable target;
        if (iconDrawable != null) {
            Drawable cd = iconDrawable.mutate();
            this.checkedIcon = cd;
            cd.setTintList(this.checkedIconTint);
            setChecked(this.cardView.checked, false);
        } else {
            target = transparentDrawable;
            this.checkedIcon = target;
        }
        // If the layer already exists, its icon slot is replaced in place. Otherwise
        // buildCheckedLayer picks up the new icon later.
        LayerDrawable ld = this.checkedLayer;
        if (ld != null) {
            ld.setDrawableByLayerId(
                    R$id.mtrl_card_checked_layer_id, this.checkedIcon
            );
        }
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        MaterialShapeDrawable materialShapeDrawable = this.backgroundDelegate;
        materialShapeDrawable.setShapeAppearanceModel(shapeAppearance);
        // Compat shadow mode is on exactly when the background is not a round rect at its current
        // bounds.
        boolean shadowEnabled = !materialShapeDrawable.drawableState.shapeAppearanceModel.isRoundRect(
                materialShapeDrawable.getBoundsAsRectF()
        );
        materialShapeDrawable.shadowCompatMode = shadowEnabled;
        MaterialShapeDrawable materialShapeDrawable2 = this.foregroundDelegate;
        if (materialShapeDrawable2 != null) {
            materialShapeDrawable2.setShapeAppearanceModel(shapeAppearance);
        }
        // The ripple shape is null until buildCheckedLayer has run.
        MaterialShapeDrawable materialShapeDrawable3 = this.rippleShape;
        if (materialShapeDrawable3 != null) {
            materialShapeDrawable3.setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Returns true only when the card prevents corner overlap, the background is a round rect and
     * compat padding is on.
     */
    public final boolean shouldAddCornerPadding() {
        boolean isRoundRect;
        CardView materialCardView = this.cardView;
        if (materialCardView.getPreventCornerOverlap()) {
            MaterialShapeDrawable materialShapeDrawable = this.backgroundDelegate;
            isRoundRect = materialShapeDrawable.drawableState.shapeAppearanceModel.isRoundRect(
                    materialShapeDrawable.getBoundsAsRectF()
            );
        } else {
            isRoundRect = false;
        }
        return isRoundRect && materialCardView.getUseCompatPadding();
    }

    /**
     * Adds the corner inset when overlap is prevented and either the shape is not a round rect or
     * shouldAddCornerPadding holds. It then subtracts (1 - cos45) × cardViewRadius when compat
     * padding is also on.
     */
    public final void updateContentPadding() {
        boolean shouldAddCornerPadding = true;
        MaterialCardView materialCardView2 = this.cardView;
        boolean isRoundRectNeeded;
        if (materialCardView2.getPreventCornerOverlap()) {
            MaterialShapeDrawable materialShapeDrawable = this.backgroundDelegate;
            isRoundRectNeeded = !materialShapeDrawable.drawableState.shapeAppearanceModel.isRoundRect(
                    materialShapeDrawable.getBoundsAsRectF()
            );
        } else {
            isRoundRectNeeded = false;
        }

        if (!isRoundRectNeeded && !shouldAddCornerPadding()) {
            shouldAddCornerPadding = false;
        }
        float cornerInset = shouldAddCornerPadding ? getCornerInset() : 0.0f;
        float compatInset = 0.0f;
        if (materialCardView2.getPreventCornerOverlap() && materialCardView2.getUseCompatPadding()) {
            compatInset = (float) ((1.0 - cos45Factor) * materialCardView2.getCardViewRadius());
        }
        // The result is truncated toward zero. For example, an inset of 8 with radius 8 gives 8 -
        // 2.34 = 5.66, so 5. Without overlap prevention, the bounds pass through unchanged.
        int padding = (int) (cornerInset - compatInset);
        Rect rect = this.contentBounds;
        materialCardView2.setAncestorContentPadding(
                rect.left + padding, rect.top + padding, rect.right + padding, rect.bottom + padding
        );
    }

    public final void updateForeground() {
        Drawable previous = this.foregroundDrawable;
        Drawable drawable;
        if (isClickableCard()) {
            drawable = buildCheckedLayer();
        } else {
            drawable = this.foregroundDelegate;
        }

        this.foregroundDrawable = drawable;
        if (previous != drawable) {
            View view = this.cardView;
            // An existing inset wrapper just gets its inner drawable swapped and keeps its insets.
            if (view.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable) view.getForeground()).setDrawable(drawable);
                return;
            }
            view.setForeground(wrapWithPadding(drawable));
        }
    }

    /**
     * With compat padding, i2 is ceil(maxElevation × 1.5 + cornerInset) and i is ceil(maxElevation
     * + cornerInset), where the corner inset counts only if shouldAddCornerPadding holds. For
     * example, elevation 4 without corner padding gives 6 and 4. Without compat padding, both are
     * 0.
     */
    public final PaddingInsetDrawable wrapWithPadding(Drawable drawable) {
        int i;
        int i2;
        CardView materialCardView = this.cardView;
        if (materialCardView.getUseCompatPadding()) {
            i2 = (int) Math.ceil(materialCardView.getMaxCardElevation() * 1.5f
                    + (shouldAddCornerPadding() ? getCornerInset() : 0.0f)
            );
            i = (int) Math.ceil(
                    (materialCardView.getMaxCardElevation() + (shouldAddCornerPadding() ? getCornerInset() : 0.0f)
                    ));
        } else {
            i = 0;
            i2 = 0;
        }
        return new PaddingInsetDrawable(drawable, i, i2, i, i2);
    }

    /**
     * Places the icon layer and does nothing before buildCheckedLayer has run. The paddings are
     * twice the wrapWithPadding sums, rounded up after doubling.
     */
    public final void updateLayerInsets(int width, int height) {
        if (checkedLayer != null) {
            MaterialCardView materialCardView = cardView;
            int verticalPadding;
            int horizontalPadding;
            if (materialCardView.getUseCompatPadding()) {
                verticalPadding = (int) Math.ceil(
                        (materialCardView.getMaxCardElevation() * 1.5f + (shouldAddCornerPadding() ? getCornerInset() : 0.0f)) * 2.0f
                );
                horizontalPadding = (int) Math.ceil((materialCardView.getMaxCardElevation() + (shouldAddCornerPadding() ? getCornerInset() : 0.0f)) * 2.0f);
            } else {
                verticalPadding = 0;
                horizontalPadding = 0;
            }
            // 0x800005 is Gravity.END, 0x50 is Gravity.BOTTOM
            int checkedGravity = gravity;
            int start;
            // Holds only when every END bit is set. For example, width 200, userPaddingStart 16,
            // userPaddingEnd 24 and no compat padding give start 160 and end 16.
            if ((checkedGravity & 0x800005) == 8388613) {
                start = width - userPaddingStart - userPaddingEnd - horizontalPadding;
            } else {
                start = userPaddingStart;
            }
            // With BOTTOM set, the top inset is the large value and the bottom inset is
            // userPaddingStart; otherwise it is the reverse.
            int bottom = (checkedGravity & 0x50) == 80 ? userPaddingStart : height - userPaddingStart - userPaddingEnd - verticalPadding;
            int end;
            if ((checkedGravity & 0x800005) == 8388613) {
                end = userPaddingStart;
            } else {
                end = width - userPaddingStart - userPaddingEnd - horizontalPadding;
            }
            int top = (checkedGravity & 0x50) == 80 ? height - userPaddingStart - userPaddingEnd - verticalPadding : userPaddingStart;
            WeakHashMap viewMap = ViewCompatCache.viewMap;
            int left;
            int right;
            // Layout direction 1 is right-to-left, where start maps to the right and end to the
            // left.
            if (materialCardView.getLayoutDirection() == 1) {
                left = end;
                right = start;
            } else {
                left = start;
                right = end;
            }
            checkedLayer.setLayerInset(2, left, top, right, bottom);
        }
    }
}

/*
 * Builds a toolbar with a home icon, title, end button, cancel text and an animated cart badge,
 * configured first from XML attributes and then by setters. onAfterViews reads the styled
 * attributes, finds the child views and attaches one click listener per button; each listener
 * routes through a static dispatch method to a private handler that calls whichever callback has
 * been set. The setters and updateCartButtonRight work on the views found there, so they need an
 * XML constructor and a completed onAfterViews, and updateCartButtonRight also needs
 * setUpCartButtonRight to have made the animator.
 */
package com.bralenor.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import ca.vallerel.R;

import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.ecommerce.order.util.StringUtil;

public class ToolBarView extends BaseRelativeLayout {

    /**
     * Callbacks stay null until set; a click with no callback set does nothing.
     */
    private OnHomeButtonClickListener mHomeButtonClickListener;
    private Button mEndButton;

    private ImageButton mHomeButton;
    private TextView mCancelButton;
    private TextView mToolbarTitleTextView;

    private ExtraButtonClickListener mExtraButtonClickListener;
    private CancelButtonClickListener mCancelButtonListener;

    /**
     * Created by setUpCartButtonRight and replayed by each updateCartButtonRight.
     */
    private ObjectAnimator mCartTVAnimator;
    private TextView mCartAnimatedQtyTv;
    private RelativeLayout mCartAnimatedRL;

    /**
     * Set only by the XML constructors, and recycled and cleared once onAfterViews has read it.
     * When it is null on the first onAfterViews, that method returns before any view field is
     * assigned or listener set. The setters below then have no views to work on.
     */
    private TypedArray mAttributes = null;

    public ToolBarView(Context context) {
        super(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_tool_bar;
    }

    @Override
    public void onAfterViews() {
        if (mAttributes == null) {
            return;
        }
        // Indexes follow R.styleable.ToolbarView: 0 end, 1 home, 2 logo, 3 save. Only home
        // defaults to shown.
        boolean homeButtonVisible = mAttributes.getBoolean(1, true);
        boolean logoButtonVisible = mAttributes.getBoolean(2, false);
        boolean endButtonVisible = mAttributes.getBoolean(0, false);
        boolean saveButtonVisible = mAttributes.getBoolean(3, false);
        // Recycled right after the four reads and nulled, so a second onAfterViews returns at the
        // check above instead of reading a recycled array.
        mAttributes.recycle();
        mAttributes = null;

        mEndButton = (Button) getViewById(R.id.tool_bar_button_end);
        mToolbarTitleTextView = (TextView) getViewById(R.id.tool_bar_title_view);
        mHomeButton = (ImageButton) getViewById(R.id.toolbar_ib_home_button);
        mCancelButton = findViewById(R.id.toolbar_tv_cancel);
        mCartAnimatedQtyTv = findViewById(R.id.tool_bar_tv_cart_icon);
        mCartAnimatedRL = findViewById(R.id.tool_bar_rl_cart_icon);
        // The logo flag also shows the home button and swaps its image to the logo; with both
        // flags false it is INVISIBLE and keeps its space.
        mHomeButton.setVisibility(homeButtonVisible || logoButtonVisible ? VISIBLE : INVISIBLE);
        if (logoButtonVisible) {
            mHomeButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_logo_white_reg));
        }

        // Either flag shows the end button; when both are set the save label wins, and with
        // neither it is GONE.
        mEndButton.setVisibility(endButtonVisible || saveButtonVisible ? VISIBLE : GONE);
        if (saveButtonVisible) {
            mEndButton.setText(R.string.save);
        } else if (endButtonVisible) {
            mEndButton.setText(R.string.product_detail_add_to_order_caps);
        }
        // Listeners are attached once here but read the callback fields at click time, so
        // callbacks set later still take effect.
        setClickListeners();
    }

    public void setExtraButton(String title) {
        // A blank title hides the end button without touching its click callback.
        if (StringUtil.isBlank(title)) {
            mEndButton.setVisibility(GONE);
        } else {
            mEndButton.setVisibility(VISIBLE);
            mEndButton.setText(title);
        }
    }

    public void setExtraButtonClickListener(ExtraButtonClickListener listener) {
        mExtraButtonClickListener = listener;
    }

    public void setHomeButtonVisible(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        mHomeButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setHomeClickListener(OnHomeButtonClickListener listener) {
        mHomeButtonClickListener = listener;
    }

    public void setIconContentDescription(String description) {
        mHomeButton.setContentDescription(description);
    }

    public void setTitle(String titleText) {
        mToolbarTitleTextView.setText(titleText);
    }

    public void setToolbar(String title, @DrawableRes int icon, boolean iconIsClickable) {
        // A blank title keeps the current title text, while the icon is always shown and replaced.
        if (StringUtil.isNotBlank(title)) {
            mToolbarTitleTextView.setText(title);
        }
        mHomeButton.setVisibility(VISIBLE);
        mHomeButton.setImageResource(icon);
        // Passing false makes the icon ignore taps even though the listener from onAfterViews
        // stays attached.
        mHomeButton.setClickable(iconIsClickable);
    }

    public void setToolbar(String title, @DrawableRes int icon, boolean iconIsClickable,
            @ColorInt int backcolour) {
        setToolbar(title, icon, iconIsClickable);
        View toolBar = findViewById(R.id.toolbar_rl_container);
        // Colors the inner container, the same view the overridden setVisibility targets.
        toolBar.setBackgroundColor(backcolour);
    }

    public void setUpCancelButton(CancelButtonClickListener listener) {
        mCancelButtonListener = listener;
        // The home button goes GONE and the cancel text takes its place; the new callback replaces
        // any earlier one.
        mHomeButton.setVisibility(GONE);
        mCancelButton.setVisibility(VISIBLE);
    }

    public void setUpCartButtonRight(OnClickListener listener) {
        mCartAnimatedRL.setVisibility(VISIBLE);
        mCartAnimatedRL.setOnClickListener(listener);

        // Scales to 1.5 times over 310 ms, then one reverse repeat brings it back to normal size,
        // so one pulse lasts about 620 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.5f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.5f);

        mCartTVAnimator = ObjectAnimator
            .ofPropertyValuesHolder(mCartAnimatedQtyTv, scaleX, scaleY)
            .setDuration(310);
        mCartTVAnimator.setRepeatCount(1);
        mCartTVAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        mCartTVAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the inner container is shown or hidden; the ToolBarView itself keeps its own
        // visibility.
        findViewById(R.id.toolbar_rl_container).setVisibility(visibility);
    }

    public void updateCartButtonRight(String quantity) {
        // end() jumps a running pulse to its finish at normal size, so the next start begins fresh
        // instead of overlapping.
        mCartTVAnimator.end();
        // The quantity must be a decimal integer string or parseInt throws; values below 2 get the
        // single-item label, e.g. "1" or "0", while "2" gets the plural one.
        if (Integer.parseInt(quantity) < 2) {
            mCartAnimatedQtyTv.setContentDescription(
                getContext().getString(R.string.one_item_in_cart_ally, quantity)
            );
        } else {
            mCartAnimatedQtyTv.setContentDescription(
                getContext().getString(R.string.more_items_in_cart_ally, quantity)
            );
        }
        mCartAnimatedQtyTv.setText(quantity);
        mCartTVAnimator.start();
    }

    private void setClickListeners() {
        mEndButton.setOnClickListener(new ToolBarClickListener(this, 0));
        mHomeButton.setOnClickListener(new ToolBarClickListener(this, 1));
        mCancelButton.setOnClickListener(new ToolBarClickListener(this, 2));
    }

    /**
     * Maps a fixed code to one button: 0 end, 1 home, 2 cancel; any other code ignores the click.
     */
    private static final class ToolBarClickListener implements OnClickListener {

        private int mCounter;
        private ToolBarView mToolBarView;

        ToolBarClickListener(ToolBarView view, int counter) {
            this.mCounter = counter;
            this.mToolBarView = view;
        }

        @Override
        public void onClick(View view) {
            switch(mCounter) {
                case 0 :
                    ToolBarView.dispatchExtraButtonClick(mToolBarView, view);
                    break;
                case 1 :
                    ToolBarView.dispatchHomeButtonClick(mToolBarView, view);
                    break;
                case 2 :
                    ToolBarView.dispatchCancelButtonClick(mToolBarView, view);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The dispatch methods let the static listener class reach the private handlers; callbackView
     * is passed along but the handlers do not use it.
     */
    public static void dispatchHomeButtonClick(ToolBarView view, View callbackView) {
        view.handleHomeButtonClick(callbackView);
    }

    public static void dispatchExtraButtonClick(ToolBarView view, View callbackView) {
        view.handleExtraButtonClick(callbackView);
    }

    public static void dispatchCancelButtonClick(ToolBarView view, View callbackView) {
        view.handleCancelButtonClick(callbackView);
    }

    private void handleExtraButtonClick(View callbackView) {
        if (mExtraButtonClickListener != null) {
            mExtraButtonClickListener.onButtonClicked();
        }
    }

    private void handleHomeButtonClick(View callbackView) {
        if (mHomeButtonClickListener != null) {
            mHomeButtonClickListener.onHomeButtonClicked();
        }
    }

    private void handleCancelButtonClick(View callbackView) {
        if (mCancelButtonListener != null) {
            mCancelButtonListener.onCancelButtonClicked();
        }
    }

    public interface OnHomeButtonClickListener {

        void onHomeButtonClicked();
    }

    public interface ExtraButtonClickListener {
        void onButtonClicked();
    }

    public interface CancelButtonClickListener {
        void onCancelButtonClicked();
    }
}

/*
 * Base RelativeLayout that inflates the subclass's layout into itself once and calls onAfterViews.
 * It applies the font only when isFontSupported returns true, and TextView children added later
 * follow the same switch. The one-argument constructor starts inflation itself, while instances
 * created from XML inflate when the framework calls onFinishInflate. The session comes from the
 * App application class.
 */
package com.bralenor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.views.custom.FontUtil;

public abstract class BaseRelativeLayout extends RelativeLayout {
    /**
     * Set on the first onFinishInflate, so later calls skip inflation and only reach super.
     */
    private boolean mAlreadyInflated;

    public BaseRelativeLayout(Context context) {
        super(context);
        this.mAlreadyInflated = false;
        // Needed because a view built in code never receives onFinishInflate from the framework.
        onFinishInflate();
    }

    public abstract int getLayoutId();

    public MobileAppSession getSession() {
        // Throws ClassCastException if the application context is not App.
        return ((App) getContext().getApplicationContext()).getSession();
    }

    public <T extends View> T getViewById(int viewId) {
        return findViewById(viewId);
    }

    /**
     * A subclass can return false to turn off the font, both after inflation and for TextViews
     * added later.
     */
    public boolean isFontSupported() {
        return true;
    }

    @Override
    public void onFinishInflate() {
        if (!this.mAlreadyInflated) {
            this.mAlreadyInflated = true;
            inflate(getContext(), getLayoutId(), this);
            // Runs after the layout is attached but before the font step, so subclass setup sees
            // the inflated views.
            onAfterViews();
            if (isFontSupported()) {
                FontUtil.applyDominosFont(this);
            }
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        // super.onViewAdded runs first, so the framework's handling of the new child is kept.
        if ((view instanceof TextView) && isFontSupported()) {
            FontUtil.applyDominosFont((TextView) view);
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public BaseRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mAlreadyInflated = false;
    }

    public BaseRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mAlreadyInflated = false;
    }

    public abstract void onAfterViews();
}

/*
 * Base LinearLayout that inflates its subclass's layout into itself once, then calls onAfterViews
 * and applies the font. TextViews added as direct children also get the font. The one-argument
 * constructor inflates straight away, while the XML constructors wait for the framework to call
 * onFinishInflate. The session is read from Factory's app manager on each call.
 */
package com.bralenor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.MobileAppSession;
import com.bralenor.factory.Factory;
import com.bralenor.views.custom.FontUtil;

public abstract class BaseLinearLayout extends LinearLayout {
    /**
     * Set on the first onFinishInflate; later calls skip inflation and only reach super.
     */
    private boolean mAlreadyInflated;

    public BaseLinearLayout(Context context) {
        super(context);
        this.mAlreadyInflated = false;
        // Called by hand because a view built in code does not receive onFinishInflate from the
        // framework, so without this call the layout would stay empty.
        onFinishInflate();
    }

    public abstract int getLayoutId();

    public MobileAppSession getSession() {
        return Factory.INSTANCE.getAppManager().getSession();
    }

    public <T extends View> T getViewById(int viewId) {
        return findViewById(viewId);
    }

    public abstract void onAfterViews();

    @Override
    public void onFinishInflate() {
        if (!this.mAlreadyInflated) {
            this.mAlreadyInflated = true;
            // The layout's views are attached to this view, so onAfterViews can find them through
            // getViewById.
            inflate(getContext(), getLayoutId(), this);
            onAfterViews();
            FontUtil.applyDominosFont(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewAdded(View view) {
        // Applies the font to each direct TextView child as it is added, including those added by
        // the inflation above.
        if (view instanceof TextView) {
            FontUtil.applyDominosFont((TextView) view);
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public BaseLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mAlreadyInflated = false;
    }

    public BaseLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mAlreadyInflated = false;
    }

    public String getString(int resId, String formatArg) {
        return getContext().getString(resId, formatArg);
    }
}

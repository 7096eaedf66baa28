/*
 * A layout-backed button that fills an icon and a label from its XML attributes. The constructors
 * with attrs keep the TypedArray open; onAfterViews looks up the child views, marks the component
 * as a button and then applies the stored attributes once, recycling the array afterwards.
 */
package com.bralenor.views.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.utils.ViewExtensionsKt;

public class HomeRedButton extends BaseLinearLayout {
    private TextView mButtonText;
    private ImageView mButtonIcon;
    /**
     * Held from construction until init consumes it; stays null for the one-argument constructor,
     * so such a button shows only what its layout defines.
     */
    private TypedArray mAttributes;

    public HomeRedButton(Context context) {
        super(context);
    }

    public HomeRedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.HomeRedButton);
    }

    public HomeRedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.HomeRedButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_home_red_cta;
    }

    @Override
    public void onAfterViews() {
        mButtonText = (TextView) getViewById(R.id.view_home_cta_tv_text);
        mButtonIcon = (ImageView) getViewById(R.id.view_home_cta_iv_icon);
        ViewExtensionsKt.markComponentAsButton(this);

        init();
    }

    // Attribute indexes: 0 = icon, 1 = text, 2 = text size
    private void init() {
        if(mAttributes != null) {
            // Only attributes actually present in the XML are iterated, so missing ones leave the
            // layout's defaults in place.
            for(int i = 0; i < mAttributes.getIndexCount(); i++) {
                int attr = mAttributes.getIndex(i);
                switch (attr) {
                    case 0:
                        mButtonIcon.setImageResource(mAttributes.getResourceId(attr, R.drawable.table_transparent));
                        break;
                    case 1:
                        mButtonText.setText(mAttributes.getString(attr));
                        break;
                    case 2:
                        // A size of 0 or less is ignored and the layout's text size stays.
                        float size = mAttributes.getDimensionPixelSize(attr, 0);
                        if(size > 0) {
                            mButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                        }
                        break;
                }
            }
            // Recycling and clearing the field makes a later init call do nothing instead of
            // reading a recycled array.
            mAttributes.recycle();
            mAttributes = null;
        }
    }
}

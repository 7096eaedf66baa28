/*
 * Wraps the views of view_bread_burns_widget in final fields. Unlike the bind methods that check
 * each view, the constructor stores whatever findViewById returns, so a view absent from the
 * layout leaves its field null instead of failing at inflate. Callers should expect a possibly
 * null field after layout changes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * The views of R.layout.view_bread_burns_widget.
 */
public final class BreadBurnsWidgetBinding {
    public final LinearLayout root;
    public final LinearLayout bbClPreRedeem;
    public final LinearLayout bbClPostRedeem;
    public final RadioGroup bbRgOptions;
    public final TextView bbTvCurrentPoints;
    public final TextView bbTvLegal;
    public final TextView bbTvRedeemMessage;
    public final TextView bbTvAfterPurchase;
    public final TextView bbTvRemove;

    /**
     * Private; inflate is the only way in, and it passes the freshly inflated root.
     */
    private BreadBurnsWidgetBinding(View view) {
        // The layout root must be a LinearLayout or this cast throws ClassCastException.
        root = (LinearLayout) view;
        bbClPreRedeem = view.findViewById(R.id.bb_cl_pre_redeem);
        bbClPostRedeem = view.findViewById(R.id.bb_cl_post_redeem);
        bbRgOptions = view.findViewById(R.id.bb_rg_options);
        bbTvCurrentPoints = view.findViewById(R.id.bb_tv_current_points);
        bbTvLegal = view.findViewById(R.id.bb_tv_legal);
        bbTvRedeemMessage = view.findViewById(R.id.bb_tv_redeem_message);
        bbTvAfterPurchase = view.findViewById(R.id.bb_tv_after_purchase);
        bbTvRemove = view.findViewById(R.id.bb_tv_remove);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BreadBurnsWidgetBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root comes back unattached and its layout params are not
        // resolved; placing it in a container is up to the caller.
        return new BreadBurnsWidgetBinding(inflater.inflate(R.layout.view_bread_burns_widget, null, false));
    }
}

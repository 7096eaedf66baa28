/*
 * Binds R.layout.fragment_band_jumper: its LinearLayout root and six child views. inflate inflates
 * without attaching, adds the view to the parent when asked and hands it to bind, which looks up
 * each id through required and throws on the first one missing. The public constructor takes the
 * views directly and does no checking of its own.
 */
package ca.vallerel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import ca.vallerel.R;
import com.bralenor.views.custom.TextView;

/**
 * View binding of R.layout.fragment_band_jumper: the root and the views the code reads, by id.
 */
public final class FragmentBandJumperBinding {
    public final LinearLayout root;
    public final ProgressBar bandJumperPbLoading;
    public final TextView bandJumperTvTitle;
    public final TextView bandJumperTvSubtitle;
    public final ImageView bandJumperIcProgress;
    public final Button bandJumperBtnActivate;
    public final ImageButton bandJumperIbQuestionMark;

    public FragmentBandJumperBinding(LinearLayout root, ProgressBar bandJumperPbLoading, TextView bandJumperTvTitle,
                                     TextView bandJumperTvSubtitle, ImageView bandJumperIcProgress,
                                     Button bandJumperBtnActivate, ImageButton bandJumperIbQuestionMark) {
        this.root = root;
        this.bandJumperPbLoading = bandJumperPbLoading;
        this.bandJumperTvTitle = bandJumperTvTitle;
        this.bandJumperTvSubtitle = bandJumperTvSubtitle;
        this.bandJumperIcProgress = bandJumperIcProgress;
        this.bandJumperBtnActivate = bandJumperBtnActivate;
        this.bandJumperIbQuestionMark = bandJumperIbQuestionMark;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentBandJumperBinding inflate(LayoutInflater inflater) {
        // With no parent the root gets no layout params from one and is never attached.
        return inflate(inflater, null, false);
    }

    public static FragmentBandJumperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_band_jumper, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * V is inferred from the constructor parameter each call fills, so one helper serves every
     * view type; a view of another class fails with ClassCastException at that call.
     */
    private static <V extends View> V required(View root, int id) {
        V view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its full resource name, so the message
            // names the view that the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    /** A missing view fails with its resource name. */
    public static FragmentBandJumperBinding bind(View view) {
        // Arguments are evaluated left to right, so when several views are missing the error names
        // the loading progress bar first, then the title, and so on down the list.
        return new FragmentBandJumperBinding((LinearLayout) view,
                required(view, R.id.band_jumper_pb_loading),
                required(view, R.id.band_jumper_tv_title),
                required(view, R.id.band_jumper_tv_subtitle),
                required(view, R.id.band_jumper_ic_progress),
                required(view, R.id.band_jumper_btn_activate),
                required(view, R.id.band_jumper_ib_question_mark));
    }
}

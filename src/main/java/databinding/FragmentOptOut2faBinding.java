/*
 * Keeps direct references to the children of one inflated layout: three text views, a code entry
 * field and a submit button. Callers read these fields instead of searching the tree again.
 * inflate builds the tree from R.layout.fragment_opt_out_2fa and passes it to bind. bind resolves
 * each child by id and stops with an exception at the first one that is absent. The constructor is
 * private and reached only from bind, so every field of a returned instance refers to a view that
 * was found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ca.vallerel.R;

/**
 * View binding of R.layout.fragment_opt_out_2fa.
 */
public final class FragmentOptOut2faBinding {
    /**
     * This is the same object as the view given to bind, cast to LinearLayout, so the layout's top
     * element must be that type.
     */
    public final LinearLayout root;
    public final TextView tvAboveEmail;
    public final TextView tvEmail;
    public final TextView tvBelowEmail;
    public final EditText etVerificationCode;
    public final Button btnSubmitCode;

    private FragmentOptOut2faBinding(LinearLayout root, TextView tvAboveEmail, TextView tvEmail, TextView tvBelowEmail, EditText etVerificationCode, Button btnSubmitCode) {
        this.root = root;
        this.tvAboveEmail = tvAboveEmail;
        this.tvEmail = tvEmail;
        this.tvBelowEmail = tvBelowEmail;
        this.etVerificationCode = etVerificationCode;
        this.btnSubmitCode = btnSubmitCode;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attachToParent false, so parent only supplies layout params, then adds the
     * view itself. A caller passing true must also pass a non-null parent, because addView is
     * called on it directly.
     */
    public static FragmentOptOut2faBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_opt_out_2fa, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.fragment_opt_out_2fa; a missing view fails with its resource name. */
    public static FragmentOptOut2faBinding bind(@NonNull View view) {
        // Ids are checked in field order, so when several are absent only the first is named.
        // getResourceName turns the int id into its readable name for the message.
        TextView tvAboveEmail = view.findViewById(R.id.opt_out_2fa_tv_above_email);
        if (tvAboveEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_2fa_tv_above_email));
        }
        TextView tvEmail = view.findViewById(R.id.opt_out_2fa_tv_email);
        if (tvEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_2fa_tv_email));
        }
        TextView tvBelowEmail = view.findViewById(R.id.opt_out_2fa_tv_below_email);
        if (tvBelowEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_2fa_tv_below_email));
        }
        EditText etVerificationCode = view.findViewById(R.id.opt_out_2fa_et_verification_code);
        if (etVerificationCode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_2fa_et_verification_code));
        }
        Button btnSubmitCode = view.findViewById(R.id.opt_out_2fa_btn_submit_code);
        if (btnSubmitCode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_2fa_btn_submit_code));
        }
        return new FragmentOptOut2faBinding((LinearLayout) view, tvAboveEmail, tvEmail, tvBelowEmail, etVerificationCode, btnSubmitCode);
    }
}

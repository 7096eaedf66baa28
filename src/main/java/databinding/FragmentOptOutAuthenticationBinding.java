/*
 * Holds the children of the layout inflated from R.layout.fragment_opt_out_authentication as final
 * fields: a text view, two text entry fields and a button. inflate creates the tree without
 * attaching it, optionally adds it to the parent, then hands it to bind. bind finds each child by
 * id and builds the instance through the private constructor. An absent id ends the call with a
 * NullPointerException naming that id.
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
 * View binding of R.layout.fragment_opt_out_authentication.
 */
public final class FragmentOptOutAuthenticationBinding {
    /**
     * This is the view bind was given, cast to LinearLayout; a layout whose top element is another
     * type fails in bind with ClassCastException.
     */
    public final LinearLayout root;
    public final TextView tvPara2;
    public final EditText etEmail1;
    public final EditText etEmail2;
    public final Button btnNext;

    private FragmentOptOutAuthenticationBinding(LinearLayout root, TextView tvPara2, EditText etEmail1, EditText etEmail2, Button btnNext) {
        this.root = root;
        this.tvPara2 = tvPara2;
        this.etEmail1 = etEmail1;
        this.etEmail2 = etEmail2;
        this.btnNext = btnNext;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passing parent with false lets the inflater build the root's layout params from the parent
     * without adding it. addView then runs only when attachToParent is true, and that case
     * requires parent to be non-null.
     */
    public static FragmentOptOutAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_opt_out_authentication, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.fragment_opt_out_authentication; a missing view fails with its resource name. */
    public static FragmentOptOutAuthenticationBinding bind(@NonNull View view) {
        // Lookups run in field order and stop at the first absent id, so a layout missing several
        // ids reports only the earliest.
        TextView tvPara2 = view.findViewById(R.id.opt_out_authentication_tv_para2);
        if (tvPara2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_authentication_tv_para2));
        }
        EditText etEmail1 = view.findViewById(R.id.opt_out_authentication_et_email1);
        if (etEmail1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_authentication_et_email1));
        }
        EditText etEmail2 = view.findViewById(R.id.opt_out_authentication_et_email2);
        if (etEmail2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_authentication_et_email2));
        }
        Button btnNext = view.findViewById(R.id.opt_out_authentication_btn_next);
        if (btnNext == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.opt_out_authentication_btn_next));
        }
        return new FragmentOptOutAuthenticationBinding((LinearLayout) view, tvPara2, etEmail1, etEmail2, btnNext);
    }
}

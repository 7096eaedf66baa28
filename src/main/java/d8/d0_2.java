package d8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * View binding of R.layout.fragment_duc_dialog (storecheckin DucDialogFragment): message a,
 * title b, "no" button c and "yes" button d.
 */
public final class d0_2 {
    public final LinearLayout root;
    public final TextView a;
    public final TextView b;
    public final Button c;
    public final Button d;

    private d0_2(LinearLayout root, TextView a, TextView b, Button c, Button d) {
        this.root = root;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static d0_2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_duc_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static d0_2 bind(View view) {
        int[] ids = {R.id.duc_dialog_tv_message, R.id.duc_dialog_tv_title, R.id.duc_dialog_bt_no, R.id.duc_dialog_bt_yes};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        return new d0_2((LinearLayout) view, view.findViewById(R.id.duc_dialog_tv_message), view.findViewById(R.id.duc_dialog_tv_title),
                view.findViewById(R.id.duc_dialog_bt_no), view.findViewById(R.id.duc_dialog_bt_yes));
    }
}

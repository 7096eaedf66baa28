package app.lambdas;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Shows an alert dialog over a fragment on the UI thread (posted by BaseFragment, kind 7, and
 * BaseDialogFragment, kind 6): both show it in the fragment's parent manager under the tag
 * "SimpleAlertDialog".
 */
public final class FragmentRunnable implements Runnable {
    private final int kind;
    private final Fragment fragment;
    private final DialogFragment dialog;

    public FragmentRunnable(int kind, Fragment fragment, DialogFragment dialog) {
        this.kind = kind;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
            case 7:
                dialog.show(fragment.getParentFragmentManager(), "SimpleAlertDialog");
                break;
            default:
                throw new IllegalStateException("FragmentRunnable kind " + kind);
        }
    }
}

/*
 * A zero-argument function bound to a BaseDialogFragment whose result depends on kind: 0 gets the
 * BaseActivityViewModel scoped to the hosting activity, 1 the host's app configuration, and any
 * other value its session. Kinds other than 0 cast the host to BaseActivity, so they fail if the
 * host is of another type.
 */
package com.bralenor.common.kt;

import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;

public final class BaseDialogFragmentProvider implements Function0 {

    public final BaseDialogFragment fragment;
    public final int kind;

    public BaseDialogFragmentProvider(BaseDialogFragment baseDialogFragment, int i) {
        this.kind = i;
        this.fragment = baseDialogFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ViewModelProvider(this.fragment.requireActivity()).get(BaseActivityViewModel.class);
            case 1:
                return ((BaseActivity) this.fragment.getActivity()).getAppConfiguration();
            default:
                return ((BaseActivity) this.fragment.getActivity()).getSession();
        }
    }
}

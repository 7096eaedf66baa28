/*
 * Mirrors the dialog-fragment provider for a plain BaseFragment: kind 0 returns the
 * activity-scoped BaseActivityViewModel, 1 the host BaseActivity's app configuration, and any
 * other value its session. The last two cast getActivity() to BaseActivity.
 */
package com.bralenor.common.kt;

import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;

public final class BaseFragmentProvider implements Function0 {

    public final BaseFragment fragment;
    public final int kind;

    public BaseFragmentProvider(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.fragment = baseFragment;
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

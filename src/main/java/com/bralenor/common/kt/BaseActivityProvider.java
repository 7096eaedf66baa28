/*
 * A zero-argument function bound to a BaseActivity whose result depends on kind. A kind of 0
 * returns the session from the App application context; any other value calls onSessionTimedOut on
 * the activity and returns Unit.
 */
package com.bralenor.common.kt;

import com.bralenor.App;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BaseActivityProvider implements Function0 {

    public final BaseActivity activity;
    public final int kind;

    public BaseActivityProvider(int i, BaseActivity baseActivity) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((App) this.activity.getApplicationContext()).getSession();
            default:
                this.activity.onSessionTimedOut();
                return Unit.INSTANCE;
        }
    }
}

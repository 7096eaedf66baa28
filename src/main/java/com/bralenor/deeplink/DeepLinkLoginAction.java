package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the sign-in screen (for a login link; other customer links open it too, to reach their page after signing in).
 */
public class DeepLinkLoginAction extends DeepLinkAction {
    private final boolean isLogin;

    public DeepLinkLoginAction(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isIsLogin() {
        return isLogin;
    }

    @Override
    public void execute(Activity activity) {
        open(activity, LOGIN);
    }
}

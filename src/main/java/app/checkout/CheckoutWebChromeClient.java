/*
 * Answers a page's request for a new window by building a hidden child WebView. The child gets
 * popup clients that point back to this object and is handed to the requester through the
 * WebViewTransport carried in the message. After the handoff, the new view is passed to
 * popupInvoker.
 */
package app.checkout;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.afterpay.android.view.AfterpayCheckoutV2Activity;

import app.dispatch.DispatchLambda;

public final class CheckoutWebChromeClient extends WebChromeClient {
    public static final WebChromeCompanion Companion = new WebChromeCompanion();
    public final AfterpayCheckoutV2Activity activity;
    public final SwitchLambda bridge;
    public final FrameLayout container;
    public final CheckoutEventHandler tracker;
    public final DispatchLambda popupInvoker;
    public final CheckoutListener listener;

    public CheckoutWebChromeClient(AfterpayCheckoutV2Activity activity, FrameLayout container, DispatchLambda popupInvoker, SwitchLambda bridge, CheckoutListener listener, CheckoutEventHandler tracker) {
        this.activity = activity;
        this.container = container;
        this.popupInvoker = popupInvoker;
        this.bridge = bridge;
        this.listener = listener;
        this.tracker = tracker;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message result) {
        WebView webView = new WebView(this.activity);
        com.bumptech.glide.d_2.p(webView);
        // 4 is View.INVISIBLE, so the popup takes part in layout inside the container but is not
        // shown.
        webView.setVisibility(4);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CheckoutWebViewClient(webView, this));
        webView.setWebChromeClient(new CheckoutPopupChromeClient(this));
        // The view is added to the container before the transport is checked, so it stays attached
        // even when false is returned below.
        this.container.addView(webView);
        WebView.WebViewTransport webViewTransport = null;
        Object object = result != null ? result.obj : null;
        if (object instanceof WebView.WebViewTransport) {
            webViewTransport = (WebView.WebViewTransport) object;
        }
        if (webViewTransport == null) {
            return false;
        }
        webViewTransport.setWebView(webView);
        // setWebView must run before sendToTarget, because sending delivers the message to the
        // WebView that asked for the window.
        result.sendToTarget();
        this.popupInvoker.invoke(webView);
        return true;
    }
}

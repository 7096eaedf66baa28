/*
 * Hosts one WebView whose link taps are offered to the attached activity before the view loads
 * them, then fills it from the fragment's arguments, preferring a URL over a string resource.
 */
package com.bralenor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ca.vallerel.R;

import com.bralenor.common.BaseFragment;

/**
 * Shows a web page (argument "arg.webFragment.text.url") or an HTML text resource (argument
 * "arg.webFragment.text.id"). Link taps go to the host first, through OnWebUrlCLickListener.
 */
public class WebFragment extends BaseFragment {

    public static final String TAG = WebFragment.class.getSimpleName();
    private static final String ARG_TEXT_URL = "arg.webFragment.text.url";
    private static final String ARG_TEXT_ID = "arg.webFragment.text.id";

    protected WebView mInfoWebView;
    protected OnWebUrlCLickListener mWebUrlCLickListener;

    public interface OnWebUrlCLickListener {
        void onCloseUrlClicked();

        /** True when the host handled the link, so the page does not open it. */
        boolean onWebUrlClicked(String url);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves it null.
        if (context instanceof OnWebUrlCLickListener) {
            mWebUrlCLickListener = (OnWebUrlCLickListener) context;
        }
    }

    @Override
    public void onDetach() {
        mWebUrlCLickListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        mInfoWebView = (WebView) getViewById(R.id.infoWebView);
        // JavaScript is switched on before any content is loaded, so it applies from the first
        // page.
        mInfoWebView.getSettings().setJavaScriptEnabled(true);
        mInfoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // True cancels the load in this view; with no listener, or when the host answers
                // false, the WebView follows the link itself.
                return mWebUrlCLickListener != null && mWebUrlCLickListener.onWebUrlClicked(request.getUrl().toString());
            }
        });
        Bundle args = getArguments();
        // With no arguments the view stays empty.
        if (args == null) {
            return;
        }
        String url = args.getString(ARG_TEXT_URL);
        // Bundle.getInt returns 0 for a missing key, and 0 is treated as no resource.
        int textId = args.getInt(ARG_TEXT_ID);
        if (url != null) {
            mInfoWebView.loadUrl(url);
        } else if (textId != 0) {
            // A null base URL and the "text/html" MIME type render the resource string as an HTML
            // page.
            mInfoWebView.loadDataWithBaseURL(null, getString(textId), "text/html", "utf-8", null);
        }
    }
}

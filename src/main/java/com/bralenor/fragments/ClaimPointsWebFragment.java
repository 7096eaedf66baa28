/*
 * Loads a web page in the inherited WebView and, after each page finishes, injects JavaScript. The
 * script hides the site header and footer, trims padding and, depending on how the URL ends, fills
 * form fields from the order passed in or from the signed-in customer's email. newInstance stores
 * the URL and order in the arguments, and onAfterViews finds the WebView and starts loading. The
 * WebViewClient then builds the script in getScript whenever a page finishes. On one page a
 * Handler keeps rewriting a text element through loadMDFix until the page reports the expected
 * text, and onDestroyView stops that loop.
 */
package com.bralenor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ca.vallerel.R;

import com.bralenor.App;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.util.StringUtil;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.WebViewClientBytecodeEntrypoint;

public class ClaimPointsWebFragment extends WebFragment {
    /**
     * URL endings compared case-insensitively with each finished page URL. The first closes the
     * screen, the second gets the order's contact details filled in, and the third only has its
     * padding removed.
     */
    private static final String URL_CLAIM_REJECTED = "pages/customer/#/customer/profile/";
    private static final String URL_CLAIM_REWARDS = "pages/customer/#/customer/profile/new?source=claim-rewards";
    private static final String URL_CLAIM_REWARDS_ORDER = "/pages/customer/#/customer/claim-rewards/";

    private static final String ARG_ORDER = "arg.claimPointsWebFragment.order";
    /**
     * Non-null only while the loadMDFix retry loop may run. It is created on the main looper and
     * cleared in onDestroyView.
     */
    private Handler handler;
    /**
     * Text written into the .claim-your-points element. The loop compares the script result with
     * this text wrapped in double quotes.
     */
    private String replaceString = "POUR R\u00c9CLAMER LES POINTS D'UNE COMMANDE PR\u00c9C\u00c9DENTE, INSCRIVEZ-VOUS AU PROGRAMME R\u00c9COMPENSES DOMINO'S (MD) OU CONNECTEZ-VOUS \u00c0 VOTRE PROFIL PIZZA.";

    public static ClaimPointsWebFragment newInstance(final String url, OrderDTO order) {
        final Bundle args = new Bundle();
        // The same key onAfterViews reads the URL back from.
        args.putString("arg.webFragment.text.url", url);
        args.putSerializable( ARG_ORDER, order );
        final ClaimPointsWebFragment fragment = new ClaimPointsWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the element's inner HTML and checks the script's result. Any result other than the
     * quoted replacement text, such as when the element is not on the page yet, schedules another
     * try 500 ms later. The loop ends once the text matches or handler is null.
     */
    Runnable loadMDFix = new Runnable() {
        @Override
        public void run() {
            String javascript = "javascript:document.querySelector('.claim-your-points').innerHTML=\"" + replaceString + "\";";
            mInfoWebView.evaluateJavascript(javascript, value -> {
                if (handler != null && !("\"" + replaceString + "\"").equals(value)) {
                    handler.postDelayed(loadMDFix, 500);
                }
            });
        }
    };

    // Escapes a value so it can be placed inside a single-quoted JavaScript string
    private static String escapeForJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the escapes added by the later replacements are not
        // doubled again. For example, it's becomes it\'s. A null value passes through, and
        // appending it later writes the text null into the script.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Builds one string of javascript: statements separated by newlines, which loadUrl runs later.
     * The header, footer and padding lines apply to every page, and then at most one URL-specific
     * branch adds more.
     */
    private String getScript(String url) {
        final StringBuilder script = new StringBuilder();
        // this is about styling - changing background color, removing header, page header and footer
        if (StringUtil.endsWithIgnoreCase(url, "employment/")) {
            script.append("javascript:document.body.style.background = 'transparent';\n");
        }
        script.append("javascript:document.getElementsByClassName('js-headerContainer')[0].style.display = 'none';\n" +
                "javascript:document.getElementsByClassName('page-footer')[0].style.display = 'none';\n" +
                "javascript:document.getElementsByClassName('content-wrap--full-header')[0].style.paddingTop = '0px'; \n" +
                "javascript:document.getElementById('pageContent').style.paddingTop = 0;");
        if (StringUtil.endsWithIgnoreCase(url, URL_CLAIM_REWARDS)) {
            final OrderDTO lastOrder;
            if (getArguments() != null) {
                lastOrder = (OrderDTO) getArguments().getSerializable(ARG_ORDER);
            } else {
                lastOrder = null;
            }
            // Without stored arguments or an order, nothing is filled in. The values are set
            // inside a 500 ms setTimeout, which also hides the guest information block.
            if (lastOrder != null) {
                script.append("javascript:setTimeout(function(){document.getElementById('First_Name').value = '")
                        .append(escapeForJs(lastOrder.getFirstName())).append("';document.getElementById('Last_Name').value = '")
                        .append(escapeForJs(lastOrder.getLastName())).append("';\n" +
                        "document.getElementById('Email').value = '")
                        .append(escapeForJs(lastOrder.getEmail())).append("';document.getElementById('Phone').value = '")
                        .append(escapeForJs(lastOrder.getPhone())).append("';document.getElementsByClassName('grid profile--guest__information')[0].style.display = 'none';}, 500);");
            }
        } else if (StringUtil.endsWithIgnoreCase(url, URL_CLAIM_REWARDS_ORDER)) {
            script.append("javascript:setTimeout(function(){javascript:document.getElementsByClassName('content-wrap js-contentWrap content-wrap--full-header')[0].style.padding = 0}, 500);");
        } else {
            // For any other URL, a signed-in customer gets a script that clicks the first
            // secondary button and, after 500 ms, fills the email, unticks remember-me and hides
            // two elements. Guests get only the shared styling.
            Customer customer = CustomerAgent.getCustomer(((App) getContext().getApplicationContext()).getSession());
            if (customer instanceof AuthorizedCustomer) {
                script.append("javascript:document.querySelectorAll('button.btn--secondary')[0].click();" +
                        "javascript:setTimeout(function(){document.getElementById('Email').value = '" ).append(escapeForJs(customer.getEmail())).append("';" +
                        "document.getElementById('Remember_Me').checked = false;" +
                        "javascript:document.getElementsByClassName('fl entryToggle optional')[0].style.display = 'none';" +
                        "document.getElementsByClassName('buttonType5 btn--forgot-password js-toggleLogin js-resetPassword c-pizza-profile-overlay-resetPassword')[0].style.display = 'none';}, 500);");
            } // else don't need to fill in e-mail
        }

        return script.toString();
    }

    private void loadWebHTML(final String url) {
        // JavaScript and DOM storage must be on for the injected scripts and the page. All web
        // storage is wiped before each load, so page data from earlier visits is not reused.
        WebSettings webSettings = mInfoWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebStorage.getInstance().deleteAllData();
        mInfoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Reaching the rejected-claim URL asks the listener to close, and the rest of this
                // method still runs.
                if (StringUtil.endsWithIgnoreCase(url, URL_CLAIM_REJECTED)) {
                    mWebUrlCLickListener.onCloseUrlClicked();
                }

                // Stops once the fragment has no activity, because getScript needs the arguments
                // and a context.
                if ( getActivity() == null )
                {
                    return;
                }
                String script = getScript(url);
                LogUtil.d(TAG, script);
                // Checks whether the header container has content. A null, empty or missing result
                // reloads the page, which fires onPageFinished again, and otherwise the prepared
                // script runs.
                view.evaluateJavascript("javascript:document.querySelector('.js-headerContainer').innerHTML;", s -> {
                    if ( s == null || s.isEmpty() || "null".equals(s) || "\"\"".equals(s) ) {
                        view.reload();
                    } else {
                        view.loadUrl(script);
                    }
                });

                // Starts the loadMDFix loop only for URLs with this ending. A new Handler replaces
                // the field on each such page.
                if (StringUtil.endsWithIgnoreCase(url, "fr/pages/rewards/#!/profile-required/")) {
                    handler = new Handler(Looper.getMainLooper());
                    loadMDFix.run();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewClientBytecodeEntrypoint.onPageStarted(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.d(TAG, "url: " + request.getUrl());
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });
        mInfoWebView.loadUrl(url);
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        // mInfoWebView is inherited and must be assigned before loadWebHTML configures and loads
        // it.
        mInfoWebView = (WebView) getViewById(R.id.infoWebView);
        loadWebHTML(getArguments().getString("arg.webFragment.text.url"));
    }

    @Override
    public void onDestroyView() {
        // Removing pending callbacks and nulling the field together end the loop. A callback
        // result that arrives afterwards sees null and does not reschedule.
        if (handler != null) {
            handler.removeCallbacks(loadMDFix);
            handler = null;
        }
        super.onDestroyView();
    }
}

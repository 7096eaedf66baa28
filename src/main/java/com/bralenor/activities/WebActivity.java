/*
 * Shows a page in a full-screen WebView with JavaScript on, keeping link navigation inside the
 * view and using back presses to walk its history. openActivity passes the URL through an intent
 * extra, which onCreate reads and loads. A swipe-refresh spinner shows while loading runs and is
 * stopped and disabled once progress reaches 100, after which pulling down does nothing.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.activity.OnBackPressedCallback;

import androidx.core.content.ContextCompat;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.WebViewClientBytecodeEntrypoint;

import ca.vallerel.R;

public class WebActivity extends AppCompatActivity {

  /**
   * Key shared by openActivity and onCreate; both must use the same key for the URL to arrive.
   */
  private static final String URL_EXTRA = "URL_EXTRA";
  private SwipeRefreshLayout mRefreshLayout;
  private WebView mWebView;
  private OnBackPressedCallback mOnBackPressedCallBack;

  public static void openActivity(Context context, String url) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra(URL_EXTRA, url);
    context.startActivity(intent);
  }

  /**
   * Must run after setContentView because it looks up the layout's refresh view, and onCreate
   * relies on mRefreshLayout being set here before it turns the spinner on.
   */
  private void setUpSwipeToRefreshView() {
    mRefreshLayout = findViewById(R.id.web_refresh_layout);
    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimaryLight),
        ContextCompat.getColor(this, R.color.colorPrimary));
    // Passing false keeps the spinner unscaled, and the start and end offsets come from dimension
    // resources converted to pixels.
    mRefreshLayout.setProgressViewOffset(false,
        getResources().getDimensionPixelSize(R.dimen.refresher_offset),
        getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    // Enabled from the start so back presses reach handleOnBackPress, and registered with this
    // activity as lifecycle owner so the dispatcher removes it when the activity is destroyed.
    mOnBackPressedCallBack = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        handleOnBackPress();
      }
    };
    getOnBackPressedDispatcher().addCallback(this, mOnBackPressedCallBack);
    Toolbar toolbar = (Toolbar) findViewById(R.id.web_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().show();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    setUpSwipeToRefreshView();
    // The spinner starts before loading, so progress stays visible until the chrome client reports
    // 100.
    mRefreshLayout.setRefreshing(true);


    mWebView = findViewById(R.id.web_view);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int progress) {
        // Reaching 100 also disables the layout, and nothing re-enables it, so the spinner does
        // not come back for later navigations inside the view.
        if (progress == 100) {
          mRefreshLayout.setRefreshing(false);
          mRefreshLayout.setEnabled(false);
        }
      }
    });
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // After the default handling, the URL of each page start is reported to the Embrace
        // instrumentation entry point.
        super.onPageStarted(view, url, favicon);
        WebViewClientBytecodeEntrypoint.onPageStarted(url);
      }

      // Loads every requested URL into this same WebView and returns true, so links are not handed
      // to another app.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(request.getUrl().toString());
        return true;
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow finishes the activity outright instead of stepping back through web
    // history.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void handleOnBackPress() {
    // Back steps through the WebView's history first. With no history left, the callback is
    // disabled before the press is re-dispatched; otherwise the dispatcher would call this same
    // callback again and the press would loop. Once it is disabled, the press falls through to any
    // remaining callbacks or to the default behaviour.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      mOnBackPressedCallBack.setEnabled(false);
      getOnBackPressedDispatcher().onBackPressed();
    }
  }


}

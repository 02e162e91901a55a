package com.ixvanex.android.payment.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvanex.android.payment.Payment;

/**
 * Keeps the library's pages in its own web view: a link the page follows loads there, not in a
 * browser.
 */
public class WebViewClientClass extends WebViewClient {
    public WebViewClientClass(Activity activity, Payment payment, WebView webView) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

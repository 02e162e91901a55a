package com.ixvanex.android.payment.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvanex.android.payment.Payment;

public class WebViewClientClass extends WebViewClient {
    public WebViewClientClass(Activity activity, Payment payment, WebView webView) {
    }
}

package com.ixvanex.android.payment.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.ixvanex.android.payment.Payment;

public class WebViewChrome extends WebChromeClient {
    public WebViewChrome(Activity activity, Payment payment, ProgressBar progressBar) {
    }
}

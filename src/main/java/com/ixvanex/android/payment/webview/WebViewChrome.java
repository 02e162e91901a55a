package com.ixvanex.android.payment.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixvanex.android.payment.Payment;

/**
 * Moves the progress bar as a page loads and hides it once the page is in.
 */
public class WebViewChrome extends WebChromeClient {
    private ProgressBar progressBar;

    public WebViewChrome(Activity activity, Payment payment, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}

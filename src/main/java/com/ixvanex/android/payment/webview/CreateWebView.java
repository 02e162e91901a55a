package com.ixvanex.android.payment.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CreateWebView {
    public CreateWebView(Activity activity) {
    }

    public LinearLayout getRootLayout() {
        return null;
    }

    public WebView getWebView() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    public ProgressBar getProgressBar() {
        return null;
    }

    public LinearLayout getBackButton() {
        return null;
    }

    public LinearLayout getCloseButton() {
        return null;
    }
}

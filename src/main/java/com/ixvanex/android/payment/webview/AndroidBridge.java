package com.ixvanex.android.payment.webview;

import android.webkit.JavascriptInterface;

import com.ixvanex.android.payment.Payment;

/**
 * The page's "cland_bridge": how the library's auth and payment pages hand Payment their results
 * and ask it for the title and for closing.
 */
public class AndroidBridge {
    private Payment payment;

    public AndroidBridge(Payment payment) {
        this.payment = payment;
    }

    @JavascriptInterface
    public void signInCallback(String result) {
        payment.signInCallback(result);
    }

    @JavascriptInterface
    public void paymentCallback(String result) {
        payment.paymentCallback(result);
    }

    @JavascriptInterface
    public void alertStatus(String status) {
        payment.alertStatusJSON(status);
    }

    @JavascriptInterface
    public void setTitle(String title) {
        payment.setTitle(title);
    }

    @JavascriptInterface
    public void close() {
        payment.close();
    }
}

package com.ixvanex.android.payment.webview;

import com.ixvanex.android.payment.Payment;

public class AndroidBridge {
    public AndroidBridge(Payment payment) {
    }
}

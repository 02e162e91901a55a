package com.ixvanex.android.payment.common;

import android.app.Activity;

public class Util {
    public Util(Activity activity) {
    }
}

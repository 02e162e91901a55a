package com.ixvanex.android.payment.http;

import android.app.Activity;
import android.os.Handler;

public class Request {
    public Request(Activity activity) {
    }

    public static String buildParam(String name, String value) {
        return null;
    }

    public void getData(String url, String params, Handler handler) {
    }
}

package com.ixvanex.android.payment.common;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Readies the cookie store that the auth and payment pages keep their session in: before API 21
 * the web view keeps no cookies until CookieSyncManager has been created.
 */
public class Util {
    public Util(Activity activity) {
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().setAcceptCookie(true);
    }
}

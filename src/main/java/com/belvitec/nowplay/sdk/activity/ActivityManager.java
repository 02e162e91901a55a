/*
 * Interface with one method that hands its implementation a Context.
 */
package com.belvitec.nowplay.sdk.activity;

import android.content.Context;


public interface ActivityManager {
    void setContext(Context context);
}

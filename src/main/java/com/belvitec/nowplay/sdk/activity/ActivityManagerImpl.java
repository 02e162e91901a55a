/*
 * Stores the Context passed to setContext in mContext, replacing any earlier one.
 */
package com.belvitec.nowplay.sdk.activity;

import android.content.Context;


public class ActivityManagerImpl implements ActivityManager {
    private Context mContext;

    @Override
    public void setContext(Context context) {
        mContext = context;
    }
}

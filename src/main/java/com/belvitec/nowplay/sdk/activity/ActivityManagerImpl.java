package com.belvitec.nowplay.sdk.activity;

import android.content.Context;


public class ActivityManagerImpl implements ActivityManager {
    @Override
    public void setContext(Context context) {
    }
}

package com.belvitec.nowplay.sdk.activity;

import android.content.Context;


public class LocalActivityManagerImpl implements LocalActivityManager {
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void add(String key, int count) {
    }

    @Override
    public int getInt(String key) {
        return 0;
    }

    @Override
    public void delete(String key) {
    }
}

package com.belvitec.nowplay.sdk;

import android.content.Context;

public class NowplayPreference {
    public NowplayPreference(Context context) {
    }

    public String getValue(String key, String defaultValue) {
        return defaultValue;
    }
}

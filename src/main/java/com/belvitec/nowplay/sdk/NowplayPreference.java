package com.belvitec.nowplay.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings kept on the device ("appkey", "userName", "isForceBluetoothON"), read by the
 * background service when it reconnects without the game.
 */
public class NowplayPreference {
    private final SharedPreferences preferences;

    public NowplayPreference(Context context) {
        preferences = context.getSharedPreferences("nowplay", Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

/*
 * setContext must come first: it opens the preferences file that the other methods use.
 */
package com.belvitec.nowplay.sdk.activity;

import android.content.Context;
import android.content.SharedPreferences;


/** Named counters of the player's activity, kept on the device. */
public class LocalActivityManagerImpl implements LocalActivityManager {
    private SharedPreferences counters;

    @Override
    public void setContext(Context context) {
        counters = context.getSharedPreferences("nowplay_local_activity", Context.MODE_PRIVATE);
    }

    @Override
    public void add(String key, int count) {
        // Read, then write back: add("x", 3) on a missing key stores 3, then add("x", -1) stores
        // 2.
        counters.edit().putInt(key, getInt(key) + count).apply();
    }

    @Override
    public int getInt(String key) {
        // A counter never added or deleted reads 0.
        return counters.getInt(key, 0);
    }

    @Override
    public void delete(String key) {
        counters.edit().remove(key).apply();
    }
}

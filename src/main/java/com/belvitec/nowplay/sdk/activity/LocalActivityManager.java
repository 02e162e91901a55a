/*
 * Named integer counters: add to one, read one, or delete one.
 */
package com.belvitec.nowplay.sdk.activity;

import android.content.Context;


public interface LocalActivityManager {
    void setContext(Context context);
    void add(String key, int count);
    int getInt(String key);
    void delete(String key);
}

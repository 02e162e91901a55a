/*
 * Appends one log record: an event, a beacon, three texts and a code, once a Context is set.
 */
package com.belvitec.nowplay.sdk.logs;

import android.content.Context;
import com.belvitec.nowplay.sdk.beacon.NowplayBeacon;


public interface StorageManager {
    void setContext(Context context);
    void writeLog(String event, NowplayBeacon beacon, String value1, String value2, String value3, int code);
}

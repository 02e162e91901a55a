package com.belvitec.nowplay.sdk.logs;

import android.content.Context;
import com.belvitec.nowplay.sdk.beacon.NowplayBeacon;


public class StorageManagerImpl implements StorageManager {
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void writeLog(String event, NowplayBeacon beacon, String value1, String value2, String value3, int code) {
    }
}

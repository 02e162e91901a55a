package com.belvitec.nowplay.sdk.logs;

import android.content.Context;
import com.belvitec.nowplay.sdk.beacon.NowplayBeacon;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;


/**
 * Keeps the SDK's log lines on the device, one a line in the file LOG_FILE: time, event, the
 * entered beacon (UUID:major:minor, empty when none), three texts and a code, tab-separated.
 * TransManager sends them to the server.
 */
public class StorageManagerImpl implements StorageManager {
    public static final String LOG_FILE = "nowplay_logs.txt";

    private Context mContext;

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void writeLog(String event, NowplayBeacon beacon, String value1, String value2, String value3, int code) {
        String where = beacon == null ? "" : beacon.getUuid() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
        try (FileWriter out = new FileWriter(new File(mContext.getFilesDir(), LOG_FILE), true)) {
            out.write(System.currentTimeMillis() + "\t" + event + "\t" + where + "\t" + value1 + "\t" + value2
                    + "\t" + value3 + "\t" + code + "\n");
        } catch (IOException e) {
            android.util.Log.w("Nowplay", "log not written: " + e);
        }
    }
}

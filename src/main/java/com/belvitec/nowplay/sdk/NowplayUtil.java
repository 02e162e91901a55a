package com.belvitec.nowplay.sdk;

import android.content.Context;

public class NowplayUtil {
    public static boolean isNetwork(Context context) {
        return false;
    }
}

package com.belvitec.nowplay.sdk;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class NowplayCustomConfig {
    public static void setCustomConfig(Context context, XmlResourceParser parser) {
    }
}

package com.belvitec.nowplay.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NowplayBackgroundReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

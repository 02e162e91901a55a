package com.belvitec.nowplay.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm NowplayBackgroundService sets when the game's task is removed, and starts
 * the service again in background mode.
 */
public class NowplayBackgroundReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("NP.ACTION.BACKGROUND.START".equals(intent.getAction())) {
            Intent service = new Intent(context, NowplayBackgroundService.class);
            service.putExtra("isBackgroundReceiver", "true");
            context.startService(service);
        }
    }
}

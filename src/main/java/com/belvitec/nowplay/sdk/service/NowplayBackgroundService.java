/*
 * Runs the SDK's background beacon work and, when the app task is removed, schedules itself to be
 * started again. A start whose "isBackgroundReceiver" extra is "true" marks the SDK as background,
 * stops it, and then reconnects it with the app key and user name saved in preferences. Beacon
 * scanning starts only after that connection succeeds. Any other start marks the SDK as
 * foreground. When the task is removed while background tracking is on, an alarm sends a broadcast
 * to the background receiver one second later.
 */
package com.belvitec.nowplay.sdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.belvitec.nowplay.sdk.Nowplay;
import com.belvitec.nowplay.sdk.NowplayError;
import com.belvitec.nowplay.sdk.NowplayPreference;
import com.belvitec.nowplay.sdk.connect.NowplayConnectionListner;

public class NowplayBackgroundService extends Service
{
    public NowplayBackgroundService()
    {
        super();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Comparing from the literal makes a missing extra count as not "true", so such a start
        // takes the foreground branch.
        if("true".equals(intent.getStringExtra("isBackgroundReceiver")))
        {
            final NowplayPreference pref = new NowplayPreference(NowplayBackgroundService.this);
            Nowplay.isBackground = true;
            Nowplay.setContext(this);

            // The SDK is stopped before the reconnect below, so scanning resumes from a fresh
            // connection.
            Nowplay.stop();

            // 블루투스 강제 옵션이 꺼져 있다면.
            if(pref.getValue("isForceBluetoothON","true").equals("false"))
            {
                // The preference defaults to "true", so a missing key leaves forced Bluetooth at
                // its current setting.
                Nowplay.setForceBluetoothON(false);
            }

            // Unsaved credentials fall back to empty strings.
            Nowplay.connect(NowplayBackgroundService.this, pref.getValue("appkey",""), pref.getValue("userName",""),new NowplayConnectionListner(){
                @Override
                public void onSuccess()
                {
                    // Runs only on a successful connect; on failure nothing is scanned.
                    Nowplay.beaconManager.scanStart();
                }
                @Override
                public void onFailure(NowplayError error){

                }
            });
        }
        else
        {
            Nowplay.isBackground = false;
        }

        // The system will not recreate this service after killing it, so restarts come only from
        // the alarm set in restartService.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        // Removing the task triggers a restart only while isBackgroundTracking is set.
        if(Nowplay.isBackgroundTracking)
        {
            restartService();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void restartService()
    {
        Intent intent = new Intent(NowplayBackgroundService.this, NowplayBackgroundReceiver.class);
        intent.setAction("NP.ACTION.BACKGROUND.START");
        // Request code 0 and flags 0, so an equal intent reuses any existing PendingIntent for
        // this broadcast.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Fires 1000 ms after the current time since boot and wakes the device if it is asleep.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, sender);
    }
}

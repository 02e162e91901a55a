/*
 * Bluetooth LE beacon scanning: start with or without a listener, stop, change pace, query beacons
 * entered.
 */
package com.belvitec.nowplay.sdk.beacon;

import android.content.Context;


public interface BeaconManager {
    void setContext(Context context);
    void scanStart();
    void scanStart(NowplayBeaconListner listner);
    void scanStop();
    void runBackground(boolean isBackground);
    NowplayBeacon getEnterBeacon();
    boolean isEnter();
}

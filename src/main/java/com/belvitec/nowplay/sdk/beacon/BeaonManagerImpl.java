package com.belvitec.nowplay.sdk.beacon;

import android.content.Context;


public class BeaonManagerImpl implements BeaconManager {
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void scanStart() {
    }

    @Override
    public void scanStart(NowplayBeaconListner listner) {
    }

    @Override
    public void scanStop() {
    }

    @Override
    public void runBackground(boolean isBackground) {
    }

    @Override
    public NowplayBeacon getEnterBeacon() {
        return null;
    }

    @Override
    public boolean isEnter() {
        return false;
    }
}

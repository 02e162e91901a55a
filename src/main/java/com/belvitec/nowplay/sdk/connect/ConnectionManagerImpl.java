package com.belvitec.nowplay.sdk.connect;

import android.content.Context;


public class ConnectionManagerImpl implements ConnectionManager {
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void onConnection(String accessToken, String identifier, NowplayConnectionListner listner) {
    }

    @Override
    public void onDisConnection() {
    }
}

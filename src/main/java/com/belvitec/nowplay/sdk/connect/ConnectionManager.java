/*
 * Connects to the server with an app key and identifier, reporting to a listener; also
 * disconnects.
 */
package com.belvitec.nowplay.sdk.connect;

import android.content.Context;


public interface ConnectionManager {
    void setContext(Context context);
    void onConnection(String accessToken, String identifier, NowplayConnectionListner listner);
    void onDisConnection();
}

package com.belvitec.nowplay.sdk.connect;

import android.content.Context;

import com.belvitec.nowplay.sdk.Nowplay;
import com.belvitec.nowplay.sdk.NowplayError;
import com.belvitec.nowplay.sdk.NowplayPreference;
import com.belvitec.nowplay.sdk.NowplayRequest;

import org.json.JSONObject;


public class ConnectionManagerImpl implements ConnectionManager {
    private Context mContext;

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Sends the app key (accessToken) and the player's nick (identifier) to the server. On its
     * answer the SDK is connected, and both are kept for the background service.
     */
    @Override
    public void onConnection(final String accessToken, final String identifier, final NowplayConnectionListner listner) {
        new NowplayRequest("/connect", "appkey", accessToken, "userName", identifier) {
            @Override
            protected void onAnswer(JSONObject answer) {
                Nowplay.isConnection = true;
                NowplayPreference preference = new NowplayPreference(mContext);
                preference.setValue("appkey", accessToken);
                preference.setValue("userName", identifier);
                listner.onSuccess();
            }

            @Override
            protected void onError(NowplayError error) {
                listner.onFailure(error);
            }
        }.send();
    }

    @Override
    public void onDisConnection() {
        Nowplay.isConnection = false;
    }
}

/*
 * Three mission requests to the server, each reporting to a listener once a Context is set.
 */
package com.belvitec.nowplay.sdk.mission;

import android.content.Context;


public interface MissionManager {
    void setContext(Context context);
    void postResult(int value, NowplayMissionListner listner);
    void getRewards(int type, NowplayMissionListner listner);
    void getCurrent(NowplayMissionListner listner);
}

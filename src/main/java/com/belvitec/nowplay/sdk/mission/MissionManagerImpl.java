package com.belvitec.nowplay.sdk.mission;

import android.content.Context;


public class MissionManagerImpl implements MissionManager {
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void postResult(int value, NowplayMissionListner listner) {
    }

    @Override
    public void getRewards(int type, NowplayMissionListner listner) {
    }

    @Override
    public void getCurrent(NowplayMissionListner listner) {
    }
}

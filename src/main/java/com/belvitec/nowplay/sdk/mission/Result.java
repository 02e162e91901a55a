package com.belvitec.nowplay.sdk.mission;

import com.belvitec.nowplay.sdk.model.MissionResult;

/** The server's answer to a posted mission value. */
public class Result {
    private final MissionResult mission_result;

    public Result(MissionResult missionResult) {
        this.mission_result = missionResult;
    }

    public MissionResult getMission_result() {
        return mission_result;
    }
}

package com.belvitec.nowplay.sdk.mission;

import com.belvitec.nowplay.sdk.model.MissionResult;

public class Result {
    public MissionResult getMission_result() {
        return null;
    }
}

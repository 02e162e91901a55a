package com.belvitec.nowplay.sdk.model;

/** Whether a posted value met the player's current mission. */
public class MissionResult {
    private final boolean success;

    public MissionResult(boolean success) {
        this.success = success;
    }

    public boolean is_success() {
        return success;
    }
}

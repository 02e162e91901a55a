package com.belvitec.nowplay.sdk.model;

public class MissionResult {
    public boolean is_success() {
        return false;
    }
}

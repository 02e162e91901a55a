package com.belvitec.nowplay.sdk;

public class NowplayError {
    public NowplayError(int code, String message) {
    }

    public String getErrorMessage() {
        return null;
    }
}

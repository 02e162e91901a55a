package com.belvitec.nowplay.sdk;

/**
 * An error the SDK hands to a listener: the server's HTTP status (or the SDK's own code, 999 for
 * a refused locale or no network, 998 for a server that could not be reached) and its message.
 */
public class NowplayError {
    private final int code;
    private final String message;

    public NowplayError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return code + " " + message;
    }
}

package com.ixvanex.android.payment.http;

public class ErrorMessage {
    public String getMessage(String code) {
        return null;
    }
}

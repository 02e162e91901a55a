package com.ixvanex.android.payment.common;

public class CommonEncryption {
    public static String encrypt(String value) throws Exception {
        return null;
    }
}

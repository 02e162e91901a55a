package com.ixvanex.android.payment.common;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the customer values that travel in the payment page's address: AES/CBC/PKCS5Padding
 * under the key that the system property "cultureland.key" gives (16, 24 or 32 characters). A
 * fresh IV goes in front of the cipher text, and the whole is Base64.
 */
public class CommonEncryption {
    private static final String DEFAULT_KEY = "cultureland-demo";

    public static String encrypt(String value) throws Exception {
        byte[] key = System.getProperty("cultureland.key", DEFAULT_KEY).getBytes("UTF-8");
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));

        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }
}

package com.ixvanex.android.payment.http;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form parameters to the payment server off the UI thread and hands the reply text to the
 * handler as the message's obj.
 */
public class Request {
    private static final String TAG = Request.class.getSimpleName();

    /** The result code of the reply posted when the server can't be reached or answers an error status. */
    static final String FAILURE_CODE = "9998";

    public Request(Activity activity) {
    }

    public static String buildParam(String name, String value) {
        return name + "=" + Uri.encode(value);
    }

    public void getData(final String url, final String params, final Handler handler) {
        new Thread(new Runnable() {
            public void run() {
                handler.obtainMessage(0, post(url, params)).sendToTarget();
            }
        }).start();
    }

    private static String post(String url, String params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                reply.append(line);
            }
            reader.close();
            connection.disconnect();
            return reply.toString();
        } catch (IOException e) {
            Log.e(TAG, "request failed: " + url + " " + e);
            return "{\"code\":" + FAILURE_CODE + ",\"message\":\"\"}";
        }
    }
}

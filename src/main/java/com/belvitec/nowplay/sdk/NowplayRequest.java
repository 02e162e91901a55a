/*
 * Subclasses give a path and form pairs, call send, and get exactly one of onAnswer or onError on
 * the main thread, unless onAnswer throws JSONException partway and onError follows. send starts a
 * new thread that runs run: it POSTs the form, parses the body as JSON and posts the outcome to
 * the main looper.
 */
package com.belvitec.nowplay.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One call to the NowPlay server: a form-encoded POST made on a worker thread, whose JSON answer
 * (or error) comes back on the main thread. The server's address is the setting "nowplay.server".
 */
public abstract class NowplayRequest implements Runnable {
    /**
     * Used when the system property is unset; path is appended as is, so paths begin with "/".
     */
    public static final String SERVER = "http://127.0.0.1:8080";

    private final String path;
    private final StringBuilder form = new StringBuilder();

    /** params: names and values in turn; a null value is sent empty. */
    public NowplayRequest(String path, String... params) {
        this.path = path;
        try {
            // Names are sent unencoded and values URL-encoded: ("appkey","k","userName","a b")
            // gives "appkey=k&userName=a+b". An odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(params[i + 1] == null ? "" : URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to run.
            throw new RuntimeException(e);
        }
    }

    public void send() {
        new Thread(this, "nowplay-request").start();
    }

    @Override
    public void run() {
        JSONObject answer = null;
        NowplayError error = null;
        try {
            // The property is read at each run, so changing it affects later requests.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("nowplay.server", SERVER) + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Below 400 the body comes from the input stream, otherwise from the error stream;
            // either must be JSON. A 201 still parses but becomes an error with that status, since
            // only 200 counts.
            answer = new JSONObject(read(status < 400 ? connection.getInputStream() : connection.getErrorStream()));
            if (status != 200) {
                error = new NowplayError(status, answer.optString("message"));
            }
        } catch (Exception e) {
            // Connection, write, read and JSON parse failures all become code 998 with the
            // exception text.
            error = new NowplayError(998, e.toString());
        }
        final JSONObject result = answer;
        final NowplayError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    onError(failure);
                    return;
                }
                try {
                    onAnswer(result);
                } catch (JSONException e) {
                    onError(new NowplayError(998, e.toString()));
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    protected abstract void onAnswer(JSONObject answer) throws JSONException;

    protected abstract void onError(NowplayError error);
}

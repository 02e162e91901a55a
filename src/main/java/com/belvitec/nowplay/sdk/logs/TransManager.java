/*
 * transTest reads the whole log file, sends it as the single form field "lines", and on a
 * successful answer rewrites the file with only the text after what was sent. setContext must come
 * first because the file lives in the Context's files directory. The answer arrives on the main
 * thread through NowplayRequest, where the file is read a second time.
 */
package com.belvitec.nowplay.sdk.logs;

import android.content.Context;
import android.util.Log;

import com.belvitec.nowplay.sdk.NowplayError;
import com.belvitec.nowplay.sdk.NowplayRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;


/** Sends the log lines kept on the device to the server, and forgets those it has sent. */
public class TransManager {
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public void transTest() {
        final File file = new File(mContext.getFilesDir(), StorageManagerImpl.LOG_FILE);
        final String lines = read(file);
        // With nothing to send, no request is made.
        if (lines.isEmpty()) {
            return;
        }
        new NowplayRequest("/logs", "lines", lines) {
            @Override
            protected void onAnswer(JSONObject answer) {
                // Lines written while these were on their way stay for the next time.
                String rest = read(file).substring(lines.length());
                // Without append the stream truncates the file, so only rest is left: 120
                // characters sent and 150 now present keeps the last 30.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(rest.getBytes("UTF-8"));
                } catch (IOException e) {
                    Log.w("Nowplay", "sent logs not cleared: " + e);
                }
            }

            @Override
            protected void onError(NowplayError error) {
                // The file is left as it is, so the same lines go again on the next call.
                Log.w("Nowplay", "logs not sent: " + error.getErrorMessage());
            }
        }.send();
    }

    private static String read(File file) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            // Any read failure, a missing file included, yields the empty string.
            return "";
        }
    }
}

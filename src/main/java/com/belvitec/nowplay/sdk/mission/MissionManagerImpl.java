/*
 * Each of the three calls builds a form starting with the stored appkey and userName, then its own
 * pairs, and POSTs it through NowplayRequest to a mission path. An Answer turns the JSON reply
 * into the object given to the listener's onSuccess. Errors, including a JSONException thrown
 * inside an Answer, reach the listener's onError with code 998. setContext must come first because
 * the stored values are read through it.
 */
package com.belvitec.nowplay.sdk.mission;

import android.content.Context;

import com.belvitec.nowplay.sdk.Nowplay;
import com.belvitec.nowplay.sdk.NowplayError;
import com.belvitec.nowplay.sdk.NowplayPreference;
import com.belvitec.nowplay.sdk.NowplayRequest;
import com.belvitec.nowplay.sdk.model.Mission;
import com.belvitec.nowplay.sdk.model.MissionResult;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Asks the server about the connected player's missions (the app key and nick kept at connect).
 */
public class MissionManagerImpl implements MissionManager {
    private Context mContext;

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /** Success hands over a Result; a met mission also marks the floating head's badge. */
    @Override
    public void postResult(int value, final NowplayMissionListner listner) {
        ask("/mission/result", listner, new Answer() {
            @Override
            public Object read(JSONObject answer) throws JSONException {
                // Expects {"mission_result":{"is_success":true}}; a missing key throws before the
                // badge is touched and ends in onError.
                boolean success = answer.getJSONObject("mission_result").getBoolean("is_success");
                if (success) {
                    Nowplay.uiManager.addBadgeCount();
                }
                return new Result(new MissionResult(success));
            }
        }, "value", String.valueOf(value));
    }

    /** Success hands over the server's answer as it is (a JSONObject). */
    @Override
    public void getRewards(int type, NowplayMissionListner listner) {
        ask("/mission/reward", listner, new Answer() {
            @Override
            public Object read(JSONObject answer) {
                return answer;
            }
        }, "type", String.valueOf(type));
    }

    /** Success hands over the current Mission. */
    @Override
    public void getCurrent(NowplayMissionListner listner) {
        ask("/mission/current", listner, new Answer() {
            @Override
            public Object read(JSONObject answer) throws JSONException {
                // The answer must hold an integer "order", or the call ends in onError.
                return new Mission(answer.getInt("order"));
            }
        });
    }

    private interface Answer {
        Object read(JSONObject answer) throws JSONException;
    }

    private void ask(String path, final NowplayMissionListner listner, final Answer answer, String... params) {
        NowplayPreference preference = new NowplayPreference(mContext);
        // Four fixed entries, then params: getRewards(2) sends appkey, the key, userName, the
        // nick, type, "2". Params must therefore come in name and value pairs.
        String[] form = new String[4 + params.length];
        form[0] = "appkey";
        // Read at each call, with "" when connect never stored them, so a later connect takes
        // effect on the next request.
        form[1] = preference.getValue("appkey", "");
        form[2] = "userName";
        form[3] = preference.getValue("userName", "");
        System.arraycopy(params, 0, form, 4, params.length);
        new NowplayRequest(path, form) {
            @Override
            protected void onAnswer(JSONObject json) throws JSONException {
                listner.onSuccess(answer.read(json));
            }

            @Override
            protected void onError(NowplayError error) {
                listner.onError(error);
            }
        }.send();
    }
}

/*
 * Wraps the MyCard payment SDK for the game. onCreate must run first, since it builds the SDK that
 * onPayment uses. SetRealMode picks the mode flag, onPayment starts the SDK's payment activity,
 * and onActivityResult parses the returned JSON and reports the outcome to native code through one
 * callback.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

public class NMyCard {
	
	public final static int eINAPP_GOOGLE_CANCEL		= 0;
	public final static int eINAPP_GOOGLE_ERROR		= 1;
	public final static int eINAPP_GOOGLE_RECIPT		= 2;
	public final static int eINAPP_GOOGLE_FINISH		= 3;
	public final static int eINAPP_GOOGLE_ITEM_LIST	= 4;
	
    MyCardSDK m_Mycard;
    boolean m_bIsRealMode = false;

    public void onCreate()
    {
    	m_Mycard = new MyCardSDK(GameApp.GetInstance());
    }
    
    public void SetRealMode(boolean bReal)
    {
    	m_bIsRealMode = bReal;
    }
    
    public void onPayment(String ProductID) {
        Log.i("NMyCard", "NMyCard onPayment ProductID : " + ProductID);
        // The SDK gets the inverse of the real-mode flag, so with the default false it receives
        // true.
        m_Mycard.StartPayActivityForResult(!m_bIsRealMode, ProductID);
    }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("NMyCard", "NMyCard onActivityResult requestCode : " + requestCode);
        Log.i("NMyCard", "NMyCard onActivityResult resultCode : " + resultCode);
	    // Only request code 9999 with RESULT_OK is handled; any other result sends no callback.
	    if (requestCode == 9999 && Activity.RESULT_OK == resultCode) {
            try {
                JSONObject js = new JSONObject(data.getStringExtra(Config.PaySDK_Result));
                String jSonString = data.getStringExtra(Config.PaySDK_Result);
                Log.i("NMyCard", "NMyCard onActivityResult jSonString : " + jSonString);
                Log.i("NMyCard", "NMyCard onActivityResult returnMsg : " + js.optString("returnMsg"));
                // Missing keys give empty strings, so they fall to the error branch, which sends
                // returnMsg instead of the JSON.
                if(Objects.equals("1",js.optString("returnCode")) && Objects.equals("3",js.optString("payResult"))){
                    NNative.nativeMarblesCallback(eINAPP_GOOGLE_FINISH, jSonString, eINAPP_GOOGLE_RECIPT);
                }else {
                    NNative.nativeMarblesCallback(eINAPP_GOOGLE_FINISH, js.optString("returnMsg"), eINAPP_GOOGLE_ERROR);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
}

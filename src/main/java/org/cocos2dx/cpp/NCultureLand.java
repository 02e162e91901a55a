package org.cocos2dx.cpp;

import android.util.Log;

import com.InApp.NGoogleInApp;
import com.ixvanex.android.payment.Payment;
import com.ixvanex.android.payment.callBackListener;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class NCultureLand {
	Payment m_Payment;
	
	/**
	 * Creates the Payment for GameApp's activity; the product list, a payment and a close reach
	 * the game as InApp events, the other results are only logged.
	 */
	public void onCreate() {
		m_Payment = new Payment(GameApp.GetInstance());
		m_Payment.addcallBackListener(new callBackListener() {
			@Override
			public void signInCallBack(String data) {
				Log.i("NCultureLand", "signIn : " + data);
			}

			@Override
			public void productsCallBack(String data) {
				SendChecked(data, NGoogleInApp.eINAPP_GOOGLE_ITEM_LIST);
			}

			@Override
			public void paymentCallBack(String data) {
				SendChecked(data, NGoogleInApp.eINAPP_GOOGLE_RECIPT);
			}

			@Override
			public void openCallBack() {
				Log.i("NCultureLand", "open");
			}

			@Override
			public void closeCallBack(String data) {
				SendResult(data, NGoogleInApp.eINAPP_GOOGLE_CANCEL);
			}

			@Override
			public void historyCallBack(String data) {
				Log.i("NCultureLand", "history : " + data);
			}

			@Override
			public void alertStatusCallBack(String data) {
				Log.i("NCultureLand", "alertStatus : " + data);
			}
		});
	}
	
	/**
	 * A result whose retCode is "0000" keeps its code, text the result JSON; any other reaches the
	 * game as ERROR, text the result's errorMessage.
	 */
	private void SendChecked(String data, int nCode) {
		try {
			JSONObject js = new JSONObject(data);
			if (Objects.equals("0000", js.optString("retCode"))) {
				SendResult(data, nCode);
			} else {
				SendResult(js.optString("errorMessage"), NGoogleInApp.eINAPP_GOOGLE_ERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void SendResult(String data, int nCode) {
		Log.i("NCultureLand", "result " + nCode + " : " + data);
		NNative.nativeMarblesCallback(GameApp.NSuperBattle_Event_InApp, data, nCode);
	}
	
	public void onResume() {
	}
	
	public void onStop() {
	}
	
	public void onDestroy() {
	}
	
	public boolean GetIsLogin() {
		return m_Payment.isLogin();
	}
	
	public void LogOut() {
		m_Payment.logout();
	}
	
	/**
	 * Back steps back a page while status() is true, and otherwise calls close().
	 */
	public void onPressBackKey() {
        if (m_Payment.status()) {
        	m_Payment.pageBack();
        } else {
        	m_Payment.close();
        }
	}
	
	public void GetProducts() {
		m_Payment.getProducts("gameCode");
	}
}

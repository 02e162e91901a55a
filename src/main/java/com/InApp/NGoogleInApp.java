package com.InApp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.cocos2dx.cpp.GameApp;
import org.cocos2dx.cpp.NNative;
import org.json.JSONObject;

/**
 * Google Play in-app purchases (in-app billing version 3) through the billing service GameApp
 * binds. Every result goes to the game as nativeMarblesCallback(NSuperBattle_Event_InApp, text,
 * code), with one of the codes below.
 */
public class NGoogleInApp {
	public final static int eINAPP_GOOGLE_CANCEL		= 0;
	public final static int eINAPP_GOOGLE_ERROR		= 1;
	public final static int eINAPP_GOOGLE_RECIPT		= 2;
	public final static int eINAPP_GOOGLE_FINISH		= 3;
	public final static int eINAPP_GOOGLE_ITEM_LIST	= 4;

	private static final String TAG = "NGoogleInApp";
	private static final int BILLING_API = 3;
	private static final String ITEM_TYPE = "inapp";
	private static final int RESPONSE_OK = 0;
	private static final int RESPONSE_USER_CANCELED = 1;
	private static final int RESPONSE_ERROR = 6;

	private IInAppBillingService m_Service;
	private PublicKey m_PublicKey;
	/** The product whose buy screen is open; null when no purchase waits for its result. */
	private String m_strPurchaseID;

	public ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "onServiceConnected : " + name);
			m_Service = IInAppBillingService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "onServiceDisconnected : " + name);
			m_Service = null;
		}
	};

	private void Result(String strText, int nCode) {
		Log.i(TAG, "Result " + nCode + " : " + strText);
		NNative.nativeMarblesCallback(GameApp.NSuperBattle_Event_InApp, strText, nCode);
	}

	private String PackageName() {
		return GameApp.GetInstance().getPackageName();
	}

	/** The store's public key (base64 X.509) checks every purchase; FINISH once billing is supported. */
	public void InitInApp(String strKey) {
		Log.i(TAG, "InitInApp");
		try {
			m_PublicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(strKey, Base64.DEFAULT)));
		} catch (Exception e) {
			m_PublicKey = null;
			Result("invalid key: " + e, eINAPP_GOOGLE_ERROR);
			return;
		}
		if (m_Service == null) {
			Result("billing service not connected", eINAPP_GOOGLE_ERROR);
			return;
		}
		try {
			int nResponse = m_Service.isBillingSupported(BILLING_API, PackageName(), ITEM_TYPE);
			if (nResponse == RESPONSE_OK) {
				Result(null, eINAPP_GOOGLE_FINISH);
			} else {
				Result("billing not supported: response " + nResponse, eINAPP_GOOGLE_ERROR);
			}
		} catch (Exception e) {
			Result(e.toString(), eINAPP_GOOGLE_ERROR);
		}
	}

	/** Opens the store's buy screen; its result comes back through ActivityResult. */
	public void Purchase(String strProductID) {
		Log.i(TAG, "Purchase : " + strProductID);
		if (m_Service == null) {
			Result("billing service not connected", eINAPP_GOOGLE_ERROR);
			return;
		}
		if (m_PublicKey == null) {
			Result("InitInApp has not set a key", eINAPP_GOOGLE_ERROR);
			return;
		}
		try {
			Bundle buy = m_Service.getBuyIntent(BILLING_API, PackageName(), strProductID, ITEM_TYPE, "");
			int nResponse = buy.getInt("RESPONSE_CODE");
			if (nResponse != RESPONSE_OK) {
				Result(strProductID + ": response " + nResponse, eINAPP_GOOGLE_ERROR);
				return;
			}
			PendingIntent pending = buy.getParcelable("BUY_INTENT");
			m_strPurchaseID = strProductID;
			GameApp.GetInstance().startIntentSenderForResult(pending.getIntentSender(),
					GameApp.eNSuperBattle_Result_Code_InApp_Google, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			m_strPurchaseID = null;
			Result(e.toString(), eINAPP_GOOGLE_ERROR);
		}
	}

	/**
	 * GameApp delivers the buy screen's result here twice; only the first delivery of a purchase
	 * counts. A verified purchase is consumed and reaches the game as a receipt (its purchase data).
	 */
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != GameApp.eNSuperBattle_Result_Code_InApp_Google || m_strPurchaseID == null) {
			return;
		}
		String strProductID = m_strPurchaseID;
		m_strPurchaseID = null;
		int nResponse = (data == null) ? RESPONSE_ERROR : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
		Log.i(TAG, "ActivityResult : " + resultCode + ", response " + nResponse);
		if (resultCode == Activity.RESULT_CANCELED || nResponse == RESPONSE_USER_CANCELED) {
			Result(strProductID, eINAPP_GOOGLE_CANCEL);
			return;
		}
		if (resultCode != Activity.RESULT_OK || nResponse != RESPONSE_OK) {
			Result(strProductID + ": response " + nResponse, eINAPP_GOOGLE_ERROR);
			return;
		}
		String strData = data.getStringExtra("INAPP_PURCHASE_DATA");
		if (!Verify(strData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			Result(strProductID + ": signature not verified", eINAPP_GOOGLE_ERROR);
			return;
		}
		try {
			nResponse = m_Service.consumePurchase(BILLING_API, PackageName(), new JSONObject(strData).optString("purchaseToken"));
			if (nResponse == RESPONSE_OK) {
				Result(strData, eINAPP_GOOGLE_RECIPT);
			} else {
				Result(strProductID + ": consume response " + nResponse, eINAPP_GOOGLE_ERROR);
			}
		} catch (Exception e) {
			Result(e.toString(), eINAPP_GOOGLE_ERROR);
		}
	}

	/** True only when the signature is the store key's SHA1withRSA signature of the purchase data. */
	private boolean Verify(String strData, String strSignature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(m_PublicKey);
			sig.update(strData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(strSignature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.i(TAG, "Verify : " + e);
			return false;
		}
	}

	/** strItemList: product ids separated by commas. ITEM_LIST gets the known ones' details as a JSON array. */
	public void ItemPrice(String strItemList) {
		Log.i(TAG, "ItemPrice : " + strItemList);
		if (m_Service == null) {
			Result("billing service not connected", eINAPP_GOOGLE_ERROR);
			return;
		}
		try {
			ArrayList<String> ids = new ArrayList<String>();
			for (String strID : strItemList.split(",")) {
				ids.add(strID.trim());
			}
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", ids);
			Bundle details = m_Service.getSkuDetails(BILLING_API, PackageName(), ITEM_TYPE, query);
			int nResponse = details.getInt("RESPONSE_CODE");
			if (nResponse != RESPONSE_OK) {
				Result("response " + nResponse, eINAPP_GOOGLE_ERROR);
				return;
			}
			Result("[" + TextUtils.join(",", details.getStringArrayList("DETAILS_LIST")) + "]", eINAPP_GOOGLE_ITEM_LIST);
		} catch (Exception e) {
			Result(e.toString(), eINAPP_GOOGLE_ERROR);
		}
	}
}

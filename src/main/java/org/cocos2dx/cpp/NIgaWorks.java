/*
 * Each game call is logged under the "IgaWorks" tag, then passed to IgawCommon with GameApp's
 * context or current activity. Int flags from the game count as true when non-zero. onCreate
 * starts the application and registers the listener that turns coupon and deep-link events into
 * NNative callbacks. onResume and onPause open and close the session around the activity's visible
 * time, and SetEndIgaWorks closes it on request.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.igaworks.IgawCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the game's IgaWorks requests on to IgaWorks (tracking, coupons, ads, local pushes,
 * notices), runs the IgaWorks session with the activity's lifecycle, and passes IgaWorks' answers
 * back to the game: a coupon used and a notice's deep link tapped.
 */
public class NIgaWorks {
	private static final String TAG = "IgaWorks";

	public void onCreate() {
		Log.i(TAG, "IgaWorks onCreate");
		IgawCommon.startApplication(GameApp.getContext());
		// The registered listener sends each event straight into native code, on whatever thread
		// IgawCommon calls it.
		IgawCommon.setListener(new IgawCommon.Listener() {
			@Override
			public void onCouponUsed() {
				Log.i(TAG, "IgaWorks coupon used");
				NNative.nativeIgaWorksUseCouponCallback();
			}

			@Override
			public void onNoticeDeepLink(String url) {
				Log.i(TAG, "IgaWorks notice deep link : " + url);
				NNative.nativeNoticeDeepLinkCallback(url);
			}
		});
	}

	public void onResume() {
		Log.i(TAG, "IgaWorks onResume");
		// Paired with endSession in onPause, so each visible stretch of the activity counts as one
		// session.
		IgawCommon.startSession(GameApp.GetInstance());
	}

	public void onPause() {
		Log.i(TAG, "IgaWorks onPause");
		IgawCommon.endSession();
	}

	public void NewUserFunnel(String strStageName) {
		Log.i(TAG, "IgaWorks NewUserFunnel : " + strStageName);
		// Records reaching the named stage of the first-play funnel.
		IgawCommon.firstTimeExperience(strStageName);
	}

	public void InAppActivities(String strProductName) {
		Log.i(TAG, "IgaWorks InAppActivities : " + strProductName);
		// Sends the product name as a retention event, not a purchase; InAppPurchase reports
		// actual sales.
		IgawCommon.retention(strProductName);
	}

	/**
	 * strJson holds orderId, productId, productName, price, quantity, currency and category. Text
	 * that is not such a JSON object is logged and dropped.
	 */
	public void InAppPurchase(String strJson) {
		Log.i(TAG, "IgaWorks InAppPurchase : " + strJson);
		try {
			JSONObject js = new JSONObject(String.valueOf(strJson));	// null: the text "null", no object
			// getDouble and getInt also accept numeric strings, e.g. "price":"1.99" reads as 1.99.
			// Any missing key throws JSONException, so nothing of that purchase is reported.
			IgawCommon.purchase(js.getString("orderId"), js.getString("productId"), js.getString("productName"),
					js.getDouble("price"), js.getInt("quantity"), js.getString("currency"), js.getString("category"));
		} catch (JSONException e) {
			// Only JSON errors are caught here; the purchase is logged and not retried.
			Log.e(TAG, "IgaWorks InAppPurchase dropped : " + e.getMessage());
		}
	}

	public void CustomCohort(String strCohortName) {
		Log.i(TAG, "IgaWorks CustomCohort : " + strCohortName);
		IgawCommon.setCustomCohort(strCohortName);
	}

	public void SetUserID(String strID) {
		Log.i(TAG, "IgaWorks SetUserID : " + strID);
		IgawCommon.setUserId(strID);
	}

	public void ShowCoupon(int bShow) {
		Log.i(TAG, "IgaWorks ShowCoupon : " + bShow);
		// Any non-zero bShow is passed as true, zero as false.
		IgawCommon.showCoupon(GameApp.GetInstance(), bShow != 0);
	}

	public void ShowBannerView(String strData) {
		Log.i(TAG, "IgaWorks ShowBannerView : " + strData);
		IgawCommon.showBannerAd(GameApp.GetInstance(), strData);
	}

	public void ShowInterstitialAd(String strData) {
		Log.i(TAG, "IgaWorks ShowInterstitialAd : " + strData);
		IgawCommon.showInterstitialAd(GameApp.GetInstance(), strData);
	}

	public void ShowCrossPromotion(String strData) {
		Log.i(TAG, "IgaWorks ShowCrossPromotion : " + strData);
		IgawCommon.showCrossPromotion(GameApp.GetInstance(), strData);
	}

	public void ClientNormalPush(int alarmTime, int alarmUid, String message) {
		Log.i(TAG, "IgaWorks ClientNormalPush : " + alarmTime + ", " + alarmUid + ", " + message);
		IgawCommon.setNormalClientPush(GameApp.getContext(), alarmTime, alarmUid, message);
	}

	public void ClientBigPush(int alarmTime, int alarmUid, String contentText, String bigContentTitle, String bigText, String summaryText) {
		Log.i(TAG, "IgaWorks ClientBigPush : " + alarmTime + ", " + alarmUid + ", " + contentText);
		IgawCommon.setBigTextClientPush(GameApp.getContext(), alarmTime, alarmUid, contentText, bigContentTitle, bigText, summaryText);
	}

	public void SetIsPush(int isPush) {
		Log.i(TAG, "IgaWorks SetIsPush : " + isPush);
		// Non-zero isPush enables pushes, zero disables them.
		IgawCommon.setPushEnabled(GameApp.getContext(), isPush != 0);
	}

	public void SetEndIgaWorks() {
		Log.i(TAG, "IgaWorks SetEndIgaWorks");
		// Same call as onPause; a later onResume starts a new session.
		IgawCommon.endSession();
	}

	public void ShowNotice(String strData) {
		Log.i(TAG, "IgaWorks ShowNotice : " + strData);
		IgawCommon.showNotice(GameApp.GetInstance(), strData);
	}

	public void SetCustomServerAndLang(String server, String lang) {
		Log.i(TAG, "IgaWorks SetCustomServerAndLang : " + server + ", " + lang);
		IgawCommon.setCustomServerAndLanguage(server, lang);
	}
}

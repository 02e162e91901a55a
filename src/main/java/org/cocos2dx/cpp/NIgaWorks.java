package org.cocos2dx.cpp;

public class NIgaWorks {
	public void onCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void NewUserFunnel(String strStageName) {
	}

	public void InAppActivities(String strProductName) {
	}

	public void InAppPurchase(String strJson) {
	}

	public void CustomCohort(String strCohortName) {
	}

	public void SetUserID(String strID) {
	}

	public void ShowCoupon(int bShow) {
	}

	public void ShowBannerView(String strData) {
	}

	public void ShowInterstitialAd(String strData) {
	}

	public void ShowCrossPromotion(String strData) {
	}

	public void ClientNormalPush(int alarmTime, int alarmUid, String message) {
	}

	public void ClientBigPush(int alarmTime, int alarmUid, String contentText, String bigContentTitle, String bigText, String summaryText) {
	}

	public void SetIsPush(int isPush) {
	}

	public void SetEndIgaWorks() {
	}

	public void ShowNotice(String strData) {
	}

	public void SetCustomServerAndLang(String server, String lang) {
	}
}

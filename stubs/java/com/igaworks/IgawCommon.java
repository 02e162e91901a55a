/*
 * Stand-in for the IgaWorks SDK (com.igaworks), an ad and tracking service that can't be had
 * here: session, tracking (new-user funnel, in-app activities, purchases, custom cohorts, user id),
 * coupons, banner, interstitial and cross-promotion ads, local pushes, notices, and the custom
 * server and language. It keeps what it is given since the app's start and logs it, and shows
 * nothing. It holds the listener the app gives it, so that a run or a test can answer as the
 * service would: useCoupon() (the player used a coupon) and tapNoticeLink(url) (the player tapped
 * a notice's deep link).
 */
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IgawCommon {
	/** The service's answers to the app. */
	public interface Listener {
		void onCouponUsed();

		void onNoticeDeepLink(String url);
	}

	private static final String TAG = "IgaWorksService";

	/** Tracked events, "kind|value|...". */
	public static final List<String> events = new ArrayList<String>();
	/** Local pushes scheduled, "normal|seconds|id|message" or "big|seconds|id|4 texts". */
	public static final List<String> pushes = new ArrayList<String>();
	/** What the app asked to show: coupon, ads, notices, "kind|value". */
	public static final List<String> requests = new ArrayList<String>();
	public static String userId;
	public static String server;
	public static String language;
	public static boolean pushEnabled = true;
	public static boolean inSession;
	private static Listener listener;

	public static void startApplication(Context context) {
		events.clear();
		pushes.clear();
		requests.clear();
		userId = server = language = null;
		pushEnabled = true;
		inSession = false;
		listener = null;
		Log.i(TAG, "startApplication " + context.getPackageName());
	}

	public static void setListener(Listener l) {
		listener = l;
	}

	public static void startSession(Activity activity) {
		inSession = true;
		Log.i(TAG, "startSession");
	}

	public static void endSession() {
		inSession = false;
		Log.i(TAG, "endSession");
	}

	public static void firstTimeExperience(String stage) {
		keep(events, "funnel|" + stage);
	}

	public static void retention(String activityName) {
		keep(events, "activity|" + activityName);
	}

	public static void purchase(String orderId, String productId, String productName, double price,
			int quantity, String currency, String category) {
		keep(events, "purchase|" + orderId + "|" + productId + "|" + productName + "|" + price + "|"
				+ quantity + "|" + currency + "|" + category);
	}

	public static void setCustomCohort(String cohort) {
		keep(events, "cohort|" + cohort);
	}

	public static void setUserId(String id) {
		userId = id;
		Log.i(TAG, "userId " + id);
	}

	public static void showCoupon(Activity activity, boolean show) {
		keep(requests, "coupon|" + show);
	}

	public static void showBannerAd(Activity activity, String space) {
		keep(requests, "banner|" + space);
	}

	public static void showInterstitialAd(Activity activity, String space) {
		keep(requests, "interstitial|" + space);
	}

	public static void showCrossPromotion(Activity activity, String space) {
		keep(requests, "crossPromotion|" + space);
	}

	public static void showNotice(Activity activity, String space) {
		keep(requests, "notice|" + space);
	}

	public static void setNormalClientPush(Context context, int seconds, int id, String message) {
		keep(pushes, "normal|" + seconds + "|" + id + "|" + message);
	}

	public static void setBigTextClientPush(Context context, int seconds, int id, String contentText,
			String bigContentTitle, String bigText, String summaryText) {
		keep(pushes, "big|" + seconds + "|" + id + "|" + contentText + "|" + bigContentTitle + "|"
				+ bigText + "|" + summaryText);
	}

	public static void setPushEnabled(Context context, boolean enabled) {
		pushEnabled = enabled;
		Log.i(TAG, "push " + (enabled ? "on" : "off"));
	}

	public static void setCustomServerAndLanguage(String customServer, String lang) {
		server = customServer;
		language = lang;
		Log.i(TAG, "server " + customServer + ", language " + lang);
	}

	/** The player used a coupon: the service tells the app. */
	public static void useCoupon() {
		Log.i(TAG, "coupon used");
		listener.onCouponUsed();
	}

	/** The player tapped a notice's deep link: the service tells the app. */
	public static void tapNoticeLink(String url) {
		Log.i(TAG, "notice link " + url);
		listener.onNoticeDeepLink(url);
	}

	private static void keep(List<String> list, String entry) {
		list.add(entry);
		Log.i(TAG, entry);
	}
}

/*
 * Stand-in for PartyTrack's tracking SDK (it.partytrack.sdk.Track), a tracking service that can't
 * be had here. It keeps what it is given since start() (app id and key, events, payments, debug
 * mode, advertisement optimization) and logs it; it sends nothing.
 */
package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Track {
	static final String TAG = "PartyTrackService";

	public static int appId;
	public static String appKey;
	public static boolean debugMode;
	public static boolean advertisementOptimize = true;
	/** Event ids tracked. */
	public static final List<Integer> events = new ArrayList<Integer>();
	/** Payments tracked, "name|price|currency|count". */
	public static final List<String> payments = new ArrayList<String>();

	public static void start(Context context, int id, String key) {
		appId = id;
		appKey = key;
		debugMode = false;
		advertisementOptimize = true;
		events.clear();
		payments.clear();
		Log.i(TAG, "start " + id + " " + key);
	}

	public static void event(int eventId) {
		events.add(eventId);
		Log.i(TAG, "event " + eventId);
	}

	public static void payment(String itemName, float itemPrice, String itemPriceCurrency, int itemNum) {
		String payment = itemName + "|" + itemPrice + "|" + itemPriceCurrency + "|" + itemNum;
		payments.add(payment);
		Log.i(TAG, "payment " + payment);
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		Log.i(TAG, "debug " + debug);
	}

	public static void disableAdvertisementOptimize() {
		advertisementOptimize = false;
		Log.i(TAG, "advertisement optimize off");
	}
}

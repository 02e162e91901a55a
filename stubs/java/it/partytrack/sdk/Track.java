/*
 * Stand-in for PartyTrack's tracking SDK (it.partytrack.sdk.Track), a tracking service that can't
 * be had here.
 */
package it.partytrack.sdk;

import android.content.Context;

public class Track {
	public static void start(Context context, int appId, String appKey) {
	}

	public static void event(int eventId) {
	}

	public static void payment(String itemName, float itemPrice, String itemPriceCurrency, int itemNum) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void disableAdvertisementOptimize() {
	}
}

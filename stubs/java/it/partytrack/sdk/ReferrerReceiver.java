/*
 * Stand-in for PartyTrack's install-referrer receiver (it.partytrack.sdk.ReferrerReceiver). It
 * keeps the "referrer" extra of the install-referrer broadcast it is handed and logs it.
 */
package it.partytrack.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {
	public static String referrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		referrer = intent.getStringExtra("referrer");
		Log.i(Track.TAG, "referrer " + referrer);
	}
}

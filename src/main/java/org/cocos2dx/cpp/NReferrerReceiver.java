/*
 * Passes each broadcast it receives, with its context and intent unchanged, to a new PartyTrack
 * ReferrerReceiver created per call.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.partytrack.sdk.ReferrerReceiver;

public class NReferrerReceiver
        extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ReferrerReceiver ppReceiver = new ReferrerReceiver();
		ppReceiver.onReceive(context, intent);
	}
}

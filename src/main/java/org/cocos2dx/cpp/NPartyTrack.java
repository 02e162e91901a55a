/*
 * Starts PartyTrack tracking with an app id and key, turns debug mode off, disables advertisement
 * optimization, and then passes game events and in-app purchases on to Track.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import it.partytrack.sdk.Track;

public class NPartyTrack extends Activity {

	private int		m_nAppID	= 0;
	private String	m_strAppKey = "YOUR_PARTYTRACK_APP_KEY";

	private Intent m_DeeplinkIntent;
	/**
	 * This takes no Bundle, so it is not Activity.onCreate and runs only when called directly. It
	 * is the only place that calls Track.start.
	 */
	public void onCreate() {

		Log.i("PartyTrack","PartyTrack onCreate");
		
		Track.start(GameApp.getContext(), m_nAppID, m_strAppKey);
		
		SetDebugMode(false);

		SetFacebookAD();
	}
	
	@Override
	public void onResume()
	{
		Log.i("PartyTrack","PartyTrack onResume");
	}
	
	@Override
	public void onPause()
	{
		Log.i("PartyTrack","PartyTrack onPause");
	}

	public void PlayEvent(int eventID)
	{
		Log.i("PartyTrack","PartyTrack OnEvent : " + eventID);

		Track.event(eventID);
	}
	
	public void BuyInAppItem(String itemName, float itemPrice, String itemPriceCurrency, int itemNum)
	{
		Log.i("PartyTrack","PartyTrack Buy ItemName : " + itemName);
		Log.i("PartyTrack","PartyTrack Buy ItemPrice: " + itemPrice);
		Log.i("PartyTrack","PartyTrack Buy ItemCurrency : " + itemPriceCurrency);
		Log.i("PartyTrack","PartyTrack Buy ItemCount : " + itemNum);
		
		Track.payment(itemName, itemPrice, itemPriceCurrency, itemNum);
	}
	
	public void SetDebugMode(boolean bDebug)
	{
		Track.setDebugMode(bDebug);
	}
	
	public void SetFacebookAD()
	{
		// Despite the method name, this only disables advertisement optimization.
		Track.disableAdvertisementOptimize();
	}
}

/*
 * Connects the Nowplay SDK under a nickname, starts beacon scanning once the connect succeeds, and
 * after a beacon is entered lets the game post mission results, read the current mission, show or
 * hide the Nowplay UI and keep local counters for the enhance, skill and PvP missions. Outcomes go
 * back through NNative.nativeNowPlayCallback as one of the eNOWPLAY connect or mission codes plus
 * a value, which is -1 except for the current mission order. m_strNick drives the lifecycle
 * methods and m_bConnect gates the rest, so ConnectNowPlay must run and a beacon must be entered
 * before mission calls have any effect.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.belvitec.nowplay.sdk.Nowplay;
import com.belvitec.nowplay.sdk.NowplayError;
import com.belvitec.nowplay.sdk.beacon.NowplayBeacon;
import com.belvitec.nowplay.sdk.beacon.NowplayBeaconListner;
import com.belvitec.nowplay.sdk.connect.NowplayConnectionListner;
import com.belvitec.nowplay.sdk.mission.NowplayMissionListner;
import com.belvitec.nowplay.sdk.mission.Result;
import com.belvitec.nowplay.sdk.model.Mission;
import com.belvitec.nowplay.sdk.model.MissionResult;

public class NNowPlay extends AppCompatActivity {
	/**
	 * Codes passed as the first argument of nativeNowPlayCallback.
	 */
	public static final int eNOWPLAY_CONNECT_SUCCESS				= 0;
	public static final int eNOWPLAY_CONNECT_FAIL					= 1;
	
	public static final int eNOWPLAY_MISSION_SUCCESS				= 2;
	public static final int eNOWPLAY_MISSION_FAIL					= 3;
	
	public static final int eNOWPLAY_MISSION_CUR_TYPE				= 4;
	
	/**
	 * Mission types passed as eType; they share numbers with the codes above, e.g. 2 is
	 * MISSION_SUCCESS as a code but LV_5 as a type.
	 */
	public static final int eNOWPLAY_MISSION_START_APP				= 1;
	public static final int eNOWPLAY_MISSION_LV_5					= 2;
	public static final int eNOWPLAY_MISSION_EQUIP_ENHANCE_5		= 3;
	public static final int eNOWPLAY_MISSION_CLEAR_5				= 4;
	public static final int eNOWPLAY_MISSION_LV_10					= 5;
	public static final int eNOWPLAY_MISSION_SKILL_ENGANCE_10		= 6;
	public static final int eNOWPLAY_MISSION_PVP_3					= 7;
	public static final int eNOWPLAY_MISSION_HELL_20				= 8;
	
	public static final int eNOWPLAY_MISSION_FB_FRIEND				= 9;
	
	public static final int eNOWPLAY_MISSION_SINGLE_START_15		= 10;

	/**
	 * Only onEnter sets this, and nothing here sets it back to false. Every mission and UI call
	 * below is skipped until a beacon has been entered.
	 */
	private boolean m_bConnect = false;
	/**
	 * Null until ConnectNowPlay; it is stored before the connect result is known, so the lifecycle
	 * methods act on it even after a failed connect.
	 */
	private String m_strNick;
	
	/**
	 * Only logs; nothing connects until ConnectNowPlay is called.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Nowplay","Nowplay onCreate");
	}

	@Override
	public void onDestroy() {
		// A successful connect is ended here whether or not a beacon was ever entered.
		if (m_strNick != null && Nowplay.isConnection)
		{
			Log.i("Nowplay","Nowplay onDestroy");
			Nowplay.disconnect();
		}
	}
	
	/**
	 * Each resume after the first ConnectNowPlay connects again with the saved nickname, and each
	 * success starts another scan with a new listener.
	 */
	@Override 
	public void onResume()
	{
		Log.i("Nowplay","Nowplay onResume");
		if (m_strNick != null)
		{
			ConnectNowPlay(m_strNick);
		}
	}
	
	@Override
	public void onStop()
	{
		Log.i("Nowplay","Nowplay onStop");
		// The scan runs from a successful connect on, beacon or not; onResume starts it again.
		// Native is told the connection failed only once a beacon was entered, and the flag stays set.
		if (m_strNick != null)
		{
			Nowplay.beaconManager.scanStop();
		}
		if (m_bConnect)
		{
			NNative.nativeNowPlayCallback(eNOWPLAY_CONNECT_FAIL, -1);
		}
	}
	
	public void ConnectNowPlay(String strNick)
	{
		Log.i("Nowplay","Nowplay ConnectNowPlay Nick :" + strNick);
		
		m_strNick = strNick;
		
		// A failed connect reports CONNECT_FAIL; only a successful one starts the beacon scan.
		Nowplay.connect(GameApp.getContext(), "YOUR_NOWPLAY_APP_KEY", strNick, new NowplayConnectionListner() {
			@Override
			public void onSuccess() {
				Log.i("Nowplay","Nowplay ConnectNowPlay onSuccess");
				// 비콘 스캔을 시작한다.
				Nowplay.beaconManager.scanStart(new NowplayBeaconListner() {
					// 비콘이 감지되면 호출된다.
					@Override
					public void onEnter(NowplayBeacon beacon) {
						Log.i("Nowplay","Nowplay ConnectNowPlay onEnter");
						// The flag is set before native is told, so native can call mission
						// methods straight from the success callback.
						m_bConnect = true;
						NNative.nativeNowPlayCallback(eNOWPLAY_CONNECT_SUCCESS, -1);
					}

					// 감지된 비콘이 더 이상 감지되지 않으면 호출된다.
					@Override
					public void onExit(NowplayBeacon beacon) {
						Log.i("Nowplay","Nowplay ConnectNowPlay onExit");
						// The flag stays true here, so mission calls keep working after the beacon
						// is lost.
						NNative.nativeNowPlayCallback(eNOWPLAY_CONNECT_FAIL, -1);
					}
				});
			}

			@Override
			public void onFailure(NowplayError error) {
				Log.i("Nowplay","Nowplay ConnectNowPlay onFailure");
				NNative.nativeNowPlayCallback(eNOWPLAY_CONNECT_FAIL, -1);
			}
		});
	}
	
	/**
	 * Routes a mission event by type; nothing happens unless a beacon has been entered.
	 */
	public void CheckMission(int nValue, int eType)
	{
		if (m_bConnect)
		{
			Log.i("Nowplay","Nowplay CheckMission Value : " + nValue);
			Log.i("Nowplay","Nowplay CheckMission Type: " + eType);
			
			switch (eType)
			{
				// One-shot missions post nValue as is.
				case eNOWPLAY_MISSION_LV_5:
				case eNOWPLAY_MISSION_CLEAR_5:
				case eNOWPLAY_MISSION_LV_10:
				case eNOWPLAY_MISSION_HELL_20:
				case eNOWPLAY_MISSION_FB_FRIEND:
				case eNOWPLAY_MISSION_SINGLE_START_15:
				{
					SendMissionValue(nValue);
					break;
				}
				
				// The three counted missions are cleared before the app-start value is posted, so
				// their counts restart from each app start.
				case eNOWPLAY_MISSION_START_APP:
				{
					DelMissionCount(eNOWPLAY_MISSION_EQUIP_ENHANCE_5);
					DelMissionCount(eNOWPLAY_MISSION_SKILL_ENGANCE_10);
					DelMissionCount(eNOWPLAY_MISSION_PVP_3);
					SendMissionValue(nValue);
					break;
				}
				
				
				// Counted missions add nValue to a stored total instead of posting it.
				case eNOWPLAY_MISSION_EQUIP_ENHANCE_5:
				case eNOWPLAY_MISSION_SKILL_ENGANCE_10:
				case eNOWPLAY_MISSION_PVP_3:
				{
					AddMissionCount(eType, nValue);
					break;
				}
				// Unknown types, such as 0 or 11, are ignored.
				default :
				{
					break;
				}
			}
		}
	}
	
	/**
	 * Posts nValue as the mission result. MISSION_SUCCESS is sent only when the result reports
	 * success, an unsuccessful result sends nothing, and an error sends MISSION_FAIL.
	 */
	public void SendMissionValue(int nValue)
	{
		if (m_bConnect)
		{
			Log.i("Nowplay","Nowplay SendMissionType : " + nValue);
	
			Nowplay.missionManager.postResult(nValue, new NowplayMissionListner() {
				@Override
				public void onSuccess(Object result) {
					Log.i("Nowplay","Nowplay mission complete");
	
					Result resultData = (Result) result;
	
					// 수행된 미션에 대한 결과를 담고 있는 MissionResult 객체를 리턴한다.
					MissionResult missionResult = resultData.getMission_result();
					boolean isSuccess = missionResult.is_success();
					if (isSuccess) {
						NNative.nativeNowPlayCallback(eNOWPLAY_MISSION_SUCCESS, -1);
					}
				}

				@Override
				public void onError(NowplayError error) {
					Log.i("Nowplay","Nowplay mission error : " + error.getErrorMessage());
					NNative.nativeNowPlayCallback(eNOWPLAY_MISSION_FAIL, -1);
				}
			});
		}
	}

	/**
	 * Requests the rewards for eType; success is ignored and errors are only logged, so native
	 * hears nothing back.
	 */
	public void SendMissionReward(int eType)
	{
		if (m_bConnect)
		{
			Log.i("Nowplay","Nowplay SendMissionReward");
			Nowplay.missionManager.getRewards(eType, new NowplayMissionListner() {

				@Override
				public void onSuccess(Object json) {
				}

				@Override
				public void onError(NowplayError error) {
					Log.d("debug", "mission error : " + error.getErrorMessage());
				}
			});
		}
	}
	
	public void ShowNowPlayUI()
	{
		if (m_bConnect)
		{
			Log.i("Nowplay","Nowplay ShowNowPlayUI");
			Nowplay.uiManager.showNowplayUI();
		}
	}
	
	public void HideNowPlayUI()
	{
		if (m_bConnect)
		{
			Log.i("Nowplay","Nowplay HideNowPlayUI");
			Nowplay.uiManager.hideNowplayUI();
		}
	}
	
	/**
	 * Sends the current mission's order as the value with the MISSION_CUR_TYPE code; errors are
	 * only logged.
	 */
	public void GetCurMission()
	{
		if (m_bConnect)
		{
			Log.i("Nowplay","Nowplay GetCurMission");
			Nowplay.missionManager.getCurrent(new NowplayMissionListner() {
				@Override
				public void onSuccess(Object data) {
					Mission mission = (Mission)data;
					int order = mission.getOrder();
					Log.i("Nowplay","Nowplay GetCurMission onSuccess : " + order);
					NNative.nativeNowPlayCallback(eNOWPLAY_MISSION_CUR_TYPE, order);
				}

				@Override
				public void onError(NowplayError error) {
					Log.i("Nowplay","Nowplay GetCurMission onError : " + error.getErrorMessage());				
				}
			});
		}
	}
	
	/**
	 * Adds nCount to the stored counter, reads the total back and posts it once the mission
	 * threshold is reached. For example, PvP at 2 plus 1 gives 3, which meets the threshold of 3
	 * and posts 3. Each later add posts again until START_APP clears the counter. Other types do
	 * nothing.
	 */
	public void AddMissionCount(int eType, int nCount)
	{
		if (m_bConnect)
		{
			Log.i("Nowplay","Nowplay AddMissionCount Count : " + nCount);
			Log.i("Nowplay","Nowplay AddMissionCount Type: " + eType);
			
			switch (eType)
			{
				case eNOWPLAY_MISSION_EQUIP_ENHANCE_5:
				{
					Nowplay.localActivityManager.add("EQUIP", nCount);
					
					int nMissionCount = GetMissionCount(eType);
					Log.i("Nowplay","Nowplay AddMissionCount Load Count : " + nMissionCount);
					if (nMissionCount >= 5)
					{
						SendMissionValue(nMissionCount);
					}
					
					break;
				}
				
				case eNOWPLAY_MISSION_SKILL_ENGANCE_10:
				{
					Nowplay.localActivityManager.add("SKILL", nCount);
					
					int nMissionCount = GetMissionCount(eType);
					Log.i("Nowplay","Nowplay AddMissionCount Load Count : " + nMissionCount);
					if (nMissionCount >= 10)
					{
						SendMissionValue(nMissionCount);
					}
					
					break;
				}
				
				case eNOWPLAY_MISSION_PVP_3:
				{
					Nowplay.localActivityManager.add("PVP", nCount);
					
					int nMissionCount = GetMissionCount(eType);
					Log.i("Nowplay","Nowplay AddMissionCount Load Count : " + nMissionCount);
					if (nMissionCount >= 3)
					{
						SendMissionValue(nMissionCount);
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * Returns 0 when no beacon has been entered or eType is not one of the three counted missions.
	 */
	public int GetMissionCount(int eType)
	{
		if (!m_bConnect)
		{
			return 0;
		}

        int nCount = 0;
		switch (eType)
		{
			case eNOWPLAY_MISSION_EQUIP_ENHANCE_5:
			{
				nCount = Nowplay.localActivityManager.getInt("EQUIP");
				break;
			}
			
			case eNOWPLAY_MISSION_SKILL_ENGANCE_10:
			{
				nCount = Nowplay.localActivityManager.getInt("SKILL");
				break;
			}
			
			case eNOWPLAY_MISSION_PVP_3:
			{
				nCount = Nowplay.localActivityManager.getInt("PVP");
				break;
			}
		}
		return nCount;
	}
	
	/**
	 * Removes the stored counter for eType; other types are ignored.
	 */
	public void DelMissionCount(int eType)
	{
		if (m_bConnect)
		{
			switch (eType)
			{
				case eNOWPLAY_MISSION_EQUIP_ENHANCE_5:
				{
					Nowplay.localActivityManager.delete("EQUIP");
					break;
				}
				
				case eNOWPLAY_MISSION_SKILL_ENGANCE_10:
				{
					Nowplay.localActivityManager.delete("SKILL");
					break;
				}
				
				case eNOWPLAY_MISSION_PVP_3:
				{
					Nowplay.localActivityManager.delete("PVP");
					break;
				}
			}
		}
	}
}

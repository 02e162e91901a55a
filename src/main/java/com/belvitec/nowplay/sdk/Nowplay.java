/*
 * Acts as the static entry point of the SDK. A single shared Context is handed to every manager
 * field, and connect authenticates through the connection manager; on success it moves the app to
 * the foreground and starts the background service. pause, resume and stop track the app's Status
 * and write openApp/closeApp logs with the beacon manager's entered beacon, while disconnect
 * decides whether the background service keeps running. All state lives in static fields, so every
 * caller shares one configuration, and connect or setContext must run before any method that uses
 * mContext.
 */
package com.belvitec.nowplay.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;

import com.belvitec.nowplay.sdk.activity.ActivityManager;
import com.belvitec.nowplay.sdk.activity.ActivityManagerImpl;
import com.belvitec.nowplay.sdk.activity.LocalActivityManager;
import com.belvitec.nowplay.sdk.activity.LocalActivityManagerImpl;
import com.belvitec.nowplay.sdk.beacon.BeaconManager;
import com.belvitec.nowplay.sdk.beacon.BeaonManagerImpl;
import com.belvitec.nowplay.sdk.beacon.NowplayBeaconListner;
import com.belvitec.nowplay.sdk.connect.ConnectionManager;
import com.belvitec.nowplay.sdk.connect.ConnectionManagerImpl;
import com.belvitec.nowplay.sdk.connect.NowplayConnectionListner;
import com.belvitec.nowplay.sdk.logs.StorageManager;
import com.belvitec.nowplay.sdk.logs.StorageManagerImpl;
import com.belvitec.nowplay.sdk.logs.TransManager;
import com.belvitec.nowplay.sdk.mission.MissionManager;
import com.belvitec.nowplay.sdk.mission.MissionManagerImpl;
import com.belvitec.nowplay.sdk.service.NowplayBackgroundService;
import com.belvitec.nowplay.sdk.ui.UIManager;
import com.belvitec.nowplay.sdk.ui.UIManagerImpl;

import java.util.Locale;

public class Nowplay {

	public static boolean DEBUG = false;									// Nowplay 디버그 여부					(강제 설정 값)
	public static boolean BACKGROUND_TRACKING = true;                       // 백그라운드 추적 여부 (강제 설정 값)
	private static boolean UIENABLED = true;								// Nowplay UI 사용여부					(강제 설정 값)

	private static Status STATUS = Status.NONE;								// Application 상태 Status				(강제 설정값)

	public static String NP_SCAN_UUIDs = "";								// 비콘 스캔시 UUID 설정				(강제 설정값)

	private static Locale allowLocale = null;								// Nowplay SDK 사용을 허가할 Locale 설정 (null일 경우 무제한)

	public static boolean forceBluetoothOn = true;                          //블루투스 강제 사용 체크

	public static boolean isConnection = false;                             //연결 상태 유무
	public static String version = "1.0";
	
	public static boolean isBackground = false;
	public static boolean isNowplayUI = true;
	public static int nowplayUIMode = 1;
	public static boolean isBackgroundTracking = true; //백그라운드 추적

	/**
	 * Shared by every manager field and by the background service Intent; it stays null until
	 * connect or setContext runs, so _startBackgroundService and transTest depend on one of them
	 * being called first.
	 */
	private static Context mContext;										// Nowplay Context
	/**
	 * Non-null exactly while this class has started the service, so it doubles as the guard that
	 * keeps _startBackgroundService from starting it twice.
	 */
	private static Intent backgroundService;

	private final static ConnectionManager connectionManager = new ConnectionManagerImpl();
	private final static StorageManager storageManager = new StorageManagerImpl();

	public final static BeaconManager beaconManager = new BeaonManagerImpl();				// Nowplay 비콘 매니저
	public final static ActivityManager activityManager = new ActivityManagerImpl();			// Nowplay 액티비티 매니저
	public final static LocalActivityManager localActivityManager = new LocalActivityManagerImpl();	//Nowplay Local 액티비티 매니저
	public final static UIManager uiManager = UIManagerImpl.getInstance();					// Nowplay UI 매니저
	public final static MissionManager missionManager = new MissionManagerImpl();			// Nowplay 미션 매니저

	public static void connect(final Context context, String accessToken, String identifier) {
		connect(context, accessToken, identifier, null, null);
	}

	public static void connect(final Context context, String accessToken, String identifier, NowplayConnectionListner connectionListner) {
		connect(context, accessToken, identifier, connectionListner, null);
	}

	public static void connect(final Context context, String accessToken, String identifier, final NowplayConnectionListner connectionListner, final NowplayBeaconListner beaconListner) {

		// A null context ends the call silently, and neither listener is called.
		if(context != null) {

			// Locales are compared by their toString form. A Locale.KOREA restriction ("ko_KR")
			// rejects a device defaulting to "en_US" with error 999, and it also rejects plain
			// "ko" because the country part differs.
			if(allowLocale != null && !allowLocale.toString().equals(Locale.getDefault().toString())) {
				if (connectionListner != null) {
					connectionListner.onFailure(new NowplayError(999, "Not allowed locale." +
							"(allow locale : " + allowLocale.toString() + ")"
					));
				}

			} else {

				mContext = context;

				beaconManager.setContext(mContext);
				activityManager.setContext(mContext);
				localActivityManager.setContext(mContext);
				connectionManager.setContext(mContext);
				storageManager.setContext(mContext);
				uiManager.setContext(mContext);
				missionManager.setContext(mContext);

				// Already connected: the network call is skipped and the app is marked foreground
				// directly, without the UI or the openApp log that resume would add.
				if (isConnection) {
					isBackground = false;
					STATUS = Status.FOREGROUND;
					if (connectionListner != null) {
						connectionListner.onSuccess();
					}

					if (beaconListner != null) {
						beaconManager.scanStart(beaconListner);
					}

				} else {
					if (NowplayUtil.isNetwork(context)) {
						connectionManager.onConnection(accessToken, identifier, new NowplayConnectionListner() {
							@Override
							public void onSuccess() {

								// When the app is not in the background, resume runs first so that
								// Status is FOREGROUND and the openApp log is written before the
								// service starts and the caller is told of success.
								if(!isBackground) {
									Nowplay.resume();
									_startBackgroundService();
								}
								if (connectionListner != null) {
									connectionListner.onSuccess();
								}

								if (beaconListner != null) {
									beaconManager.scanStart(beaconListner);
								}
							}

							@Override
							public void onFailure(NowplayError error) {
								if (connectionListner != null) {
									connectionListner.onFailure(error);
								}
							}
						});
					} else {
						// No network: the call fails with code 999 and the connection manager is
						// never contacted.
						if (connectionListner != null) {
							connectionListner.onFailure(new NowplayError(999, "Network is not connection"));
						}
					}
				}
			}
		}
	}

	private static void _startBackgroundService() {
		if(backgroundService == null) {
			backgroundService = new Intent(mContext, NowplayBackgroundService.class);
			// The flag is put as the string "false", not as a boolean extra, so it arrives as a
			// String extra.
			backgroundService.putExtra("isBackgroundReceiver", "false");
			mContext.startService(backgroundService);
		}
	}

	private static void _stopBackgroundService() {
		if(backgroundService != null) {
			// Clearing the reference lets a later _startBackgroundService build and start a fresh
			// Intent.
			mContext.stopService(backgroundService);
			backgroundService = null;
		}
	}

	public static void disconnect() {
		// Reads the isBackgroundTracking value that setBackgroundTracking changes.
		if(isBackgroundTracking) {
			_startBackgroundService();
		} else {
			_stopBackgroundService();
		}


		// The UI view is removed and the connection is closed whichever branch ran above.
		uiManager.removeUIView();
		connectionManager.onDisConnection();
	}

	/**
	 * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed into
	 * the primitive field.
	 */
	public static void setBackgroundTracking(Boolean isBackgroundTracking) {
		Nowplay.isBackgroundTracking = isBackgroundTracking;
	}

	/**
	 * The same unboxing rule as in setBackgroundTracking applies to a null argument.
	 */
	public static void setIsNowplayUI(Boolean isNowplayUI) {
		Nowplay.isNowplayUI = isNowplayUI;
	}

	public static void setNowplayUIMode(int nowplayUIMode) {
		Nowplay.nowplayUIMode = nowplayUIMode;
	}

	/**
	 * Repeats connect's context wiring without the locale check or any connection, so the managers
	 * can receive a Context without connecting.
	 */
	public static void setContext(Context context) {
		mContext = context;
		beaconManager.setContext(mContext);
		activityManager.setContext(mContext);
		localActivityManager.setContext(mContext);
		connectionManager.setContext(mContext);
		storageManager.setContext(mContext);
		uiManager.setContext(mContext);
		missionManager.setContext(mContext);
	}

	public static void pause() {

		STATUS = Status.BACKGROUND;

		// Hides the UI whether or not UIENABLED is set, while resume only shows it when UIENABLED
		// is set.
		uiManager.hideNowplayUI();
		uiManager.isShow(false);

		beaconManager.runBackground(true);

		// stop skips its "closeApp" log after this one, so a pause followed by stop records it once.
		storageManager.writeLog("closeApp", beaconManager.getEnterBeacon(), "","","", 200);
	}

	public static void stop() {

		// Example: pause followed by stop logs closeApp once, while stop called in FOREGROUND or
		// NONE logs it here.
		if (STATUS != Status.BACKGROUND) {
			storageManager.writeLog("closeApp", beaconManager.getEnterBeacon(), "","","", 200);
		}
		// Status becomes NONE rather than BACKGROUND, so a second stop writes closeApp again.
		STATUS = Status.NONE;
	}
	public static void resume() {

		STATUS = Status.FOREGROUND;

		if(Nowplay.UIENABLED()) {
			uiManager.showNowplayUI();
			uiManager.isShow(true);
		}

		// The counterpart of pause's runBackground(true), setting beacon scanning back to
		// foreground mode.
		beaconManager.runBackground(false);

		storageManager.writeLog("openApp", beaconManager.getEnterBeacon(), "","","", 200);
	}

	public static void setConfigXML(Context context, String xml) {

		// Check local config.
		int id = context.getResources().getIdentifier(xml, "xml", context.getPackageName());

		// getIdentifier yields 0 when no XML resource of that name exists in the app package, and
		// the config is then left unchanged without any error. For example, "nowplay_config"
		// resolves res/xml/nowplay_config.xml.
		if(id != 0) {
			XmlResourceParser parser = context.getResources().getXml(id);
			NowplayCustomConfig.setCustomConfig(context, parser);
		}
	}

	public static void transTest(){
		// A new TransManager is built on every call and handed the shared mContext.
		TransManager manager = new TransManager();
		manager.setContext(mContext);
		manager.transTest();

	}

	public static void setLocale(Locale locale) {
		// Passing null removes the restriction, so connect can proceed under any default locale.
		Nowplay.allowLocale = locale;
	}

	public static void setForceBluetoothON(boolean forceBluetoothOn) {
		Nowplay.forceBluetoothOn = forceBluetoothOn;
	}

	/**
	 * The getter is synchronized on the class, as is Status().
	 */
	public static synchronized boolean UIENABLED() {
		return UIENABLED;
	}

	public static void setUIENABLED(boolean UIENABLED) {
		Nowplay.UIENABLED = UIENABLED;
	}

	public static synchronized Status Status() {
		return STATUS;
	}
}

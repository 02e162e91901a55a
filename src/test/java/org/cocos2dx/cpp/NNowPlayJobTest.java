/*
 * Tests NNative's NowPlay calls through the Nowplay SDK against a local NowplayServer, injecting
 * beacon sightings with GameAppStart.Beacon and BeaconOut. The game gets
 * nativeNowPlayCallback(code, value): 0 for entering, 1 for leaving or a failed connect, 2 for a
 * met mission, and 4 with the current mission. The server starts before each test. The teardown
 * resets Nowplay's static beacon, connection, scan, locale, UUID list, background flags and badge,
 * because that state outlives the activity and would carry into the next test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvitec.nowplay.sdk.Nowplay;
import com.belvitec.nowplay.sdk.service.NowplayBackgroundService;
import com.belvitec.nowplay.sdk.ui.FloatingHeadView;
import com.belvitec.nowplay.sdk.ui.FloatingTabContentsView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import nowplay.server.NowplayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class NNowPlayJobTest extends GameTestCase {
	static final String ID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
	/**
	 * Beacon-in, beacon-out (also sent on a failed connect) and mission-met callbacks, none of
	 * which carries a value.
	 */
	static final String IN = "nativeNowPlayCallback(0, -1)", OUT = "nativeNowPlayCallback(1, -1)", MET = "nativeNowPlayCallback(2, -1)";

	@Before
	public void server() throws Exception {
		NowplayServer.start();
	}

	@After
	public void reset() throws Exception {
		GameAppStart.BeaconOut();
		Nowplay.disconnect();
		Nowplay.beaconManager.scanStop();
		Nowplay.setLocale(null);
		Nowplay.NP_SCAN_UUIDs = "";
		Nowplay.isBackground = false;
		Nowplay.setBackgroundTracking(true);
		Nowplay.uiManager.setBadgeCount(0);
		NowplayServer.stop();
		Settle();
	}

	/**
	 * Keeps only the NowPlay callbacks, in the order they were received.
	 */
	static List<String> NowPlay() {
		List<String> calls = new ArrayList<String>();
		for (String call : Received()) {
			if (call.startsWith("nativeNowPlay")) {
				calls.add(call);
			}
		}
		return calls;
	}

	/**
	 * Messages of the tag that start with the prefix, with the prefix cut off; "Nowplay
	 * SendMissionType : 4" gives " : 4".
	 */
	static List<String> Logs(String tag, String start) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) {
				lines.add(item.msg.substring(start.length()));
			}
		}
		return lines;
	}

	/**
	 * Settling after the connect makes the sighting arrive on an established connection.
	 */
	static void Enter(String nick) throws Exception {
		NNative.ConnectNowPlay(nick);
		Settle();
		GameAppStart.Beacon(ID, 1, 2);
		Settle();
	}

	/**
	 * Takes numbers in pairs passed to SendMissionValue in order; a negative first number asks for
	 * the current mission instead and ignores its partner, so (1, 1, -1, 0) sends one value and
	 * then asks once.
	 */
	static void Play(int... calls) throws Exception {
		for (int i = 0; i < calls.length; i += 2) {
			if (calls[i] < 0) {
				NNative.GetNowPlayCurMission();
			} else {
				NNative.SendMissionValue(calls[i], calls[i + 1]);
			}
			Settle();
		}
	}

	/**
	 * Only views currently shown, since hidden NowPlay views stay in the window.
	 */
	private List<View> Shown(Class<? extends View> type) {
		List<View> shown = new ArrayList<View>();
		for (View view : Find(type)) {
			if (view.isShown()) {
				shown.add(view);
			}
		}
		return shown;
	}

	@Test
	public void callsBeforeABeaconDoNothingThenBeaconInAndOut() throws Exception {
		// Before any beacon these calls send nothing and log no mission, so only the in and out
		// callbacks appear.
		NNative.SendMissionValue(1, 1);
		NNative.GetNowPlayCurMission();
		NNative.ShowNowPlayUI();
		NNative.SendMissionReward(1);
		Enter("a");
		GameAppStart.BeaconOut();
		Settle();
		assertEquals(Arrays.asList(IN, OUT), NowPlay());
		assertTrue(Logs("Nowplay", "Nowplay SendMissionType").isEmpty());
	}

	@Test
	public void onlyListedUuidsEnterOnceAndExitWhenGone() throws Exception {
		// The listed UUIDs are compared regardless of case and spacing; an unlisted beacon gives
		// no callback even after 5 seconds, and BeaconOut reports without a settle.
		Nowplay.NP_SCAN_UUIDs = "11111111-2222-3333-4444-555555555555, " + ID.toLowerCase();
		NNative.ConnectNowPlay("u");
		Settle();
		GameAppStart.Beacon("AAAAAAAA-2222-3333-4444-555555555555", 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, NowPlay().size());
		GameAppStart.Beacon(ID, 1, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(Arrays.asList(IN), NowPlay());
		GameAppStart.BeaconOut();
		assertEquals(Arrays.asList(IN, OUT), NowPlay());
	}

	@Test
	public void connectFailsWhenServerDownOrRefusingLocaleOrNetworkRefused() throws Exception {
		// A down server, an empty nickname, the Korea locale and no active network each fail with
		// an out callback, and the connection stays off.
		NowplayServer.stop();
		NNative.ConnectNowPlay("a");
		Settle();
		NowplayServer.start();
		NNative.ConnectNowPlay("");
		Settle();
		Nowplay.setLocale(Locale.KOREA);
		NNative.ConnectNowPlay("a");
		Settle();
		Nowplay.setLocale(null);
		shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NNative.ConnectNowPlay("a");
		Settle();
		assertEquals(Arrays.asList(OUT, OUT, OUT, OUT), NowPlay());
		assertFalse(Nowplay.isConnection);
	}

	@Test
	public void missionsAreJudgedCountedRewardedAndReported() throws Exception {
		Enter("m");
		// START_APP met; current 2; LV_5 4 not met, 5 met; EQUIP counted to 5, met
		Play(1, 1, -1, 0, 4, 2, 5, 2, 4, 3, 1, 3);
		// START_APP clears the counts (EQUIP stays under 5); SKILL counted to 10, met; PVP to 3, not met
		Play(1, 1, 4, 3, 9, 6, 1, 6, 2, 7, 1, 7, -1, 0);
		// Rewards add no callback; the request for mission 6 ends in the logged 400 error.
		NNative.SendMissionReward(1);
		NNative.SendMissionReward(6);
		Settle();
		assertEquals(Arrays.asList(IN, MET, "nativeNowPlayCallback(4, 2)", MET, MET, MET, "nativeNowPlayCallback(4, 5)"), NowPlay());
		assertEquals(Arrays.asList(" : 1", " : 4", " : 5", " : 5", " : 1", " : 10", " : 3"), Logs("Nowplay", "Nowplay SendMissionType"));
		assertEquals(Arrays.asList("400 mission 6 is not met"), Logs("debug", "mission error : "));
	}

	@Test
	public void floatingUiShowsInBeaconRegionHidesAndOpensContents() throws Exception {
		Enter("ui");
		assertEquals(1, Shown(FloatingHeadView.class).size());
		NNative.HideNowPlayUI();
		Settle();
		assertEquals(0, Shown(FloatingHeadView.class).size());
		NNative.ShowNowPlayUI();
		Settle();
		assertEquals(1, Shown(FloatingHeadView.class).size());
		// Tapping the head hides it and opens the tab contents in its place.
		GameAppStart.Tap(Shown(FloatingHeadView.class).get(0));
		Settle();
		assertEquals(0, Shown(FloatingHeadView.class).size());
		assertEquals(1, Shown(FloatingTabContentsView.class).size());
	}

	@Test
	public void badgeKeepsItsCountWhenTheUiIsShownAgain() throws Exception {
		Enter("b");
		// Three met missions set the badge to 3, and hiding and showing again keeps it; the count
		// is the head's second TextView.
		Play(1, 1, 5, 2, 5, 3);
		NNative.HideNowPlayUI();
		Settle();
		NNative.ShowNowPlayUI();
		Settle();
		assertEquals(Arrays.asList(IN, MET, MET, MET), NowPlay());
		List<TextView> texts = new ArrayList<TextView>();
		GameAppStart.Collect(Shown(FloatingHeadView.class).get(0), TextView.class, texts);
		assertEquals("3", texts.get(1).getText().toString());
	}

	@Test
	public void stopEndsScanAndDestroyDisconnects() throws Exception {
		Enter("s");
		// Stopping with a beacon in range reports leaving and removes every LE scan callback;
		// destroy then disconnects.
		controller.pause().stop();
		assertEquals(Arrays.asList(IN, OUT), NowPlay());
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		controller.destroy();
		assertFalse(Nowplay.isConnection);
	}

	@Test
	public void withNoBeaconStopEndsScanAndDestroyDisconnectsAndStopsTheUntrackedService() throws Exception {
		// With background tracking off and no beacon, destroy also stops the background service,
		// and no NowPlay callback is ever sent.
		Nowplay.setBackgroundTracking(false);
		NNative.ConnectNowPlay("n");
		Settle();
		controller.pause().stop();
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		controller.destroy();
		assertFalse(Nowplay.isConnection);
		assertEquals(NowplayBackgroundService.class.getName(), shadowOf(app.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(NowPlay().isEmpty());
	}

	@Test
	public void stopRemovesTheHeadAndABeaconAfterResumeShowsItAgain() throws Exception {
		Enter("h");
		// Stopping removes the head; after resume it stays hidden until a new sighting.
		controller.pause().stop();
		GameAppStart.BeaconOut();
		controller.resume();
		Settle();
		assertEquals(0, Shown(FloatingHeadView.class).size());
		GameAppStart.Beacon(ID, 1, 2);
		Settle();
		assertEquals(1, Shown(FloatingHeadView.class).size());
	}

	@Test
	public void gameLaunchedAgainWhileTheScanRunsHearsOfTheBeaconInSight() throws Exception {
		NNative.ConnectNowPlay("l");
		Settle();
		controller.pause().stop().destroy();
		// The background service keeps scanning after the activity is gone. A new activity that
		// reconnects hears the beacon already in sight, and the fields are replaced so that
		// helpers read the new activity.
		Robolectric.buildService(NowplayBackgroundService.class, new Intent().putExtra("isBackgroundReceiver", "true")).create().startCommand(0, 1);
		Settle();
		GameAppStart.Beacon(ID, 1, 2);
		Settle();
		controller = Robolectric.buildActivity(GameApp.class).setup();
		app = controller.get();
		NNative.ConnectNowPlay("l");
		Settle();
		NNative.SendMissionValue(1, 1);
		Settle();
		assertEquals(Arrays.asList(IN, MET), NowPlay());
		assertEquals(1, Shown(FloatingHeadView.class).size());
	}

	@Test
	public void receiverStartsBackgroundServiceWhichReconnectsAndScans() throws Exception {
		Enter("bg");
		controller.pause().stop().destroy();
		app.sendBroadcast(new Intent("NP.ACTION.BACKGROUND.START"));
		Settle();
		Intent started;
		while (!"true".equals((started = shadowOf(app.getApplication()).getNextStartedService()).getStringExtra("isBackgroundReceiver")));
		// That service reconnects in background mode and registers an LE scan again.
		Robolectric.buildService(NowplayBackgroundService.class, started).create().startCommand(0, 1);
		Settle();
		assertTrue(Nowplay.isConnection && Nowplay.isBackground);
		assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
	}
}

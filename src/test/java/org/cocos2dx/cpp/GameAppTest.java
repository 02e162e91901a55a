/*
 * Drives GameApp through NNative's static entry points the way the native game calls them, then
 * checks the Android effects (views in the window, started activities and services, dialogs,
 * toasts, clipboard, alarms, broadcasts) together with the callback lines the game received, read
 * back through Received(). Each test starts from the activity that GameTestCase launched. Work
 * that a call posts to the UI thread is only visible after Settle(), so views are looked up only
 * after it runs.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import kr.co.ellevia.chaosbattlehero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class GameAppTest extends GameTestCase {
	/**
	 * Pops the next activity intent recorded by the shadow, so each call consumes one intent; it
	 * returns null when nothing else was started.
	 */
	private Intent NextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startTellsTheGameCountryDeviceAndroidIdAndBindsBilling() {
		// Launch sends these three callbacks in this order before any test call, so indices 0 to 2
		// hold only while nothing else has logged first.
		assertEquals("nativeMarblesCallback(2, \"US\", 0)", Received().get(0));
		assertEquals("nativeMarblesCallback(6, \";15;robolectric\", 0)", Received().get(1));
		assertEquals("nativeMarblesCallback(5, null, 0)", Received().get(2));
		assertNotNull(GameApp.GetCultureLand());
		// Billing binds a service connection whose bind intent carries the billing action and is
		// limited to the Play Store package.
		assertTrue(shadowOf(app.getApplication()).getBoundServiceConnections().contains(GameApp.GetInApp().mServiceConn));
		Intent bind = shadowOf(app.getApplication()).getNextStartedService();
		assertEquals("com.android.vending.billing.InAppBillingService.BIND", bind.getAction());
		assertEquals("com.android.vending", bind.getPackage());
	}

	@Test
	public void webViewMapsDesignSpaceShowsCloseAfterPageAndSendsEvents() throws Exception {
		// Arguments are in a 1136x640 design space, with the y argument measured from the bottom
		// as the view's top edge.
		NNative.ShowWebView(100, 600, 936, 560, true);
		NNative.UpdateURL("http://127.0.0.1:9/a.html");
		Settle();
		WebView web = Find(WebView.class).get(0);
		// 1920x1080 screen: x 100/1136, y flipped from the bottom, sizes truncated.
		assertEquals(169.0f, web.getX(), 0.1f);
		// y = (640 - 600) x 1080/640 = 67.5, so the view sits 40 design units below the top.
		assertEquals(67.5f, web.getY(), 0.1f);
		// Width 936 x 1920/1136 is about 1581.97, which truncates to 1581; height 560 x 1080/640
		// is exactly 945.
		assertEquals(1581, web.getLayoutParams().width);
		assertEquals(945, web.getLayoutParams().height);
		assertEquals("http://127.0.0.1:9/a.html", shadowOf(web).getLastLoadedUrl());
		Button close = Find(Button.class).get(0);
		// The close button stays invisible until the page reports it has finished loading.
		assertEquals(View.INVISIBLE, close.getVisibility());
		// The 256x90 button's top-right corner on the web view's (x 169 + 1581, y 67).
		int[] at = new int[2];
		close.getLocationInWindow(at);
		// 169 + 1581 = 1750, minus the 256 width, gives left 1494; the top 67 is the 67.5 offset
		// truncated.
		assertArrayEquals(new int[] { 1750 - 256, 67 }, at);
		// Before the page finishes and the close tap, the client returns false, so the web view
		// loads the link itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9/b.html"));

		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
		assertEquals(View.VISIBLE, close.getVisibility());
		assertTrue(Received().contains("nativeMarblesCallback(0, \"http://127.0.0.1:9/a.html\", 0)"));
		GameAppStart.Tap(close);
		assertEquals("nativeMarblesCallback(1, null, 0)", Received().get(Received().size() - 1));
		// After the finished page and the close tap, the client returns true and hands the link to
		// an external activity as its data.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9/b.html"));
		assertEquals("http://127.0.0.1:9/b.html", NextStarted().getDataString());

		// One RemoveWebView takes out both the web view and its close button.
		NNative.RemoveWebView();
		Settle();
		assertTrue(Find(WebView.class).isEmpty() && Find(Button.class).isEmpty());
	}

	@Test
	public void webViewWithoutCloseButtonFillsTheScreen() throws Exception {
		// Full design size with the top at 640: y = (640 - 640) x 1.6875 = 0 and width 1136 x
		// 1920/1136 = 1920; with false, no button is added.
		NNative.ShowWebView(0, 640, 1136, 640, false);
		Settle();
		WebView web = Find(WebView.class).get(0);
		assertEquals(0.0f, web.getY(), 0.1f);
		assertEquals(1920, web.getLayoutParams().width);
		assertTrue(Find(Button.class).isEmpty());
	}

	@Test
	public void blackCoverShowsAndGoes() throws Exception {
		// Each ShowBlackView adds its own opaque black WebView, giving two here, yet one
		// RemoveBlackView removes both.
		app.ShowBlackView();
		app.ShowBlackView();
		Settle();
		List<WebView> black = Find(WebView.class);
		assertEquals(2, black.size());
		assertEquals(0xFF000000, shadowOf(black.get(0)).getBackgroundColor());
		app.RemoveBlackView();
		Settle();
		assertTrue(Find(WebView.class).isEmpty());
	}

	@Test
	public void toastAndClipboard() throws Exception {
		NNative.ShowToast("Stage 3 cleared");
		// Settling between the two toasts lets the first one show; only the latest toast's custom
		// text view is checked.
		Settle();
		NNative.ShowToast("Welcome back");
		NNative.CopyString2ClipBoard("GIFT-CODE");
		Settle();
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.c2dmtoast);
		assertEquals("Welcome back", text.getText().toString());
		ClipboardManager clip = (ClipboardManager)app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-CODE", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void messageBoxHasOneOrTwoButtonsAndReportsThePressedOne() throws Exception {
		// With one button the negative one is GONE. Positive reports (id, 0) and negative reports
		// (id, 1), in the order the buttons were pressed.
		NNative.CreateMessageBox(7, 1, "Notice", "Saved", "OK", null);
		Settle();
		AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		one.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		NNative.CreateMessageBox(8, 2, "Notice", "Leave?", "Yes", "No");
		Settle();
		AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No", two.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		two.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Settle();
		List<String> got = Received();
		assertEquals("nativeMessageBoxCallback(7, 0)", got.get(got.size() - 2));
		assertEquals("nativeMessageBoxCallback(8, 1)", got.get(got.size() - 1));
	}

	@Test
	public void indicatorStartsAndStops() throws Exception {
		NNative.StartIndicator();
		Settle();
		assertTrue(Find(ProgressBar.class).get(0).isShown());
		NNative.StopIndicator();
		Settle();
		// StopIndicator leaves the ProgressBar in the window but no longer shown.
		assertFalse(Find(ProgressBar.class).get(0).isShown());
	}

	@Test
	public void crossSellOpensInstalledGameDeepLinkOrUrl() throws Exception {
		// Registering a launcher activity for the package makes it look installed to the package
		// manager.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.other.game";
		info.activityInfo.name = "com.other.game.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.game"), info);
		// An installed package launches its launcher component, a deep link that is not an
		// installed package opens as data, an empty deep link falls back to the URL, and two empty
		// strings start nothing.
		assertEquals("com.other.game.Main", CrossSell("http://127.0.0.1:9/store", "com.other.game").getComponent().getClassName());
		assertEquals("othergame://open", CrossSell("http://127.0.0.1:9/store", "othergame://open").getDataString());
		assertEquals("http://127.0.0.1:9/store", CrossSell("http://127.0.0.1:9/store", "").getDataString());
		assertNull(CrossSell("", ""));
	}

	/**
	 * Returns the activity intent started by the cross-sell call, or null if none was started.
	 */
	private Intent CrossSell(String url, String deepLink) throws Exception {
		NNative.On6WavesXSellPopup(url, deepLink);
		Settle();
		return NextStarted();
	}

	@Test
	public void openUrlSendEmailVibrateAndRestart() {
		NNative.openURL("http://127.0.0.1:9/help");
		assertEquals(Intent.ACTION_VIEW, NextStarted().getAction());
		NNative.SendEmail("help@127.0.0.1");
		Intent mail = NextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("help@127.0.0.1", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		app.PlayVibrate(300);
		assertEquals(300, shadowOf((Vibrator)app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The time is taken before RestartApp, so the restart alarm must fire at least 3000 ms
		// after it; the activity then finishes and the process is marked killed.
		long before = System.currentTimeMillis();
		app.RestartApp();
		AlarmManager alarms = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
		assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() >= before + 3000);
		assertTrue(app.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void shortcutIsAskedForOnlyOnce() {
		// A second CreateAppIcon sends no further INSTALL_SHORTCUT broadcast, so exactly one is
		// counted.
		app.CreateAppIcon();
		app.CreateAppIcon();
		int sent = 0;
		for (Intent intent : shadowOf(app.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				sent++;
				assertEquals("Battle Game", intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals(1, sent);
	}

	@Test
	public void rootingLooksInTheSystemFoldersAndEmulatorReadsTheKernel() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		assertTrue(new File(root, "system/bin").mkdirs());
		// A su file under external storage does not count, because IsRooting checks the four
		// absolute paths it logs, each with the "RootingPath : " prefix.
		assertTrue(new File(root, "system/bin/su").createNewFile());
		assertFalse(NNative.IsRooting());
		assertEquals(Arrays.asList("/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk", "/data/data/com.noshufou.android.su"),
				NNowPlayJobTest.Logs("zealous", "RootingPath : "));
		// IsEmulator reads the os.version property: a value containing x86 gives true and arm64
		// gives false. The original value is restored in finally so that later tests in the same
		// JVM see it.
		String kernel = System.getProperty("os.version");
		try {
			System.setProperty("os.version", "3.10.0-x86");
			assertTrue(NNative.IsEmulator());
			System.setProperty("os.version", "3.10.0-arm64");
			assertFalse(NNative.IsEmulator());
		} finally {
			System.setProperty("os.version", kernel);
		}
	}
}

package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.InAppBillingService;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import nowplay.server.NowplayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start: launches GameApp under Robolectric (which plays Android) with the log on
 * standard output, then plays the calls in the file named by -Dcalls, one a line:
 *   Name|arg|arg...        NNative's public static method of that name and argument count, as the
 *                          native game calls it (the word null passes a null string);
 *   GetX.Name|arg...       the method on what GameApp's static GetX() returns;
 *   GetX.field.Name|arg... the method on that object's field (fields may chain);
 *   @page, @click N, @close, @js NAME.method|arg..., @link URL, @wait MS, @payserver down|up,
 *   @beacon UUID MAJOR MINOR, @beacon-out,
 *   @pause, @resume, @stop, @destroy, @launch   the host's part (see README).
 * It starts the NowPlay server stand-in unless -Dnowplay.server is given, runs the services the
 * app starts, fires alarms when due and prints the activities and toasts each line shows.
 * -Dscreen=FILE.png writes a picture of what the screen shows at the end.
 * Run: mvn -q test -Dtest=GameAppStart -Dcalls=FILE [-Dscreen=FILE.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameAppStart {
	private ActivityController<GameApp> m_Controller;
	private List<Service> m_Services = new ArrayList<Service>();

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ShadowAlarmManager.setAutoSchedule(true);
		RegisterBilling();
		System.setProperty("cultureland.baseUrl", payserver.PaymentServer.start());
		if (System.getProperty("nowplay.server") == null) {
			NowplayServer.start();
		}
		m_Controller = Robolectric.buildActivity(GameApp.class).setup();
		Settle();
		ShowToasts();
		String calls = System.getProperty("calls");
		if (calls != null) {
			try (BufferedReader reader = new BufferedReader(new FileReader(calls))) {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#")) {
						continue;
					}
					System.out.println("> " + line);
					if (line.startsWith("@")) {
						Host(line.substring(1).split(" "));
					} else {
						Call(line.split("\\|", -1));
					}
					Settle();
					while (RunServices()) {
						Settle();
					}
					FireAlarms();
					ShowStarted();
					ShowToasts();
				}
			}
		}
		String screen = System.getProperty("screen");
		if (screen != null) {
			SaveScreen(screen);
		}
	}

	/** Runs the main looper until idle, waiting briefly for replies from background threads. */
	static void Settle() throws InterruptedException {
		int quiet = 0;
		for (int i = 0; i < 40 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
			quiet = shadowOf(Looper.getMainLooper()).isIdle() && !ReturnResult() ? quiet + 1 : 0;
		}
	}

	/** Android's part for services: runs each service the app started; true if there was one. */
	private boolean RunServices() throws ClassNotFoundException {
		boolean ran = false;
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (intent.getComponent() != null) {
				Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				m_Services.add(Robolectric.buildService(type, intent).create().startCommand(0, m_Services.size() + 1).get());
				ran = true;
			}
		}
		return ran;
	}

	/**
	 * Prints the activities that the line started, in order, as Android would open them; GameApp's
	 * intent launches GameApp again, as @launch does.
	 */
	private void ShowStarted() throws InterruptedException {
		List<Intent> started = new ArrayList<Intent>();
		for (Intent intent; (intent = shadowOf(m_Controller.get()).getNextStartedActivity()) != null;) {
			started.add(0, intent);
		}
		for (Intent intent : started) {
			System.out.println("started activity: " + intent.toUri(0));
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(GameApp.class.getName())) {
				m_Controller = Robolectric.buildActivity(GameApp.class, intent).setup();
				Settle();
			}
		}
	}

	private int m_Toasts;

	/** Prints each toast shown since the last call as "toast: TEXT": its text views' text, or its own text. */
	private void ShowToasts() {
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; m_Toasts < shown.size(); m_Toasts++) {
			Toast toast = shown.get(m_Toasts);
			List<TextView> texts = new ArrayList<TextView>();
			if (toast.getView() != null) {
				Collect(toast.getView(), TextView.class, texts);
			}
			StringBuilder text = new StringBuilder(texts.isEmpty() ? ReflectionHelpers.getField(shadowOf(toast), "text") : "");
			for (TextView view : texts) {
				text.append(view.getText());
			}
			System.out.println("toast: " + text);
		}
	}

	/** Android's part for wall-clock alarms: each RTC alarm whose time has come is sent. */
	private static void FireAlarms() throws PendingIntent.CanceledException {
		AlarmManager manager = (AlarmManager)RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
			if ((alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP)
					&& alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
				manager.cancel(alarm.operation);
				alarm.operation.send();
			}
		}
	}

	/** The billing stand-in, bound for GameApp's billing intent, unless -Dbilling=off. */
	static void RegisterBilling() {
		if (!"off".equals(System.getProperty("billing"))) {
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName("com.android.vending", InAppBillingService.class.getName()),
					Robolectric.setupService(InAppBillingService.class).onBind(bind));
		}
	}

	/** Android's part when GameApp starts an intent sender for result: the activity runs, its result returns. */
	private static boolean ReturnResult() {
		GameApp game = GameApp.GetInstance();
		ShadowActivity.IntentSenderRequest request = game == null ? null : shadowOf(game).getLastIntentSenderRequest();
		if (request == null || request == s_Returned) {
			return false;
		}
		s_Returned = request;
		Intent started = shadowOf(((RoboIntentSender)request.intentSender).getPendingIntent()).getSavedIntent();
		try {
			Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).create().get();
			shadowOf(game).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	private static ShadowActivity.IntentSenderRequest s_Returned;

	private void Call(String[] parts) throws Exception {
		String name = parts[0];
		Object target = null;
		Class<?> type = NNative.class;
		int dot = name.indexOf('.');
		if (dot > 0) {
			String[] path = name.split("\\.");
			target = GameApp.class.getMethod(path[0]).invoke(null);
			for (int i = 1; i < path.length - 1; i++) {	// fields on the way: GetX.field.Name
				Field field = target.getClass().getDeclaredField(path[i]);
				field.setAccessible(true);
				target = field.get(target);
			}
			type = target.getClass();
			name = path[path.length - 1];
		}
		Invoke(target, type, name, parts);
	}

	private static void Invoke(Object target, Class<?> type, String name, String[] parts) throws Exception {
		int count = parts.length - 1;
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == count) {
				Class<?>[] params = method.getParameterTypes();
				Object[] args = new Object[count];
				for (int i = 0; i < count; i++) {
					args[i] = Convert(parts[i + 1], params[i]);
				}
				Object result = method.invoke(target, args);
				if (method.getReturnType() != void.class) {
					System.out.println("-> " + result);
				}
				return;
			}
		}
		System.out.println("no method " + name + " with " + count + " arguments");
	}

	private static Object Convert(String value, Class<?> type) {
		if (type == int.class) {
			return Integer.parseInt(value);
		} else if (type == float.class) {
			return Float.parseFloat(value);
		} else if (type == boolean.class) {
			return value.equals("1") || Boolean.parseBoolean(value);
		}
		return value.equals("null") ? null : value;
	}

	private void Host(String[] words) throws Exception {
		switch (words[0]) {
		case "page": {
			WebView web = Newest(WebView.class, true);
			if (web != null) {
				shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
			} else {
				System.out.println("no web view on screen");
			}
			break;
		}
		case "click": {
			Dialog dialog = ShownDialog();
			int which = new int[] { 0, android.content.DialogInterface.BUTTON_POSITIVE,
					android.content.DialogInterface.BUTTON_NEGATIVE, android.content.DialogInterface.BUTTON_NEUTRAL }[Integer.parseInt(words[1])];
			Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog)dialog).getButton(which) : null;
			if (dialog == null) {
				System.out.println("no dialog on screen");
			} else if (button == null || button.getVisibility() != View.VISIBLE) {
				System.out.println("no button " + words[1] + " on the dialog");
			} else {
				button.performClick();
			}
			break;
		}
		case "close": {
			Button button = Newest(Button.class, false);
			if (button != null && button.isShown()) {
				Tap(button);
			} else {
				System.out.println("no close button on screen");
			}
			break;
		}
		case "js": {	// @js NAME.method|arg...: the page calls its JavaScript interface NAME
			String[] parts = String.join(" ", Arrays.copyOfRange(words, 1, words.length)).split("\\|", -1);
			String[] name = parts[0].split("\\.");
			WebView web = Newest(WebView.class, true);
			Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(name[0]);
			if (bridge != null) {
				Invoke(bridge, bridge.getClass(), name[1], parts);
			} else {
				System.out.println("no web view with " + name[0]);
			}
			break;
		}
		case "link": {	// @link URL: the newest web view's page follows a link; the engine keeps history
			WebView web = Newest(WebView.class, true);
			if (web.copyBackForwardList().getSize() == 0) {
				shadowOf(web).pushEntryToHistory(web.getUrl());
			}
			if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, words[1])) {
				web.loadUrl(words[1]);
			}
			if (shadowOf(web).getLastLoadedUrl() == words[1]) {	// this very string: the web view (or its client) loaded it
				shadowOf(web).pushEntryToHistory(words[1]);
			}
			break;
		}
		case "wait":	// @wait MS: runs the main looper that long, for replies from background threads
			for (long end = System.currentTimeMillis() + Long.parseLong(words[1]); System.currentTimeMillis() < end;) {
				Settle();
			}
			break;
		case "payserver":	// @payserver down / @payserver up: the payment server stand-in
			if (words[1].equals("down")) {
				payserver.PaymentServer.stop();
			} else {
				payserver.PaymentServer.start();
			}
			break;
		case "beacon":	Beacon(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3])); break;
		case "beacon-out":	BeaconOut(); break;
		case "pause":	m_Controller.pause(); break;
		case "resume":	m_Controller.resume(); break;
		case "stop":	m_Controller.stop(); break;
		case "destroy":	// the player removes the game's task: the activity goes, running services hear it
			m_Controller.destroy();
			for (Service service : m_Services) {
				service.onTaskRemoved(m_Controller.getIntent());
			}
			break;
		case "launch":	// the player opens the game again in the same process; later lines act on the new GameApp
			m_Controller = Robolectric.buildActivity(GameApp.class).setup();
			break;
		case "coupon":	com.igaworks.IgawCommon.useCoupon(); break;
		case "notice":	com.igaworks.IgawCommon.tapNoticeLink(words[1]); break;
		case "referrer":
			m_Controller.get().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", words[1]));
			break;
		default:		System.out.println("unknown host line @" + words[0]);
		}
	}

	private static Handler s_Radio;

	/**
	 * An iBeacon comes into sight: it advertises its frame (UUID, major, minor) to the running LE
	 * scans now and every 300 ms until BeaconOut.
	 */
	static void Beacon(String uuid, int major, int minor) {
		UUID id = UUID.fromString(uuid);
		final byte[] frame = ByteBuffer.allocate(30).put(new byte[] { 2, 1, 6, 26, (byte)0xff, 0x4c, 0, 2, 0x15 })
				.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
				.putShort((short)major).putShort((short)minor).put((byte)-59).array();
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		final BluetoothDevice device = adapter.getRemoteDevice(String.format("00:11:22:33:%02X:%02X", major & 0xff, minor & 0xff));
		if (s_Radio == null) {
			s_Radio = new Handler(Looper.getMainLooper());
		}
		s_Radio.post(new Runnable() {
			public void run() {
				for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
					callback.onLeScan(device, -60, frame);
				}
				s_Radio.postDelayed(this, 300);
			}
		});
	}

	/** Every beacon goes out of sight, and 15 seconds pass (longer than any scan cycle). */
	static void BeaconOut() {
		if (s_Radio != null) {
			s_Radio.removeCallbacksAndMessages(null);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
	}

	/** A finger down and up on the view. */
	static void Tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The last view of that type on screen, in drawing order; web views with a client only. */
	private <T extends View> T Newest(Class<T> type, boolean withClient) {
		List<T> found = new ArrayList<T>();
		Collect(m_Controller.get().getWindow().getDecorView(), type, found);
		for (int i = found.size() - 1; i >= 0; i--) {
			if (!withClient || shadowOf((WebView)found.get(i)).getWebViewClient() != null) {
				return found.get(i);
			}
		}
		return null;
	}

	/** The newest dialog still on screen, or null. */
	private static Dialog ShownDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	static <T extends View> void Collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				Collect(((ViewGroup)view).getChildAt(i), type, found);
			}
		}
	}

	private void SaveScreen(String path) throws Exception {
		View decor = m_Controller.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = ShownDialog();
		if (dialog != null) {
			View view = dialog.getWindow().getDecorView();
			view.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth() * 3 / 4, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			canvas.translate((decor.getWidth() - view.getWidth()) / 2, (decor.getHeight() - view.getHeight()) / 2);
			view.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + path);
	}
}

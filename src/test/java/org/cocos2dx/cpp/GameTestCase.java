package org.cocos2dx.cpp;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches GameApp as the start does; the tests then call NNative as the native game does and
 * read what the game received from the native stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestCase {
	protected ActivityController<GameApp> controller;
	protected GameApp app;

	@Before
	public void launch() throws Exception {
		GameAppStart.RegisterBilling();
		System.setProperty("cultureland.baseUrl", payserver.PaymentServer.start());
		controller = Robolectric.buildActivity(GameApp.class).setup();
		app = controller.get();
		Settle();
	}

	protected static void Settle() throws InterruptedException {
		GameAppStart.Settle();
	}

	/** Every view of that type in GameApp's window, in drawing order. */
	protected <T extends View> List<T> Find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		GameAppStart.Collect(app.getWindow().getDecorView(), type, found);
		return found;
	}

	/** Every call the game received so far, as the native stand-in logged it. */
	protected static List<String> Received() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeGame")) {
			if (item.type == Log.INFO) {
				calls.add(item.msg);
			}
		}
		return calls;
	}
}

package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

public class GameAppStartJobTest extends GameTestCase {
	@Test
	public void startTellsTheGameCountryDeviceAndAndroidIdAndBindsBilling() {
		assertEquals("nativeMarblesCallback(2, \"US\", 0)", Received().get(0));
		assertEquals("nativeMarblesCallback(6, \";15;robolectric\", 0)", Received().get(1));
		assertEquals("nativeMarblesCallback(5, null, 0)", Received().get(2));
		assertNotNull(GameApp.GetNative());
		assertNotNull(GameApp.GetIndicator());
		assertNotNull(GameApp.GetMessageBox());
		assertNotNull(GameApp.GetCultureLand());
		ShadowApplication shadowApp = shadowOf(app.getApplication());
		assertTrue(shadowApp.getBoundServiceConnections().contains(GameApp.GetInApp().mServiceConn));
		Intent bind = shadowApp.getNextStartedService();
		assertEquals("com.android.vending.billing.InAppBillingService.BIND", bind.getAction());
		assertEquals("com.android.vending", bind.getPackage());
	}
}

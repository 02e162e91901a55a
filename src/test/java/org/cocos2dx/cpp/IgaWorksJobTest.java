/*
 * Checks that NNative's tracking, coupon, ad, push, notice and PartyTrack calls reach IgawCommon
 * and Track with their arguments, as recorded in those classes' static lists and flags. It also
 * checks that callbacks raised there come back to the game as logged calls. The calls only take
 * effect once Settle() runs, so each test settles before it asserts.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;

import com.igaworks.IgawCommon;

import it.partytrack.sdk.ReferrerReceiver;
import it.partytrack.sdk.Track;

import org.junit.Test;

public class IgaWorksJobTest extends GameTestCase {
	/**
	 * A complete purchase; IgawCommon records it as orderId, productId, productName, price,
	 * quantity, currency and category joined by "|".
	 */
	static final String BUY = "{\"orderId\":\"o1\",\"productId\":\"gem\",\"productName\":\"Gems\",\"price\":1.5,"
			+ "\"quantity\":2,\"currency\":\"USD\",\"category\":\"c\"}";

	private String Last() {
		return Received().get(Received().size() - 1);
	}

	@Test
	public void trackingAndSessionReachIgaWorks() throws Exception {
		NNative.IgaNewUserFunnel("tutorial");
		NNative.IgaInAppActivities("shop");
		NNative.IgaInAppPurchase(BUY);
		NNative.IgaCustomCohort("whale");
		NNative.IgaSetUserID("u7");
		Settle();
		assertEquals(asList("funnel|tutorial", "activity|shop", "purchase|o1|gem|Gems|1.5|2|USD|c", "cohort|whale"),
				IgawCommon.events);
		assertEquals("u7", IgawCommon.userId);
		assertTrue(IgawCommon.inSession);
		// The session follows the activity: pause ends it, resume restarts it, and SetEndIgaWorks
		// ends it again.
		controller.pause();
		assertFalse(IgawCommon.inSession);
		controller.resume();
		assertTrue(IgawCommon.inSession);
		NNative.SetEndIgaWorks();
		Settle();
		assertFalse(IgawCommon.inSession);
	}

	@Test
	public void badPurchaseTextIsDroppedAndLaterOnesStillGo() throws Exception {
		// Text that is not JSON, a null, and JSON lacking the purchase fields are each dropped
		// without stopping the valid purchase that follows.
		NNative.IgaInAppPurchase("not json");
		NNative.IgaInAppPurchase(null);
		NNative.IgaInAppPurchase("{\"orderId\":\"o1\"}");
		NNative.IgaInAppPurchase(BUY);
		Settle();
		assertEquals(asList("purchase|o1|gem|Gems|1.5|2|USD|c"), IgawCommon.events);
	}

	@Test
	public void usedCouponReachesTheGame() throws Exception {
		// ShowCoupon(1) is recorded as a "coupon|true" request; using the coupon sends the game a
		// callback with no arguments.
		NNative.ShowCoupon(1);
		Settle();
		assertEquals(asList("coupon|true"), IgawCommon.requests);
		IgawCommon.useCoupon();
		Settle();
		assertEquals("nativeIgaWorksUseCouponCallback()", Last());
	}

	@Test
	public void adRequestsReachIgaWorks() throws Exception {
		NNative.ShowBannerAd("b");
		NNative.ShowInterstitialAd("i");
		NNative.ShowCrossPromotion("x");
		Settle();
		assertEquals(asList("banner|b", "interstitial|i", "crossPromotion|x"), IgawCommon.requests);
	}

	@Test
	public void pushesAreScheduledAsGivenAndSwitched() throws Exception {
		NNative.ClientNormalPush(60, 3, "full");
		NNative.ClientBigPush(120, 4, "text", "title", "big", "sum");
		// SetIsPush(0) turns pushes off and 1 turns them back on; already scheduled pushes stay
		// recorded.
		NNative.SetIsPush(0);
		Settle();
		assertEquals(asList("normal|60|3|full", "big|120|4|text|title|big|sum"), IgawCommon.pushes);
		assertFalse(IgawCommon.pushEnabled);
		NNative.SetIsPush(1);
		Settle();
		assertTrue(IgawCommon.pushEnabled);
	}

	@Test
	public void noticeDeepLinkReachesTheGame() throws Exception {
		NNative.SetCustomServerAndLang("live", "ko");
		NNative.ShowNotice("event");
		Settle();
		assertEquals("live", IgawCommon.server);
		assertEquals("ko", IgawCommon.language);
		assertEquals(asList("notice|event"), IgawCommon.requests);
		IgawCommon.tapNoticeLink("game://e/1");
		Settle();
		assertEquals("nativeNoticeDeepLinkCallback(\"game://e/1\")", Last());
	}

	@Test
	public void partyTrackGetsEventsAndPayments() throws Exception {
		NNative.PartyTrackPlayEvent(12);
		// The integer price 120 is recorded as 120.0.
		NNative.PartyTrackBuyItem("gem", 120, "JPY", 2);
		Settle();
		assertEquals(asList(12), Track.events);
		assertEquals(asList("gem|120.0|JPY|2"), Track.payments);
	}

	@Test
	public void installReferrerBroadcastReachesPartyTrack() throws Exception {
		// The "referrer" extra of an install-referrer broadcast reaches ReferrerReceiver
		// unchanged.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=t"));
		Settle();
		assertEquals("utm_source=t", ReferrerReceiver.referrer);
	}
}

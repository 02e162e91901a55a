package com.InApp;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.InAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.cocos2dx.cpp.GameApp;
import org.cocos2dx.cpp.GameTestCase;
import org.cocos2dx.cpp.NNative;
import org.junit.Test;

public class NGoogleInAppTest extends GameTestCase {
	private static final String IN = "nativeMarblesCallback(3, ";
	/**
	 * READY carries no payload. CANCEL carries the product id gem_10.
	 */
	private static final String READY = IN + "null, 3)", CANCEL = IN + "\"gem_10\", 0)";
	private static final String DATA = "{\"productId\":\"gem_10\",\"purchaseToken\":\"t1\"}";
	/**
	 * Made once when the class loads, so every test in the class shares the same key.
	 */
	private static final KeyPair KEY = NewKey();

	private static KeyPair NewKey() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(2048);
			return g.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String Sign(KeyPair key) throws Exception {
		// Signs DATA's UTF-8 bytes with SHA1withRSA. The result is Base64-encoded, the same
		// encoding Init uses for the public key.
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(key.getPrivate());
		s.update(DATA.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(s.sign());
	}

	private static void Init() {
		// getEncoded on an RSA public key gives its X.509 form, which is Base64-encoded here.
		NNative.InitInApp(Base64.getEncoder().encodeToString(KEY.getPublic().getEncoded()));
	}

	private static List<String> InApp() throws Exception {
		// Settles first so replies from background work are received before they are filtered.
		Settle();
		List<String> got = new ArrayList<String>();
		for (String s : Received()) {
			// Keeps only lines starting with the in-app prefix, in arrival order, so other
			// callbacks don't affect the expectations.
			if (s.startsWith(IN)) {
				got.add(s);
			}
		}
		return got;
	}

	@Test
	public void initInAppTellsTheGameBillingIsReady() throws Exception {
		Init();
		assertEquals(List.of(READY), InApp());
	}

	@Test
	public void inAppPricePassesTheKnownProductsPrices() throws Exception {
		// No Init comes first: a price query is expected to answer without a key. gem_0 is missing
		// from the expected list, so an unknown id is left out.
		NNative.InAppPrice("gem_10,gem_55,gem_0");
		assertEquals(List.of(IN + "\"[{\"productId\":\"gem_10\",\"type\":\"inapp\",\"price\":\"$0.99\"},"
				+ "{\"productId\":\"gem_55\",\"type\":\"inapp\",\"price\":\"$4.99\"}]\", 4)"), InApp());
	}

	@Test
	public void purchaseTheStoreAnswersUnpaidReachesTheGameOnceAsCancel() throws Exception {
		Init();
		NNative.InAppPurchase("gem_10");
		assertEquals(List.of(READY, CANCEL), InApp());
	}

	@Test
	public void purchaseBeforeInitInAppIsAnError() throws Exception {
		NNative.InAppPurchase("gem_10");
		assertEquals(List.of(IN + "\"InitInApp has not set a key\", 1)"), InApp());
	}

	@Test
	public void withNoBillingServiceEachCallIsAnError() throws Exception {
		// A null binder stands for no billing service. Init, price and purchase then each expect
		// the same error, so READY never appears.
		GameApp.GetInApp().mServiceConn.onServiceConnected(null, null); // Android's answer when none is there
		Init();
		NNative.InAppPrice("gem_10");
		NNative.InAppPurchase("gem_10");
		String error = IN + "\"billing service not connected\", 1)";
		assertEquals(List.of(error, error, error), InApp());
	}

	@Test
	public void paidPurchaseReachesTheGameOnceAsReceiptAndIsConsumed() throws Exception {
		Init();
		InAppBillingService.answerPaid(DATA, Sign(KEY));
		NNative.InAppPurchase("gem_10");
		// Settling between the purchases lets the first finish. The second is expected to come
		// back as cancel, not as a second receipt.
		Settle();
		NNative.InAppPurchase("gem_10");
		assertEquals(List.of(READY, IN + "\"" + DATA + "\", 2)", CANCEL), InApp());
	}

	@Test
	public void purchaseSignedWithAnotherKeyIsRefused() throws Exception {
		Init();
		// The purchase is signed with a fresh key, not KEY, so the check against Init's public key
		// is expected to fail with code 1.
		InAppBillingService.answerPaid(DATA, Sign(NewKey()));
		NNative.InAppPurchase("gem_10");
		assertEquals(List.of(READY, IN + "\"gem_10: signature not verified\", 1)"), InApp());
	}
}

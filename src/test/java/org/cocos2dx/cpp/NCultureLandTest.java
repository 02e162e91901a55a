/*
 * Exercises GameApp's NCultureLand and its Payment against the local payment server: product
 * lists, sign-in and payment pages shown in a screen laid over the content view, and back-key
 * handling. Every result reaches the game as nativeMarblesCallback code 3 with a status number.
 * Screen() finds that overlay; its child 0 is a bar (back, title and close at indices 0 to 2) and
 * child 2 is the WebView. The tests call the WebView's "cland_bridge" JavaScript interface
 * directly to report page results.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvanex.android.payment.Payment;
import com.ixvanex.android.payment.webview.AndroidBridge;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PaymentServer;

public class NCultureLandTest extends GameTestCase {
	/**
	 * Left open on purpose: tests append the serial2 value and the closing braces, so an empty and
	 * a filled serial2 can be compared.
	 */
	static final String SIGN_IN = "{code:0,message:OK,data:{custId:C1,amount:'5',safeAmount:'0',certNo:N,birthSex:'1',encUserId:E,serial1:S1,serial2:";
	static final String PAID = "{code:0,message:OK,data:{controlCode:T9,amount:'4',safeAmount:'',encUserId:E,serial1:S1,serial2:S2}}";

	NCultureLand m_CL;
	Payment m_Pay;

	@Before
	public void Get() {
		m_CL = GameApp.GetCultureLand();
		m_Pay = m_CL.m_Payment;
	}

	/**
	 * Returns null once the overlay is gone, because the last child of the content view is then
	 * not a LinearLayout.
	 */
	ViewGroup Screen() {
		ViewGroup content = app.findViewById(android.R.id.content);
		View top = content.getChildAt(content.getChildCount() - 1);
		return top instanceof android.widget.LinearLayout ? (ViewGroup)top : null;
	}
	WebView Web() { return (WebView)Screen().getChildAt(2); }
	View Bar(int i) { return ((ViewGroup)Screen().getChildAt(0)).getChildAt(i); }
	AndroidBridge Bridge() { return (AndroidBridge)shadowOf(Web()).getJavascriptInterface("cland_bridge"); }
	static String Last() { return Received().get(Received().size() - 1); }
	/**
	 * Settles up to 200 rounds until more than n calls were received, since server replies arrive
	 * on another thread; after 200 rounds it returns anyway and the assertion shows the last line.
	 */
	static void Await(int n) throws Exception {
		for (int i = 0; i < 200 && Received().size() <= n; i++) Settle();
	}
	/**
	 * Pushes the current URL into history first so the page can go back, asserts that the client
	 * intercepts the link, then records the link as the newest entry.
	 */
	void Link(String url) {
		shadowOf(Web()).pushEntryToHistory(Web().getUrl());
		assertTrue(shadowOf(Web()).getWebViewClient().shouldOverrideUrlLoading(Web(), url));
		shadowOf(Web()).pushEntryToHistory(url);
	}
	/**
	 * The query value is Base64 whose first 16 bytes are the IV and whose remainder is
	 * AES/CBC/PKCS5 ciphertext.
	 */
	static String Decrypt(String url, String name) throws Exception {
		byte[] b = Base64.decode(Uri.parse(url).getQueryParameter(name), 0);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("cultureland-demo".getBytes(), "AES"), new IvParameterSpec(b, 0, 16));
		return new String(c.doFinal(b, 16, b.length - 16));
	}

	@Test
	public void productsReachTheGameAndAServerDownGivesAnError() throws Exception {
		// Taking the count first lets Await wait for exactly one new line; a reachable server ends
		// with status 4.
		int n = Received().size();
		m_CL.GetProducts();
		Await(n);
		assertTrue(Last(), Last().matches("nativeMarblesCallback\\(3, \"\\{\"retCode\":\"0000\".*\"code\":\"CL5000\".*, 4\\)"));
		// With the server down the game gets a fixed message with status 1; the server is
		// restarted in finally for later tests.
		PaymentServer.stop();
		try {
			m_CL.GetProducts();
			Await(n + 1);
			assertEquals("nativeMarblesCallback(3, \"서버와 통신할 수 없습니다. 잠시 후 다시 시도해 주세요.\", 1)", Last());
		} finally {
			PaymentServer.start();
		}
	}

	@Test
	public void signInStoresTheLoginAndLogOutClearsIt() throws Exception {
		assertFalse(m_CL.GetIsLogin());
		m_Pay.auth("gameCode");
		assertTrue(Web().getUrl(), Web().getUrl().matches("http://127.0.0.1:\\d+/userCertificationMain.do\\?exSubCpCode=gameCode&.*&location=InApp"));
		AndroidBridge bridge = Bridge();
		bridge.setTitle("Sign in");
		assertEquals("Sign in", ((TextView)Bar(1)).getText().toString());
		// An empty serial2 leaves the user logged out; a filled one logs in and closes the screen.
		bridge.signInCallback(SIGN_IN + "''}}");
		assertFalse(m_CL.GetIsLogin());
		bridge.signInCallback(SIGN_IN + "S2}}");
		assertTrue(m_CL.GetIsLogin());
		assertNull(Screen());
		m_CL.LogOut();
		assertFalse(m_CL.GetIsLogin());
	}

	@Test
	public void backKeyStepsBackThenClosesTheAuthScreen() throws Exception {
		int n = Received().size();
		// With no screen open, the back key sends nothing.
		m_CL.onPressBackKey();
		Settle();
		assertEquals(n, Received().size());
		m_Pay.auth("gameCode");
		Link("http://127.0.0.1:9/next");
		// With history the back key steps the page back without a callback; at the first page it
		// closes the screen and reports retCode 9999 with status 0.
		m_CL.onPressBackKey();
		assertEquals(1, shadowOf(Web()).getGoBackInvocations());
		assertEquals(n, Received().size());
		m_CL.onPressBackKey();
		assertNull(Screen());
		assertEquals("nativeMarblesCallback(3, \"{\"retCode\":\"9999\",\"errorMessage\":\"사용자가 창을 닫았습니다.\",\"data\":\"\"}\", 0)", Last());
	}

	@Test
	public void payCarriesEncryptedValuesAndCancelsOnlyBeforeTheResult() throws Exception {
		m_Pay.pay("PK", "C100", "CL5000", "gameCode", "CL", "+821012345678", "u7", "pkg");
		String url = Web().getUrl();
		assertEquals("C100", Decrypt(url, "custId"));
		// The phone number's +82 prefix becomes a leading 0: "+821012345678" gives "01012345678".
		assertEquals("01012345678", Decrypt(url, "mobileNo"));
		assertEquals("InApp", Uri.parse(url).getQueryParameter("location"));
		Link("http://127.0.0.1:9/pay?cmd=step2");
		// On a cmd=step2 page the back button does not go back and shows a toast instead.
		Bar(0).performClick();
		assertEquals(0, shadowOf(Web()).getGoBackInvocations());
		assertEquals("현재 페이지는 뒤로 가실수 없습니다.", ShadowToast.getTextOfLatestToast());
		// The close button asks for confirmation, and its positive button cancels with retCode
		// 9999, status 0, and closes the screen.
		Bar(2).performClick();
		int n = Received().size();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Settle();
		assertTrue(Last(), Last().startsWith("nativeMarblesCallback(3, \"{\"retCode\":\"9999\"") && Last().endsWith(", 0)"));
		assertNull(Screen());

		m_Pay.pay("PK", "C100", "CL5000", "gameCode", "CL", null, "u7", "pkg");
		// Once a cmd=paymentResult page loads, exitGameDialog opens no new dialog and status() is
		// true.
		Link("http://127.0.0.1:9/pay?cmd=paymentResult");
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		m_Pay.exitGameDialog();
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(m_Pay.status());
		AndroidBridge bridge = Bridge();
		// Malformed text still reports retCode 0000 with empty data and status 2. A valid reply
		// maps amount to cashAmount, turns an empty safeAmount into "0" and logs in. A nonzero
		// code sends its message with status 1.
		bridge.paymentCallback("{broken");
		assertEquals("nativeMarblesCallback(3, \"{\"retCode\":\"0000\",\"errorMessage\":\"정상 처리되었습니다.\",\"data\":\"\"}\", 2)", Last());
		bridge.paymentCallback(PAID);
		assertEquals("nativeMarblesCallback(3, \"{\"retCode\":\"0000\",\"errorMessage\":\"OK\",\"data\":{\"controlCode\":\"T9\",\"cashAmount\":\"4\",\"safeAmount\":\"0\"}}\", 2)", Last());
		assertTrue(m_CL.GetIsLogin());
		bridge.paymentCallback("{code:3001,message:'Not enough balance',data:{}}");
		assertEquals("nativeMarblesCallback(3, \"Not enough balance\", 1)", Last());
		// Four lines since n: the cancel and the three payment callbacks.
		assertEquals(n + 4, Received().size());
	}
}

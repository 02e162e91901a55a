/*
 * Checks NNative's Facebook and Google calls. Sign-in shows a dialog whose positive button grants
 * access and negative button declines it. Each result returns as nativeFacebookCallback or
 * nativeGooglePlusCallback(code, flag, value): Facebook login, logout, unregister, user, friends
 * and invite use codes 12 to 17. Google login, logout, unregister, user, unlock, increment and
 * show use codes 19 to 25. A failed request reports flag 0 and null.
 */
package org.cocos2dx.cpp;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NSocialTest extends GameTestCase {
	static final String FB = "nativeFacebookCallback(", GP = "nativeGooglePlusCallback(";
	static final String ME = "\"fb-local-1000\")", GME = "\"g-local-2000\")";

	static AlertDialog Dialog() {
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	/**
	 * Presses a button of the latest dialog and settles, so its callback is logged before the next
	 * assertion.
	 */
	static void Click(int which) throws Exception {
		Dialog().getButton(which).performClick();
		Settle();
	}

	/**
	 * back 0 is the newest line, 1 the one before it, and so on.
	 */
	static String Last(int back) {
		List<String> r = Received();
		return r.get(r.size() - 1 - back);
	}

	@Test
	public void facebookLogsInReadsUserListsFriendsInvitesPicked() throws Exception {
		NNative.FB_Login();
		Settle();
		Click(BUTTON_POSITIVE);
		assertEquals(FB + "12, 1, " + ME, Last(0));
		assertTrue(NNative.FB_GetHasToken());
		NNative.FB_GetUserInfo();
		NNative.FB_GetFriendInfo();
		Settle();
		// The user line comes first, then one friend line per friend indexed 0 to 2, then code 16
		// with the count "3".
		assertEquals(FB + "15, 1, " + ME, Last(4));
		assertEquals("nativeFBFriendInfoCallback(\"fb-local-1001\", \"Joon Lee\", \"https://graph.facebook.com/fb-local-1001/picture\", 0)", Last(3));
		assertTrue(Last(1).endsWith("\"Daniel Choi\", \"https://graph.facebook.com/fb-local-1003/picture\", 2)"));
		assertEquals(FB + "16, 1, \"3\")", Last(0));
		NNative.FB_Invite_Friend();
		Settle();
		// After item 1 is toggled, confirming returns the picked ids joined by commas; declining
		// returns flag 0 and null.
		shadowOf(Dialog()).clickOnItem(1);
		Click(BUTTON_POSITIVE);
		assertEquals(FB + "17, 1, \"fb-local-1001,fb-local-1003\")", Last(0));
		NNative.FB_Invite_Friend();
		Settle();
		Click(BUTTON_NEGATIVE);
		assertEquals(FB + "17, 0, null)", Last(0));
	}

	@Test
	public void googleSignsInReadsPlayerUnlocksAndShowsAchievements() throws Exception {
		NNative.GP_Login();
		Settle();
		Click(BUTTON_POSITIVE);
		assertEquals(GP + "19, 1, " + GME, Last(0));
		assertTrue(NNative.GP_GetHasToken());
		NNative.GP_GetUserInfo();
		NNative.GP_UnlockAchievement("ach_first_victory");
		NNative.GP_ShowAchievement();
		Settle();
		assertEquals(GP + "22, 1, " + GME, Last(2));
		assertEquals(GP + "23, 1, \"ach_first_victory\")", Last(1));
		assertEquals(GP + "25, 1, null)", Last(0));
		assertTrue(Dialog().isShowing());
	}

	@Test
	public void requestsBeforeSignInOrDeclinedSignInFail() throws Exception {
		// After a declined Google sign-in, every request fails in call order; subList(3, ...)
		// skips the three start-up callbacks.
		NNative.GP_Login();
		Settle();
		Click(BUTTON_NEGATIVE);
		NNative.FB_GetUserInfo();
		NNative.FB_GetFriendInfo();
		NNative.FB_Invite_Friend();
		NNative.FB_Logout();
		NNative.FB_Unregister();
		NNative.GP_GetUserInfo();
		NNative.GP_UnlockAchievement("ach_first_victory");
		NNative.GP_IncrementAchievement("ach_monster_hunter", 1);
		NNative.GP_ShowAchievement();
		NNative.GP_Logout();
		NNative.GP_Unregister();
		Settle();
		String got = String.join("\n", Received().subList(3, Received().size()));
		assertEquals(GP + "19, 0, null)\n" + FB + "15, 0, null)\n" + FB + "16, 0, null)\n" + FB + "17, 0, null)\n"
				+ FB + "13, 0, null)\n" + FB + "14, 0, null)\n" + GP + "22, 0, null)\n" + GP + "23, 0, null)\n"
				+ GP + "24, 0, null)\n" + GP + "25, 0, null)\n" + GP + "20, 0, null)\n" + GP + "21, 0, null)", got);
		assertFalse(NNative.FB_GetHasToken() || NNative.GP_GetHasToken());
	}

	@Test
	public void incrementsAddUpAndUnlockAtTheCount() throws Exception {
		NNative.GP_Login();
		Settle();
		Click(BUTTON_POSITIVE);
		// Running totals are 4, 9, 10 and 13, reported with flag 1, 1, 2 and 2, so the unlock is
		// reached at 10. An increment on ach_first_victory or an unknown id fails, as does
		// unlocking an unknown id.
		int[] steps = { 4, 5, 1, 3 };
		for (int n : steps) {
			NNative.GP_IncrementAchievement("ach_monster_hunter", n);
		}
		NNative.GP_IncrementAchievement("ach_first_victory", 1);
		NNative.GP_IncrementAchievement("ach_none", 1);
		NNative.GP_UnlockAchievement("ach_none");
		Settle();
		String id = "\"ach_monster_hunter\")";
		assertEquals(List.of(GP + "24, 1, " + id, GP + "24, 1, " + id, GP + "24, 2, " + id, GP + "24, 2, " + id,
				GP + "24, 0, null)", GP + "24, 0, null)", GP + "23, 0, null)"), Received().subList(4, 11));
	}

	@Test
	public void logoutAndUnregisterClearTheTokenAndUnregisterDropsTheGrant() throws Exception {
		Cycle("FB_", FB, 12, ME);
		Cycle("GP_", GP, 19, GME);
	}

	/**
	 * Logout sends code +1 and drops the token, yet the next Login succeeds without a dialog.
	 * Unregister sends code +2 and drops the grant as well, so the next Login shows the dialog
	 * again and sends nothing new.
	 */
	static void Cycle(String p, String cb, int eLogIn, String id) throws Exception {
		Call(p + "Login");
		Click(BUTTON_POSITIVE);
		Call(p + "Logout");
		assertEquals(cb + (eLogIn + 1) + ", 1, " + id, Last(0));
		assertFalse(Call(p + "GetHasToken"));
		Call(p + "Login");
		assertEquals(cb + eLogIn + ", 1, " + id, Last(0));
		Call(p + "Unregister");
		assertEquals(cb + (eLogIn + 2) + ", 1, " + id, Last(0));
		assertFalse(Call(p + "GetHasToken"));
		Call(p + "Login");
		assertEquals(cb + (eLogIn + 2) + ", 1, " + id, Last(0));
		assertTrue(Dialog().isShowing());
	}

	/**
	 * Calls the named no-argument static NNative method by reflection and settles; it returns true
	 * only for Boolean.TRUE, so void methods give false.
	 */
	static boolean Call(String name) throws Exception {
		Object result = NNative.class.getMethod(name).invoke(null);
		Settle();
		return Boolean.TRUE.equals(result);
	}
}

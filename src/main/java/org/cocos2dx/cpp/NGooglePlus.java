package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

/**
 * Google for the game: sign-in, the player's id and name, and achievements. Each request answers
 * with NNative.nativeGooglePlusCallback(eType, nResult, strID): eType is the request's
 * NNative.e_GooglePlus_* code; nResult eRESULT_SUCCESS, eRESULT_FAIL, or for an increment that
 * reached the achievement's step count eRESULT_UNLOCKED; strID the player's id (achievement
 * requests: the achievement's id; the achievements screen: null), null on failure. Anything the
 * service can't answer (not signed in, cancelled, unknown achievement) fails.
 */
public class NGooglePlus {
	public static final int eRESULT_FAIL = 0;
	public static final int eRESULT_SUCCESS = 1;
	public static final int eRESULT_UNLOCKED = 2;

	private static final String TAG = "NGooglePlus";

	private GamesClient m_Client;

	public void onCreate(Bundle savedInstanceState) {
		m_Client = new GamesClient();
	}

	// The service needs none of the lifecycle calls below.
	public void onStart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean GetHasToken() {
		return m_Client.isSignedIn();
	}

	public void LogIn() {
		m_Client.signIn(GameApp.GetInstance(), new PlayerResult(NNative.e_GooglePlus_Account_LogIn));
	}

	public void LogOut() {
		m_Client.signOut(new PlayerResult(NNative.e_GooglePlus_Account_LogOut));
	}

	public void Unregister() {
		m_Client.revokeAccess(new PlayerResult(NNative.e_GooglePlus_Account_Unregister));
	}

	public void GetUserInfo() {
		m_Client.requestPlayer(new PlayerResult(NNative.e_GooglePlus_Account_GetUserInfo));
	}

	public void UnlockAchievement(String strAchievement) {
		m_Client.unlockAchievement(strAchievement, new AchievementResult(NNative.e_GooglePlus_UnlockAchievement));
	}

	public void IncrementAchievement(String strAchievement, int nIncrement) {
		m_Client.incrementAchievement(strAchievement, nIncrement, new AchievementResult(NNative.e_GooglePlus_IncrementAchievement));
	}

	public void ShowAchievement() {
		m_Client.showAchievements(GameApp.GetInstance(), new GamesClient.Callback<Void>() {
			@Override
			public void onCompleted(String strError, Void none) {
				Result(NNative.e_GooglePlus_ShowAchievement, strError, eRESULT_SUCCESS, null);
			}
		});
	}

	/** Answers an account request with the player's id. */
	private class PlayerResult implements GamesClient.Callback<GamesClient.Player> {
		private final int m_eType;

		PlayerResult(int eType) {
			m_eType = eType;
		}

		@Override
		public void onCompleted(String strError, GamesClient.Player player) {
			if (player != null) {
				Log.i(TAG, "Google player : " + player.id + ", " + player.name);
			}
			Result(m_eType, strError, eRESULT_SUCCESS, player != null ? player.id : null);
		}
	}

	/** Answers an achievement request with the achievement's id; an unlocked increment says so. */
	private class AchievementResult implements GamesClient.Callback<GamesClient.Achievement> {
		private final int m_eType;

		AchievementResult(int eType) {
			m_eType = eType;
		}

		@Override
		public void onCompleted(String strError, GamesClient.Achievement achievement) {
			boolean bUnlocked = achievement != null && m_eType == NNative.e_GooglePlus_IncrementAchievement && achievement.isUnlocked();
			Result(m_eType, strError, bUnlocked ? eRESULT_UNLOCKED : eRESULT_SUCCESS, achievement != null ? achievement.id : null);
		}
	}

	private void Result(int eType, String strError, int nSuccess, String strID) {
		Log.i(TAG, "Google result " + eType + " : " + (strError == null ? "success" : strError));
		NNative.nativeGooglePlusCallback(eType, strError == null ? nSuccess : eRESULT_FAIL, strError == null ? strID : null);
	}
}

package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Facebook;

import java.util.List;

/**
 * Facebook for the game: sign-in, the player's id and name, the friend list and invites. Each
 * request answers with NNative.nativeFacebookCallback(eType, nResult, strID): eType is the
 * request's NNative.e_Facebook_* code, nResult eRESULT_SUCCESS or eRESULT_FAIL, and strID the
 * player's id (friend list: the number of friends sent; invite: the invited friends' ids,
 * comma-separated), null on failure. The friend list first sends one nativeFBFriendInfoCallback
 * a friend. Anything the service can't answer (not logged in, cancelled) fails.
 */
public class NFacebook {
	public static final int eRESULT_FAIL = 0;
	public static final int eRESULT_SUCCESS = 1;

	private static final String TAG = "NFacebook";

	private Facebook m_Facebook;

	public void onCreate(Bundle savedInstanceState) {
		m_Facebook = new Facebook();
	}

	// The service needs none of the lifecycle calls below.
	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean GetHasToken() {
		return m_Facebook.hasToken();
	}

	public void LogIn() {
		m_Facebook.logIn(GameApp.GetInstance(), new UserResult(NNative.e_Facebook_Account_LogIn));
	}

	public void LogOut() {
		m_Facebook.logOut(new UserResult(NNative.e_Facebook_Account_LogOut));
	}

	public void Unregister() {
		m_Facebook.revokePermissions(new UserResult(NNative.e_Facebook_Account_Unregister));
	}

	public void GetUserInfo() {
		m_Facebook.requestMe(new UserResult(NNative.e_Facebook_Account_GetUserInfo));
	}

	public void GetFriendInfo() {
		m_Facebook.requestFriends(new Facebook.Callback<List<Facebook.User>>() {
			@Override
			public void onCompleted(String strError, List<Facebook.User> friends) {
				if (strError == null) {
					for (int i = 0; i < friends.size(); i++) {
						Facebook.User friend = friends.get(i);
						NNative.nativeFBFriendInfoCallback(friend.id, friend.name, friend.pictureUrl, i);
					}
				}
				Result(NNative.e_Facebook_GetFriendInfo, strError, strError == null ? String.valueOf(friends.size()) : null);
			}
		});
	}

	public void InviteFriend() {
		m_Facebook.showInviteDialog(GameApp.GetInstance(), new Facebook.Callback<List<Facebook.User>>() {
			@Override
			public void onCompleted(String strError, List<Facebook.User> invited) {
				StringBuilder ids = new StringBuilder();
				for (int i = 0; strError == null && i < invited.size(); i++) {
					ids.append(i == 0 ? "" : ",").append(invited.get(i).id);
				}
				Result(NNative.e_Facebook_Friend_Invite, strError, ids.toString());
			}
		});
	}

	/** Answers an account request with the player's id. */
	private class UserResult implements Facebook.Callback<Facebook.User> {
		private final int m_eType;

		UserResult(int eType) {
			m_eType = eType;
		}

		@Override
		public void onCompleted(String strError, Facebook.User user) {
			if (user != null) {
				Log.i(TAG, "Facebook user : " + user.id + ", " + user.name);
			}
			Result(m_eType, strError, user != null ? user.id : null);
		}
	}

	private void Result(int eType, String strError, String strID) {
		Log.i(TAG, "Facebook result " + eType + " : " + (strError == null ? "success" : strError));
		NNative.nativeFacebookCallback(eType, strError == null ? eRESULT_SUCCESS : eRESULT_FAIL, strError == null ? strID : null);
	}
}

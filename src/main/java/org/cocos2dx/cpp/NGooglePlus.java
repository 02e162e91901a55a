package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

public class NGooglePlus {
	public void onCreate(Bundle savedInstanceState) {
	}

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
		return false;
	}

	public void LogIn() {
	}

	public void LogOut() {
	}

	public void Unregister() {
	}

	public void GetUserInfo() {
	}

	public void UnlockAchievement(String strAchievement) {
	}

	public void IncrementAchievement(String strAchievement, int nIncrement) {
	}

	public void ShowAchievement() {
	}
}

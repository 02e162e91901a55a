/*
 * Runs game requests on the Android main thread and turns each request code into one call on
 * GameApp or on an object returned by one of GameApp's static getters. Each message carries its
 * arguments in arg1, arg2 and obj. obj holds a String, a String[] or, for the web view, an int[].
 * handleMessage reads obj as a String and as a String[] once, up front. Each case then takes the
 * fields it needs, so the sender must pack the shape that case reads.
 */
package org.cocos2dx.cpp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The receiver of every message NNative posts: switches on Message.what and calls the GameApp or
 * wrapper method that does the job, unpacking arg1, arg2 and obj as NNative packs them.
 */
public class NNativeHandler extends Handler {

	public NNativeHandler() {
		// Binding to the main looper makes handleMessage run on the UI thread whatever thread
		// created the handler or posted the message, which the view, dialog and toast calls need.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		GameApp app = GameApp.GetInstance();
		// At most one of str and text is non-null. Cases that index str need the sender to have
		// packed a String[] with enough entries, or they fail.
		String[] str = (msg.obj instanceof String[]) ? (String[])msg.obj : null;
		String text = (msg.obj instanceof String) ? (String)msg.obj : null;

		// A what value that matches no case falls through and is dropped without any call.
		switch (msg.what) {
		case NNative.e_NIndicator_Start:				GameApp.GetIndicator().Start(); break;
		case NNative.e_NIndicator_Stop:					GameApp.GetIndicator().Stop(); break;
		case NNative.e_MessageBox_Create:
			// arg1 is the box type that goes back with the button press, and arg2 is the button
			// count. The four strings are the title, the message, and the first and second button
			// labels.
			GameApp.GetMessageBox().Create(msg.arg1, msg.arg2, str[0], str[1], str[2], str[3]);
			break;
		case NNative.e_ClipBoard_SetString:				app.CopyString2ClipBoard(text); break;
		case NNative.e_Toast_ShowString:				app.ShowToast(text); break;
		case NNative.e_WebView_Show: {
			// Unlike the string cases this casts unchecked, so obj must be an int[] of at least
			// five values, passed in order.
			int[] v = (int[])msg.obj;
			app.ShowWebView(v[0], v[1], v[2], v[3], v[4]);
			break;
		}
		case NNative.e_WebView_UpdateURL:				app.UpdateURL(text); break;
		case NNative.e_WebView_Remove:					app.RemoveWebView(); break;
		case NNative.e_Flurry_LogEvents:				app.FlurryLogEvents(text); break;
		case NNative.e_AppsFlyer_LogEvents:				app.AppsFlyerLogEvents(text); break;

		case NNative.e_Facebook_Account_LogIn:			GameApp.GetFacebook().LogIn(); break;
		case NNative.e_Facebook_Account_LogOut:			GameApp.GetFacebook().LogOut(); break;
		case NNative.e_Facebook_Account_Unregister:		GameApp.GetFacebook().Unregister(); break;
		case NNative.e_Facebook_Account_GetUserInfo:	GameApp.GetFacebook().GetUserInfo(); break;
		case NNative.e_Facebook_GetFriendInfo:			GameApp.GetFacebook().GetFriendInfo(); break;
		case NNative.e_Facebook_Friend_Invite:			GameApp.GetFacebook().InviteFriend(); break;

		case NNative.e_GooglePlus_Account_LogIn:		GameApp.GetGooglePlus().LogIn(); break;
		case NNative.e_GooglePlus_Account_LogOut:		GameApp.GetGooglePlus().LogOut(); break;
		case NNative.e_GooglePlus_Account_Unregister:	GameApp.GetGooglePlus().Unregister(); break;
		case NNative.e_GooglePlus_Account_GetUserInfo:	GameApp.GetGooglePlus().GetUserInfo(); break;
		case NNative.e_GooglePlus_UnlockAchievement:	GameApp.GetGooglePlus().UnlockAchievement(text); break;
		// arg1 is the step passed with the achievement name in text.
		case NNative.e_GooglePlus_IncrementAchievement:	GameApp.GetGooglePlus().IncrementAchievement(text, msg.arg1); break;
		case NNative.e_GooglePlus_ShowAchievement:		GameApp.GetGooglePlus().ShowAchievement(); break;

		case NNative.e_NInapp_Initialize:				GameApp.GetInApp().InitInApp(text); break;
		case NNative.e_NInapp_Purchase:					GameApp.GetInApp().Purchase(text); break;
		case NNative.e_NInapp_Item_Price:				GameApp.GetInApp().ItemPrice(text); break;
		case NNative.e_6Waves_XSellPopup:				app.On6WavesXSellPopup(str[0], str[1]); break;

		case NNative.e_IgaWorks_Adbrix_NewUserFunnel:	GameApp.GetIgaWorks().NewUserFunnel(text); break;
		case NNative.e_IgaWorks_Adbrix_InAppActivities:	GameApp.GetIgaWorks().InAppActivities(text); break;
		case NNative.e_IgaWorks_Adbrix_InAppPurchase:	GameApp.GetIgaWorks().InAppPurchase(text); break;
		case NNative.e_IgaWorks_Adbrix_CustomCohort:	GameApp.GetIgaWorks().CustomCohort(text); break;
		case NNative.e_IgaWorks_SetUserID:				GameApp.GetIgaWorks().SetUserID(text); break;
		case NNative.e_IgaWorks_SowCoupon:				GameApp.GetIgaWorks().ShowCoupon(msg.arg1); break;
		case NNative.e_IgaWorks_ShowBannerView:			GameApp.GetIgaWorks().ShowBannerView(text); break;
		case NNative.e_IgaWorks_ShowInterstitialAd:		GameApp.GetIgaWorks().ShowInterstitialAd(text); break;
		case NNative.e_IgaWorks_ShowCrossPromotion:		GameApp.GetIgaWorks().ShowCrossPromotion(text); break;
		case NNative.e_IgaWorks_ClientNormalPush:
			GameApp.GetIgaWorks().ClientNormalPush(msg.arg1, msg.arg2, text);
			break;
		case NNative.e_IgaWorks_ClientBigPush:
			// arg1 and arg2 go through as the first two arguments, and str must hold four strings.
			GameApp.GetIgaWorks().ClientBigPush(msg.arg1, msg.arg2, str[0], str[1], str[2], str[3]);
			break;
		case NNative.e_IgaWorks_SetIsPush:				GameApp.GetIgaWorks().SetIsPush(msg.arg1); break;
		case NNative.e_IgaWorks_SetEndIgaWorks:			GameApp.GetIgaWorks().SetEndIgaWorks(); break;
		case NNative.e_IgaWorks_ShowNotice:				GameApp.GetIgaWorks().ShowNotice(text); break;
		case NNative.e_IgaWorks_SetCustomServerAndLang:	GameApp.GetIgaWorks().SetCustomServerAndLang(str[0], str[1]); break;

		case NNative.e_PartyTrack_OnPlayeEvent:			GameApp.GetPartyTrack().PlayEvent(msg.arg1); break;
		case NNative.e_PartyTrack_OnBuyItem:
			// The arguments interleave the two sources: str[0], arg1, str[1], arg2, in that order.
			GameApp.GetPartyTrack().BuyInAppItem(str[0], msg.arg1, str[1], msg.arg2);
			break;

		case NNative.e_NowPlay_ConnectNowPlay:			GameApp.GetNowPlay().ConnectNowPlay(text); break;
		// Both mission values travel as ints in arg1 and arg2. No string is read.
		case NNative.e_NowPlay_SendMissionValue:		GameApp.GetNowPlay().CheckMission(msg.arg1, msg.arg2); break;
		case NNative.e_NowPlay_SendMissionReward:		GameApp.GetNowPlay().SendMissionReward(msg.arg1); break;
		case NNative.e_NowPlay_ShowNowPlayUI:			GameApp.GetNowPlay().ShowNowPlayUI(); break;
		case NNative.e_NowPlay_HideNowPlayUI:			GameApp.GetNowPlay().HideNowPlayUI(); break;
		case NNative.e_NowPlay_GetCurMission:			GameApp.GetNowPlay().GetCurMission(); break;
		}
	}
}

/*
 * Connects native game code to Android. Most static methods here turn a call into a Message whose
 * what field holds one of the integer codes declared below. Their arguments are packed into arg1,
 * arg2 and obj, and the Message is posted to one shared Handler. SetNativeHandler must store that
 * Handler before any posting method runs, or the send throws a NullPointerException. Posting only
 * queues the work on the Handler's thread, so these methods return before it is done, and the
 * handler must unpack each code's fields in the layout written here. A few methods act at once
 * instead: openURL, SendEmail and the token, rooting and emulator checks.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class NNative {
	
	/**
	 * Codes carried in Message.what. Each value from 0 to 52 is used exactly once, and the
	 * receiving handler tells requests apart only by these numbers, so a new code needs a value
	 * that is not already taken.
	 */
	public static final int e_NIndicator_Start = 0;
	public static final int e_NIndicator_Stop = 1;
	public static final int e_NIndicator_Max = 2;
	public static final int e_MessageBox_Create = 3;
	public static final int e_ClipBoard_SetString = 4;
	public static final int e_Toast_ShowString = 5;
	public static final int e_WebView_Show = 6;
	public static final int e_WebView_UpdateURL = 7;
	public static final int e_WebView_Remove = 8;
	public static final int e_Flurry_LogEvents = 9;
	public static final int e_AppsFlyer_LogEvents = 10;
	
	public static final int e_Facebook_Initialize = 11;
	public static final int e_Facebook_Account_LogIn = 12;
	public static final int e_Facebook_Account_LogOut = 13;
	public static final int e_Facebook_Account_Unregister = 14;
	public static final int e_Facebook_Account_GetUserInfo = 15;
	
	public static final int e_Facebook_GetFriendInfo = 16;
	public static final int e_Facebook_Friend_Invite = 17;
	
	public static final int e_GooglePlus_Initialize = 18;
	public static final int e_GooglePlus_Account_LogIn = 19;
	public static final int e_GooglePlus_Account_LogOut = 20;
	public static final int e_GooglePlus_Account_Unregister = 21;
	public static final int e_GooglePlus_Account_GetUserInfo = 22;
	public static final int e_GooglePlus_UnlockAchievement = 23;
	public static final int e_GooglePlus_IncrementAchievement = 24;
	public static final int e_GooglePlus_ShowAchievement = 25;
	
	public static final int e_NInapp_Initialize = 26;
	public static final int e_NInapp_Purchase = 27;
	public static final int e_NInapp_Item_Price = 28;
	public static final int e_6Waves_XSellPopup = 29;
	
	
	public static final int e_IgaWorks_Adbrix_NewUserFunnel = 30;
	public static final int e_IgaWorks_Adbrix_InAppActivities = 31;
	public static final int e_IgaWorks_Adbrix_InAppPurchase = 32;
	public static final int e_IgaWorks_Adbrix_CustomCohort = 33;
	public static final int e_IgaWorks_SetUserID = 34;
	public static final int e_IgaWorks_SowCoupon = 35;
	public static final int e_IgaWorks_ShowBannerView = 36;
	public static final int e_IgaWorks_ShowInterstitialAd = 37;
	public static final int e_IgaWorks_ShowCrossPromotion = 38;
	public static final int e_IgaWorks_ClientNormalPush = 39;
	public static final int e_IgaWorks_ClientBigPush = 40;
	public static final int e_IgaWorks_SetIsPush = 41;
	public static final int e_IgaWorks_SetEndIgaWorks = 42;
	public static final int e_IgaWorks_ShowNotice = 43;
	public static final int e_IgaWorks_SetCustomServerAndLang = 44;
	
	public static final int e_PartyTrack_OnPlayeEvent = 45;
	public static final int e_PartyTrack_OnBuyItem = 46;
	
	public static final int e_NowPlay_ConnectNowPlay = 47;
	public static final int e_NowPlay_SendMissionValue = 48;
	public static final int e_NowPlay_SendMissionReward = 49;
	public static final int e_NowPlay_ShowNowPlayUI = 50;
	public static final int e_NowPlay_HideNowPlayUI = 51;
	public static final int e_NowPlay_GetCurMission = 52;
	
	
	
	/**
	 * Single static Handler shared by every posting method. It stays null until SetNativeHandler
	 * runs, and a later call replaces it for all posts made after that.
	 */
	private static Handler m_Native_Handler;
	
	/**
	 * Must be called before any posting method. Messages are then handled on the thread that owns
	 * the given Handler's Looper.
	 */
	public static void SetNativeHandler( Handler handler ) {
		m_Native_Handler = handler;
	}
	
    /**
     * Runs on the calling thread rather than through the handler. Uri.parse does not validate the
     * string, and if no installed activity can view the resulting Uri, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openURL( String url ) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse(url));
    	GameApp.GetInstance().startActivity(intent);
    }

    public static void SendEmail( String Email ) {
		Intent it = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL expects a String array of recipients, so the single address is wrapped in a
		// one-element array.
		it.putExtra(Intent.EXTRA_EMAIL, new String[]{Email});         
		// The message/rfc822 MIME type restricts the matching activities to apps that handle
		// email-style messages.
		it.setType("message/rfc822");
		GameApp.GetInstance().startActivity(it);
    }
    
    /**
     * Implemented in native code. Calling it hands eType and nButton to the native side.
     */
    public static native void nativeMessageBoxCallback( int eType, int nButton );
    
    public static void ShowWebView( int x, int y, int w, int h, boolean bCloseBtn ) {
    	Message m = new Message();
    	m.what = NNative.e_WebView_Show;
    	// Packs the geometry as x, y, w, h with the close-button flag as 1 or 0 at index 4. For
    	// example, ShowWebView(10, 20, 300, 400, true) posts {10, 20, 300, 400, 1}, and false
    	// would put 0 in the last slot.
    	int[] intValue = new int[5];
    	intValue[0] = x;
    	intValue[1] = y;
    	intValue[2] = w;
    	intValue[3] = h;
    	
    	if( bCloseBtn )
    		intValue[4] = 1;
    	else
    		intValue[4] = 0;
    	
    	m.obj = intValue;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void UpdateURL( String strURL ) {
    	Message m = new Message();
    	m.what = NNative.e_WebView_UpdateURL;
    	m.obj = strURL;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void RemoveWebView() {
    	Message m = new Message();
    	m.what = NNative.e_WebView_Remove;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void CreateMessageBox( int eType, int nBtnFlag, String strTitle, String strMessage, String strBtn1st, String strBtn2nd ) {
    	Message m = new Message();
    	m.what = NNative.e_MessageBox_Create;
    	// Both ints ride in arg1 and arg2, while the four strings go in obj in the fixed order
    	// title, message, first button, second button.
    	m.arg1 = eType;
    	m.arg2 = nBtnFlag;
    	
    	String[] str = new String[4];
    	// String.valueOf resolves to its Object overload here, so a null argument becomes the text
    	// "null" rather than a null slot. A caller passing null for strBtn2nd therefore posts
    	// "null" as the fourth string.
    	str[0] = String.valueOf(strTitle);
    	str[1] = String.valueOf(strMessage);
    	str[2] = String.valueOf(strBtn1st);
    	str[3] = String.valueOf(strBtn2nd);
    	
    	m.obj = str;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void CopyString2ClipBoard( String strText ) {
    	Message m = new Message();
    	m.what = NNative.e_ClipBoard_SetString;
    	// The single-string methods place their String in obj unchanged, so a null arrives at the
    	// handler as null, unlike the String.valueOf arrays.
    	m.obj = strText;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void ShowToast( String strText ) {
    	Message m = new Message();
    	m.what = NNative.e_Toast_ShowString;
    	m.obj = strText;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static native void nativeMarblesCallback( int eType, String msg, int nVal );
    
    /**
     * Start and stop are separate codes with no payload. A Handler delivers messages sent from one
     * thread in the order they were sent, so a start followed by a stop is handled in that order.
     */
    public static void StartIndicator() {
    	Message m = new Message();
    	m.what = NNative.e_NIndicator_Start;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void StopIndicator() {
    	Message m = new Message();
    	m.what = NNative.e_NIndicator_Stop;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void FlurryLogEvents( String strText ) {
    	Message m = new Message();
    	// Forwards the event text unchanged. This method and AppsFlyerLogEvents differ only in
    	// their message code.
    	m.what = NNative.e_Flurry_LogEvents;
    	m.obj = strText;
    	m_Native_Handler.sendMessage( m );    	
    }
    
    public static void AppsFlyerLogEvents( String strText ) {
    	Message m = new Message();
    	m.what = NNative.e_AppsFlyer_LogEvents;
    	m.obj = strText;
    	m_Native_Handler.sendMessage( m );    	
    }
    
    /************************************************************************/
    /*  F A C E B O O K                                                     */
    /************************************************************************/
    public static boolean FB_Initialize() {
    	// Returns false at once and posts nothing, so the initialize code declared above is never
    	// sent from this class.
    	return false;
    }
    
    public static void FB_Login() {
    	Message m = new Message();
    	// The account requests post a bare code with no payload; any outcome arrives later and is
    	// not returned to the caller.
    	m.what = NNative.e_Facebook_Account_LogIn;
    	m_Native_Handler.sendMessage( m );    	
    }
    
    public static void FB_Logout() {
    	Message m = new Message();
    	m.what = NNative.e_Facebook_Account_LogOut;
    	m_Native_Handler.sendMessage( m );    	
    }
    
    public static void FB_Unregister() {
    	Message m = new Message();
    	m.what = NNative.e_Facebook_Account_Unregister;
    	m_Native_Handler.sendMessage( m );  
    }
    
    public static boolean FB_GetHasToken() {
    	// Answers synchronously on the calling thread by asking GameApp's object directly. The
    	// answer reflects the state at call time, even if a message posted just before has not
    	// been handled yet.
    	return GameApp.GetFacebook().GetHasToken();
    }
    
    public static void FB_GetUserInfo() {
    	Message m = new Message();
    	m.what = NNative.e_Facebook_Account_GetUserInfo;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void FB_GetFriendInfo() {
    	Message m = new Message();
    	m.what = NNative.e_Facebook_GetFriendInfo;
    	m_Native_Handler.sendMessage( m );
    }
    
    /**
     * Native entry point. Its four values are handed straight to the native implementation.
     */
    public static native void nativeFBFriendInfoCallback( String id, String name, String url, int index );
    
    public static void FB_Invite_Friend() {
    	Message m = new Message();
    	m.what = NNative.e_Facebook_Friend_Invite;
    	m_Native_Handler.sendMessage( m );
    }
    
    /**
     * Has the same (eType, Result, strID) shape as nativeGooglePlusCallback below.
     */
    public static native void nativeFacebookCallback( int eType, int Result, String strID );
    
    /************************************************************************/
    /*  G O O G L E     P L U S                                             */
    /************************************************************************/
    
    public static boolean GP_Initialize() {
    	// Like FB_Initialize, it returns false without posting, so its initialize code is never
    	// sent.
    	return false;
    }
    
    public static void GP_Login() {
    	Message m = new Message();
    	m.what = NNative.e_GooglePlus_Account_LogIn;
    	m_Native_Handler.sendMessage( m );    	
    }
    
    public static void GP_Logout() {
    	Message m = new Message();
    	m.what = NNative.e_GooglePlus_Account_LogOut;
    	m_Native_Handler.sendMessage( m );    	
    }
    
    public static void GP_Unregister() {
    	Message m = new Message();
    	m.what = NNative.e_GooglePlus_Account_Unregister;
    	m_Native_Handler.sendMessage( m );  
    }
    
    public static boolean GP_GetHasToken() {
    	// Synchronous, like FB_GetHasToken: no message is posted and the value comes from
    	// GameApp's object at call time.
    	return GameApp.GetGooglePlus().GetHasToken();
    }
    
    public static void GP_GetUserInfo() {
    	Message m = new Message();
    	m.what = NNative.e_GooglePlus_Account_GetUserInfo;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static native void nativeGooglePlusCallback( int eType, int Result, String strID );
    
    public static void GP_UnlockAchievement( String strAchivement ) {
    	Message m = new Message();
    	m.what = NNative.e_GooglePlus_UnlockAchievement;
    	m.obj = strAchivement;
    	m_Native_Handler.sendMessage( m );    	    	    	
    }
    
    public static void GP_IncrementAchievement( String strAchivement, int nIncrement ) {
    	Message m = new Message();
    	m.what = NNative.e_GooglePlus_IncrementAchievement;
    	// The achievement string goes in obj and the step count in arg1. nIncrement is not
    	// checked, so zero or negative values reach the handler as they are.
    	m.obj = strAchivement;
    	m.arg1 = nIncrement;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void GP_ShowAchievement() {
    	Message m = new Message();
    	m.what = NNative.e_GooglePlus_ShowAchievement;
    	m_Native_Handler.sendMessage( m );
    }
    
    
    /************************************************************************/
    /*  N I N A P P                                                         */
    /************************************************************************/
    
    public static void InitInApp(String strKey) {
    	Message m = new Message();
    	m.what = NNative.e_NInapp_Initialize;
    	// The key is posted as obj. InAppPurchase and InAppPrice use the same handler, and
    	// messages are handled in send order, so calling this first from the same thread gets it
    	// handled before them.
    	m.obj = strKey;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void InAppPurchase(String strProductID) {
    	Message m = new Message();
    	m.what = NNative.e_NInapp_Purchase;
    	m.obj = strProductID;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void InAppPrice(String strItemList) {
    	Message m = new Message();
    	m.what = NNative.e_NInapp_Item_Price;
    	// strItemList is forwarded as one string; any splitting into items is left to the handler.
    	m.obj = strItemList;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void On6WavesXSellPopup(String strOrgURL, String strAppLink)
    {
		Message m = new Message();
    	m.what = NNative.e_6Waves_XSellPopup;
    	// Fixed order: index 0 holds strOrgURL and index 1 holds strAppLink. Null arguments become
    	// "null" through String.valueOf.
    	String[] str = new String[2];
	    str[0] = String.valueOf(strOrgURL);
	    str[1] = String.valueOf(strAppLink);
    	m.obj = str;
    	m_Native_Handler.sendMessage( m );
    }
    
    /**
     * Native entry points with no return value. The first passes a single url string, and the
     * second takes no arguments.
     */
    public static native void nativeNoticeDeepLinkCallback( String url );
    
    public static native void nativeIgaWorksUseCouponCallback();
    
    public static void IgaNewUserFunnel(String strStageName) {
    	Message m = new Message();
    	m.what = NNative.e_IgaWorks_Adbrix_NewUserFunnel;
    	m.obj = strStageName;
    	m_Native_Handler.sendMessage( m );
    }
   
    public static void IgaInAppActivities(String strProductName) {
    	Message m = new Message();
    	m.what = NNative.e_IgaWorks_Adbrix_InAppActivities;
    	m.obj = strProductName;
    	m_Native_Handler.sendMessage( m );
    }
    public static void IgaInAppPurchase(String strJson) {
    	Message m = new Message();
    	m.what = NNative.e_IgaWorks_Adbrix_InAppPurchase;
    	// strJson is posted as raw text; this method neither parses nor validates it.
    	m.obj = strJson;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void IgaCustomCohort(String strCohortName) {
    	Message m = new Message();
    	m.what = NNative.e_IgaWorks_Adbrix_CustomCohort;
    	m.obj = strCohortName;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void IgaSetUserID(String strID) {
    	Message m = new Message();
    	m.what = NNative.e_IgaWorks_SetUserID;
    	m.obj = strID;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void ShowCoupon(int jboolInt) {
    	Message m = new Message();
    	m.what = NNative.e_IgaWorks_SowCoupon;
    	// The flag stays an int in arg1, and the handler decides how to read it.
    	m.arg1 = jboolInt;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void ShowBannerAd(String strData) {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_ShowBannerView;
		m.obj = strData;
		m_Native_Handler.sendMessage( m );
    }
    
    public static void ShowInterstitialAd(String strData) {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_ShowInterstitialAd;
		m.obj = strData;
		m_Native_Handler.sendMessage( m );
    }
       
    public static void ShowCrossPromotion(String strData) {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_ShowCrossPromotion;
		m.obj = strData;
		m_Native_Handler.sendMessage( m );
    }
    
    public static void ClientNormalPush(int alarmTime, int alarmUid, String message) {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_ClientNormalPush;
		// Time and id travel as ints in arg1 and arg2 with the text in obj, so both values must
		// fit in 32 bits as the caller supplies them.
		m.arg1 = alarmTime;
		m.arg2 = alarmUid;
		m.obj = message;
		m_Native_Handler.sendMessage( m );
    }
    
    public static void ClientBigPush(int alarmTime, int alarmUid, String contentText, String bigContentTitle, String bigText, String summaryText) {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_ClientBigPush;
		m.arg1 = alarmTime;
		m.arg2 = alarmUid;
    	// The handler must read the strings in this order: contentText, bigContentTitle, bigText,
    	// summaryText at indexes 0 to 3. Null entries become "null".
    	String[] str = new String[4];
    	str[0] = String.valueOf(contentText);
    	str[1] = String.valueOf(bigContentTitle);
    	str[2] = String.valueOf(bigText);
    	str[3] = String.valueOf(summaryText);
		m.obj = str;
		m_Native_Handler.sendMessage( m );
    }
    
    public static void SetIsPush(int isPush) {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_SetIsPush;
		// arg1 carries the caller's int unchanged; no range check is made here.
		m.arg1 = isPush;
		m_Native_Handler.sendMessage( m );
    }
    
    public static void SetEndIgaWorks() {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_SetEndIgaWorks;
		m_Native_Handler.sendMessage( m );
    }
    
    public static void ShowNotice(String str) {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_ShowNotice;
		m.obj = str;
		m_Native_Handler.sendMessage( m );
    }
    
    public static void SetCustomServerAndLang(String server, String lang) {
		Message m = new Message();
		m.what = NNative.e_IgaWorks_SetCustomServerAndLang;
    	// Index 0 holds server and index 1 holds lang, both converted with String.valueOf.
    	String[] str = new String[2];
    	str[0] = String.valueOf(server);
    	str[1] = String.valueOf(lang);
		m.obj = str;
		m_Native_Handler.sendMessage( m );
    }
    
    //////////////////////////////////////////////////////////////////////
    //	NOW PLAY
    //////////////////////////////////////////////////////////////////////
    
    public static native void nativeNowPlayCallback( int eEvent, int nValue );
    
    public static void ConnectNowPlay( String strID ) {
    	Message m = new Message();
    	m.what = NNative.e_NowPlay_ConnectNowPlay;
    	// The id is posted as obj unchanged.
    	m.obj = strID;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void SendMissionValue( int nValue, int eType ) {
    	Message m = new Message();
    	m.what = NNative.e_NowPlay_SendMissionValue;
    	// nValue goes in arg1 and eType in arg2. In SendMissionReward, eType sits in arg1 instead,
    	// so the handler must read eType from a different field for each code.
    	m.arg1 = nValue;
    	m.arg2 = eType;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void SendMissionReward( int eType ) {
    	Message m = new Message();
    	m.what = NNative.e_NowPlay_SendMissionReward;
    	m.arg1 = eType;
    	m_Native_Handler.sendMessage( m );    	
    }
    
    public static void ShowNowPlayUI() {
    	Message m = new Message();
    	m.what = NNative.e_NowPlay_ShowNowPlayUI;
    	m_Native_Handler.sendMessage( m );
    }
    
    public static void HideNowPlayUI() {
    	Message m = new Message();
    	m.what = NNative.e_NowPlay_HideNowPlayUI;
    	m_Native_Handler.sendMessage( m );    	
    }
    
    public static void GetNowPlayCurMission() {
    	// Logs at info level before posting, so the request shows in the log even if the handler
    	// never acts on it.
    	Log.i("Nowplay", "Nowplay NNative GetCurMission");
    	Message m = new Message();
    	m.what = NNative.e_NowPlay_GetCurMission;
    	m_Native_Handler.sendMessage( m );   	
    }
    
    
    /** PartyTrack */
    	

    public static void PartyTrackPlayEvent( int nEventID )
    {
    	Message m = new Message();
    	m.what = NNative.e_PartyTrack_OnPlayeEvent;
    	// The event id is carried in arg1 only, and obj stays null.
    	m.arg1 = nEventID;
    	m_Native_Handler.sendMessage( m );    
    }
    
    public static void PartyTrackBuyItem( String strName, int nPrice, String strCurrency, int nCount )
    {
    	Message m = new Message();
    	m.what = NNative.e_PartyTrack_OnBuyItem;
    	
    	// Name and currency go into obj as a two-string array, while price and count use arg1 and
    	// arg2. Because nPrice is an int, a fractional price cannot be carried and has to be
    	// scaled or rounded by the caller.
    	String[] str = new String[2];
    	str[0] = String.valueOf(strName);
    	str[1] = String.valueOf(strCurrency);
    	
    	m.obj = str;
    	m.arg1 = nPrice;
    	m.arg2 = nCount;
    	m_Native_Handler.sendMessage( m );   
    }
    
    
    public static boolean IsRooting()
    {
    	// Synchronous, like IsEmulator below: no message is posted, and the result comes straight
    	// from GameApp's instance on the calling thread.
    	return GameApp.GetInstance().IsRooting();
    }
    
    public static boolean IsEmulator()
    {
    	return GameApp.GetInstance().isEmulator();
    }
}

package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.InApp.NGoogleInApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import kr.co.ellevia.chaosbattlehero.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameApp extends Cocos2dxActivity {
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = 7;
	
	private static GameApp mAppMain;
	public static NNative m_pNative;
	public static NIndicator m_Indicator;
	public static NGoogleInApp m_pNInApp;
	public static NMessageBox m_pMessageBox;
	public static NIgaWorks m_pIgaWorks;
	public static NFacebook m_pFacebook;
	public static NGooglePlus m_pGooglePlus;
	public static NPartyTrack m_pPartyTrack;
	public static NNowPlay m_pNowPlay;
	public static NCultureLand m_pCultureLand;
	public static final int	eNSuperBattle_Result_Code_InApp_Google = 722;		
	
	private final int NOTIFICATION_ID = 466;
	private final int m_NotiTitleColor = 0xFF00FF00;
	private String m_NotiTitle;
	private String m_NotiMessage;
	
	static public final int	NSuperBattle_Event_WebView_OpenFinish = 0;
	static public final int	NSuperBattle_Event_WebView_Close_Btn = 1;
	static public final int	NSuperBattle_Event_Language = 2;
	static public final int	NSuperBattle_Event_InApp = 3;
	static public final int	NSuperBattle_Event_Push_RegisterKey = 4;
	static public final int	NSuperBattle_Event_AndroidID = 5;	
	static public final int	NSuperBattle_Event_DeviceInfo = 6;	
	    
    private FrameLayout m_webLayout;
    private ArrayList<stWebView> m_vecWebView;
    private Drawable NormalImage;
    private Drawable ClickImage;
    private boolean m_bFirstWebPage;
    private FrameLayout m_BlackLayout;
    
    private Toast m_Toast;
    
    /**
     * Returns true only when the "os.version" property contains "x86"; a missing property counts
     * as not an emulator.
     */
    public boolean isEmulator() {
    	String kernelVersion = System.getProperty("os.version");
    	Log.i("zealous", "KernelVersion : " + kernelVersion);
    	
    	if (kernelVersion != null && kernelVersion.contains("x86")) {
    		return true;
		}
    	
    	return false;
    }
    
    private Vibrator m_Vibrator;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

    Toast.makeText(this, "MOD By Modsite.example ◕‿ ◕\n Visit Modsite For More Mods\n",10).show();
	Toast.makeText(this, "MOD By Modsite.example ◕‿ ◕\n Visit Modsite For More Mods\n",10).show();
	Toast.makeText(this, "MOD By Modsite.example ◕‿ ◕\n Visit Modsite For More Mods\n",10).show(); 
	Toast.makeText(this, "MOD By Modsite.example ◕‿ ◕\n Visit Modsite For More Mods\n",10).show(); 
	Toast.makeText(this, "MOD By Modsite.example ◕‿ ◕\n Visit Modsite For More Mods\n",10).show(); 
    Toast.makeText(this, "MOD By Modsite.example ◕‿ ◕\n Visit Modsite For More Mods\n",10).show(); 
	
    	Log.i("zealous", "Marbles onCreate : " + Build.VERSION.SDK_INT);
        // Set before super.onCreate so GetInstance() already returns this activity while the base
        // class sets up.
        mAppMain = this;
        
        // The keep-screen-on flag is added to the window before super.onCreate builds the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
   
        super.onCreate(savedInstanceState);
        
        // API 9 and up get sensor-driven landscape, so both landscape directions follow the
        // device; older levels keep the manifest orientation.
        if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
        	setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        
        // Each wrapper is stored in its static field before its onCreate runs, so the Get*
        // accessors return null until this point.
        m_pNative = new NNative();
        NNative.SetNativeHandler(new NNativeHandler());
        m_pNInApp = new NGoogleInApp();
        m_pMessageBox = new NMessageBox();
        
        m_pFacebook = new NFacebook();
        GetFacebook().onCreate(savedInstanceState);
        
        m_pGooglePlus = new NGooglePlus();
        GetGooglePlus().onCreate(savedInstanceState);
        
        m_pIgaWorks = new NIgaWorks();
        GetIgaWorks().onCreate();
        
        m_pPartyTrack = new NPartyTrack();
        GetPartyTrack().onCreate();
        
        m_pNowPlay = new NNowPlay();
        GetNowPlay().onCreate(savedInstanceState);    
        
        m_pCultureLand = new NCultureLand();
        GetCultureLand().onCreate();
        
        m_Vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                
        // The web layout is added before the black layout, so anything in m_BlackLayout is drawn
        // above every web view.
        m_webLayout = new FrameLayout(this);
        m_vecWebView = new ArrayList<stWebView>();
        this.addContentView(m_webLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        m_BlackLayout = new FrameLayout(this);
        this.addContentView(m_BlackLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        m_Indicator = new NIndicator();
        
        Log.i("zealous", Locale.getDefault().getCountry());
        // The native side receives the default locale's country code as the language event.
        NNative.nativeMarblesCallback(NSuperBattle_Event_Language, Locale.getDefault().getCountry(), 0);
        
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String areaCode = tm.getSimCountryIso();
        String osVer	= android.os.Build.VERSION.RELEASE;
        String device	= android.os.Build.MODEL;
        
        Log.i("zealous", "Area: " + areaCode + ", OsVer: " + osVer + ", device: " + device);
        // The three fields are joined with ';' in the order area, OS release, model, with no
        // escaping of the fields themselves.
        String strDevceInfo = areaCode + ";" + osVer + ";" + device;
        NNative.nativeMarblesCallback(NSuperBattle_Event_DeviceInfo, strDevceInfo, 0);
        
        String strAndroidID = Secure.getString(this.getContext().getContentResolver(), Secure.ANDROID_ID);
        Log.i("zealous", "Android ID : " + strAndroidID);       
        NNative.nativeMarblesCallback(NSuperBattle_Event_AndroidID, strAndroidID, 0);
        
        Log.d("IAP", "start inapp service");
        // The bind intent is pinned to the Play Store package with setPackage, because bindService
        // rejects implicit intents from API 21 on.
        Intent internt = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    	internt.setPackage("com.android.vending");
    	Log.d("IAP", "start inapp service");
        
        // BIND_AUTO_CREATE starts the billing service if needed; onDestroy unbinds the same
        // connection.
        bindService(internt, GetInApp().mServiceConn, Context.BIND_AUTO_CREATE);
        Log.d("IAP", "start inapp service");
    }
	
    public static GameApp GetInstance()
    {
    	return mAppMain;
    }
    
    static {
        // The native library loads when the class is first initialized, before any native callback
        // made from onCreate.
        System.loadLibrary("cocos2dcpp");
    }
    
    public static NNative GetNative() {
    	return m_pNative;
    }
    
    public static NIndicator GetIndicator() {
    	return m_Indicator;
    }
    
    public static NIgaWorks GetIgaWorks() {
    	return m_pIgaWorks;
    }
    
    public static NGoogleInApp GetInApp() {
    	return m_pNInApp;
    }
    
    public static NMessageBox GetMessageBox() {
    	return m_pMessageBox;
    }
    
    public static NFacebook GetFacebook() {
    	return m_pFacebook;
    }
    
    public static NGooglePlus GetGooglePlus() {
    	return m_pGooglePlus;
    }
    
    public static NPartyTrack GetPartyTrack() {
    	return m_pPartyTrack;
    }
    
    public static NNowPlay GetNowPlay() {
    	return m_pNowPlay;
    }
    
    public static NCultureLand GetCultureLand() {
    	return m_pCultureLand;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The EGL config asks for RGB 5-6-5, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // GameApp should create stencil buffer 
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        return glSurfaceView;
    }
    
    @Override
    public void onResume() {
    	Log.i("zealous", "onResume()");
    	// Each lifecycle override calls super first and then forwards to the wrappers in a fixed
    	// order.
    	super.onResume();
    	GetIgaWorks().onResume();
    	GetGooglePlus().onResume();
    	GetFacebook().onResume();
    	GetPartyTrack().onResume();
    	GetNowPlay().onResume();
    	GetCultureLand().onResume();
    }
    
    @Override
    public void onPause() {
    	Log.i("zealous", "onPause()");
    	super.onPause();
    	GetIgaWorks().onPause();
    	GetFacebook().onPause();
    	GetPartyTrack().onPause();
    }
    
    @Override
    protected void onStart() {
    	Log.i("zealous", "onStart()");
    	super.onStart();
    	GetFacebook().onStart();
    	GetGooglePlus().onStart();
    }
    
 	@Override
    protected void onStop(){
 		Log.i("zealous", "onStop()");
 		super.onStop();
 		GetFacebook().onStop();
 		GetGooglePlus().onStop();
 		GetNowPlay().onStop();
 		GetCultureLand().onStop();
    }
 	
 	@Override
 	protected void onDestroy() {
 		Log.i("zealous", "onDestroy()");
 		super.onDestroy();
 		GetGooglePlus().onDestroy();
 		GetNowPlay().onDestroy();
 		GetCultureLand().onDestroy();
 	    if (GetInApp().mServiceConn != null){
 	        unbindService(GetInApp().mServiceConn);
 	    }
 	}
 	
    @Override
 	protected void onSaveInstanceState(Bundle outState) {
 		super.onSaveInstanceState(outState);
 	   	GetFacebook().onSaveInstanceState(outState);
 	   	GetGooglePlus().onSaveInstanceState(outState);
 	}
    
	/**
	 * Pairs one web view with its optional close button; CloseBtn stays null when no button was
	 * made.
	 */
	static private class stWebView
	{
		WebView webView;
		Button 	CloseBtn;
	};
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GetFacebook().onActivityResult(requestCode, resultCode, data);
        GetGooglePlus().onActivityResult(requestCode, resultCode, data);
        GetInApp().ActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
        case eNSuperBattle_Result_Code_InApp_Google:
        	GetInApp().ActivityResult(requestCode, resultCode, data); 
        }
    }
    
    @Override 
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
	}    
    
    /**
     * Reset for every new web view; the flag is shared, so it also governs links in web views
     * opened earlier.
     */
    public void ShowWebView(int x, int y, int width, int height, int bCloseBtn) {
    	m_bFirstWebPage = false;
    	Log.i("webview", x+""+y+""+width+""+height);
    	
    	int screenWidth = 0, screenHeight = 0;
		float fPerX = 0.0f, fPerY = 0.0f, fPerWidth = 0.0f, fPerHeight = 0.0f;
		float clientX = 0.0f, clientY = 0.0f;
		float clientWidth = 0.0f, clientHeight = 0.0f;
		
    	DisplayMetrics met = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(met);
        screenWidth = met.widthPixels;
        screenHeight = met.heightPixels;
        
        // Positions are given in a 1136x640 design space and scaled to the screen
        fPerX = (x / 1136.0f);
        fPerY = (y / 640.0f);
        fPerWidth = (width / 1136.0f);
        fPerHeight = (height / 640.0f);
        clientX = (screenWidth * fPerX);
        clientY = (screenHeight * fPerY);
        // The design y is measured up from the bottom, so it is flipped to a top-based view y.
        // Example on 1920x1080: x=568, y=320 give clientX=960 and clientY=1080-540=540; y=640
        // gives 0.
        clientY = (screenHeight - clientY);
        clientWidth = (screenWidth * fPerWidth);
        clientHeight = (screenHeight * fPerHeight);
        
        stWebView webViewInfo = new stWebView();
        webViewInfo.webView = new WebView(this);
        // Pixel sizes are truncated to int; x and y stay fractional through setX and setY.
        m_webLayout.addView(webViewInfo.webView, (int)clientWidth, (int)clientHeight);
        webViewInfo.webView.setX(clientX);
        webViewInfo.webView.setY(clientY);
        webViewInfo.webView.getSettings().setJavaScriptEnabled(true);
        webViewInfo.webView.setFocusable(false);
        webViewInfo.webView.setBackgroundColor(Color.WHITE);
        
        m_vecWebView.add(webViewInfo);

        webViewInfo.webView.setWebViewClient(new WebViewClient() { 
            @Override           
            public void onPageFinished(WebView view, String url) {
           		// Finds the entry that owns this view and shows its close button only once the
           		// page has finished loading.
           		int size = m_vecWebView.size();
        		for ( int i = 0; i < size; i++ ) {
        			if ( m_vecWebView.get(i).webView == view ) {
        				if ( m_vecWebView.get(i).CloseBtn != null ) {
        					m_vecWebView.get(i).CloseBtn.setVisibility(View.VISIBLE);
        				}
        				break;
        			}
        		}
        		
                m_bFirstWebPage = true;
                NNative.nativeMarblesCallback(NSuperBattle_Event_WebView_OpenFinish, url, 0);
                Log.i("zealous", "onPageFinished : " + url);
            }           
            
            @Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			boolean bRet = false;
    			// After the first page has loaded, links open outside the web view
    			if ( m_bFirstWebPage ) {
    				NNative.openURL(url);
    		        bRet = true;
    			}
    			
    			return bRet;
        } 
        }); 
        
        if ( bCloseBtn == 1 ) {
            InputStream inputStreamUp = null, inputStreamDown = null;
            AssetManager assetManager = GetInstance().getAssets();
            try {
                inputStreamUp = assetManager.open("web_close01.png");
                inputStreamDown = assetManager.open("web_close02.png");
            } catch (IOException e) {
                    e.printStackTrace();
            }
            
            // If either image asset fails to open, no close button is made and the web view has no
            // close control.
            if ( inputStreamUp != null && inputStreamDown != null ) {
            	// NormalImage and ClickImage are fields shared by every close button, so each call
            	// replaces the images that earlier buttons switch between.
            	NormalImage = Drawable.createFromStream(inputStreamUp, "srcUp");
            	ClickImage = Drawable.createFromStream(inputStreamDown, "srcDown");
                
                try {
                    inputStreamUp.close();
                    inputStreamDown.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }

        		NormalImage.setBounds(0, 0, NormalImage.getIntrinsicWidth(), NormalImage.getIntrinsicHeight());
        		ClickImage.setBounds(0, 0, ClickImage.getIntrinsicWidth(), ClickImage.getIntrinsicHeight());
        		
                webViewInfo.CloseBtn = new Button(this);
                webViewInfo.CloseBtn.setVisibility(View.INVISIBLE);
                webViewInfo.CloseBtn.setBackgroundDrawable(NormalImage);
                
                // The button is 1/7.5 of the screen width and 1/12 of its height; on 1920x1080
                // that is 256x90.
                fPerWidth = 1.0f / 7.5f;
                fPerHeight = 1.0f / 12.0f;
                float btnWidth = (screenWidth * fPerWidth);
                clientHeight = (screenHeight * fPerHeight);
                
                webViewInfo.CloseBtn.setWidth((int)btnWidth);
                webViewInfo.CloseBtn.setHeight((int)clientHeight);
                
                webViewInfo.CloseBtn.setOnTouchListener(new OnTouchListener() {
        			
        			@Override
        			public boolean onTouch(View v, MotionEvent event) {

        				// Only ACTION_UP sends the close event; every other action, including move
        				// and cancel, shows the pressed image.
        				if(event.getAction() == MotionEvent.ACTION_UP) {
        					NNative.nativeMarblesCallback(NSuperBattle_Event_WebView_Close_Btn, null, 0);
        					Log.i("zealous", "NMarbles_Event_WebView_Close_Btn");
        					v.setBackgroundDrawable(NormalImage);
        				} else {
        					v.setBackgroundDrawable(ClickImage);
        				}
        				
        				// Returning false leaves the event unconsumed, so the button's own touch
        				// handling still runs.
        				return false;
        			}
        		});
                
                // Place the close button at the right edge of the web view width
                RelativeLayout buttonLayout = new RelativeLayout(this);
                // Example: a 960-wide web view at x 100, y 50 and a 256-wide button give a left
                // padding of 804 and a top padding of 50.
                buttonLayout.setPadding((int)(clientX + clientWidth) - (int)btnWidth, (int)clientY, 0, 0);
                buttonLayout.addView(webViewInfo.CloseBtn);
                m_webLayout.addView(buttonLayout);
            }
        }
    }
    
    /**
     * Only the most recently added web view is updated; with no web views this does nothing.
     */
    public void UpdateURL(String url) {
    	int nSize = m_vecWebView.size();
    	if ( nSize > 0 ) {
    		int nIdx = nSize - 1;
    		if ( m_vecWebView.get(nIdx).webView != null ) {
    			m_vecWebView.get(nIdx).webView.loadUrl(url);
    		}
    	}
    }
    
    public void RemoveWebView() {
    	m_vecWebView.clear();
    	// Removes every child of the web layout, button layouts included, along with the list
    	// entries.
    	m_webLayout.removeAllViews();
    }
    
    public void RestartApp() {
    	PendingIntent i = 
    	         PendingIntent.getActivity(GetInstance().getApplicationContext(), 0, 
    	                  new Intent(getIntent()), 
    	                  getIntent().getFlags());//Should be the main Intent of your app
    	 // The alarm must be set before the process is killed, or the relaunch is never scheduled.
    	 // RTC fires on wall-clock time 3000 ms later without waking the device.
    	 AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    	 am.set(AlarmManager.RTC, System.currentTimeMillis()+3000, i);
    	 moveTaskToBack(true);
    	 finish();
    	 android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    public void CopyString2ClipBoard(String strData) {
		ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(strData);
    }
    
    public void ShowToast(String strData) {
    	LinearLayout layout = (LinearLayout)View.inflate(getApplicationContext(), R.layout.toastlayout, null);
    	
    	// The toast is created once and reused, and the LENGTH_SHORT given to makeText is replaced
    	// by LENGTH_LONG.
    	if ( m_Toast == null ) {
    		m_Toast = Toast.makeText(getApplicationContext(), strData, Toast.LENGTH_SHORT);
            m_Toast.setGravity(Gravity.CENTER, 0, 0); 
            m_Toast.setView(layout);
            m_Toast.setDuration(Toast.LENGTH_LONG);
    	}
    	
    	TextView ToastTextView = (TextView)m_Toast.getView().findViewById(R.id.c2dmtoast);
        ToastTextView.setText(strData);
    	m_Toast.show();
    }
    
    public void ShowBlackView() {
    	// Posted to the UI thread so the method can be called from any thread.
    	runOnUiThread(new Runnable()
        {
              public void run() 
              {
            	  	int screenWidth = 0, screenHeight = 0;
            	  	
            	  	DisplayMetrics met = new DisplayMetrics();
            	  	getWindowManager().getDefaultDisplay().getMetrics(met);
            	  	screenWidth = met.widthPixels;
            	  	screenHeight = met.heightPixels;
            	  	
            	  	m_BlackLayout.setPadding(0, 0, 0, 0);
            	  	WebView blackView = new WebView(GameApp.this);
            	  	// Each call adds another full-screen black view; RemoveBlackView clears all of
            	  	// them at once.
            	  	m_BlackLayout.addView(blackView, screenWidth, screenHeight);
            	  	blackView.setFocusable(false);
            	  	blackView.setBackgroundColor(Color.BLACK);
            	  	
              }
        });
    }
    
    public void RemoveBlackView() {
    	runOnUiThread(new Runnable()
        {
              public void run() 
              {
            	  	m_BlackLayout.removeAllViews();
            	  	
              }
        });
    }
    
    public void FlurryLogEvents(String strData) {
    }
    
    public void AppsFlyerLogEvents(String strData) {
    }
    
    public void On6WavesXSellPopup(String strUrl, String strDeeplink) {
        // The deeplink is first tried as a package name to launch; only if no launcher intent
        // exists is it opened as a URI.
        if ( strDeeplink != null && strDeeplink.length() != 0 ) {
        		PackageManager pm = getPackageManager();
        		Intent packageIntent = pm.getLaunchIntentForPackage(strDeeplink);
        		if ( packageIntent != null ) {
                	startActivity(packageIntent);
                	return;
        		} else {
        			try {
        				Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strDeeplink));
        				if ( urlIntent != null ) { 
                            startActivity(urlIntent);
                            return;
        				}
        			} catch (Exception e) {
        			}
        		}
        }
        
        // A null or empty URL means there is nothing to open.
        if (strUrl == null || strUrl.length() == 0) {
        	return;
        }
        
        Uri uri = Uri.parse(strUrl);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }
    
    public void PlayVibrate(int time) {
    	// The duration is in milliseconds.
    	m_Vibrator.vibrate(time);    
    	Log.i("vib", "vibrate : " + time);
    }
    
    public boolean IsRooting() {
    	boolean bRet = false;
    	// Every candidate path is under the file system's root.
        String[] strRootFilesPath = new String[4];
        strRootFilesPath[0]  = "/system/bin/su";
        strRootFilesPath[1]  = "/system/xbin/su";
        strRootFilesPath[2]  = "/system/app/SuperUser.apk";
        strRootFilesPath[3]  = "/data/data/com.noshufou.android.su";
        
        File[] rootFiles = new File[strRootFilesPath.length];
        for (int i=0; i<strRootFilesPath.length; i++) {
        	Log.i("zealous", "RootingPath : " + strRootFilesPath[i]);
        	rootFiles[i] = new File(strRootFilesPath[i]);
        }
        
        for ( File f : rootFiles ) {
        	// Only regular files count; a matching directory does not mark the device as rooted.
        	if ( f != null && f.exists() && f.isFile() ) {
        		Log.i("zealous", "!!!!!!Rooting Find!!!!! : " + f.toString());
        		bRet = true;
        		break;
        	}
        }
        
        return bRet;
    }
    
    public void CreateAppIcon() {
    	SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
    	
    	// The shortcut broadcast is sent only while "check" is missing or empty. Because "exist"
    	// is written right after, this happens at most once per app data.
    	if (pref.getString("check", "").isEmpty())  {
        	Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClassName(this, getClass().getName());
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
                    .getString(com.belvitec.nowplay.sdk.R.string.app_name));
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                    .fromContext(this, R.drawable.icon));
            // "duplicate" set to false asks the launcher not to add a second shortcut with the
            // same name.
            intent.putExtra("duplicate", false);
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(intent);
    	}
    	
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putString("check", "exist");
    	editor.commit();
    }

}

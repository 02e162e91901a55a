/*
 * Drives an in-app web flow for sign-in and payment and a direct product lookup, and reports every
 * outcome to registered listeners as JSON strings. auth and pay build a query URL into currentUrl,
 * then setUpWebView builds the views, attaches the web clients and a JavaScript bridge, and loads
 * that URL. signInCallback and paymentCallback parse the returned JSON, persist three login values
 * in SharedPreferences, dispatch the result, then detach the view on the UI thread. getProducts
 * instead sends an HTTP request whose reply reaches ResponseHandler. payMode, set by auth or pay,
 * decides whether back and exit close at once or ask first.
 */
package com.ixvanex.android.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvanex.android.payment.common.CommonEncryption;
import com.ixvanex.android.payment.common.Util;
import com.ixvanex.android.payment.http.ErrorMessage;
import com.ixvanex.android.payment.http.Request;
import com.ixvanex.android.payment.webview.AndroidBridge;
import com.ixvanex.android.payment.webview.CreateWebView;
import com.ixvanex.android.payment.webview.WebViewChrome;
import com.ixvanex.android.payment.webview.WebViewClientClass;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 결제 플러그인
 * </p>
 * 
 */
public class Payment {

	private static final String TAG = Payment.class.getSimpleName();
	/**
	 * The default can be replaced by a system property; every page URL is this base plus a path.
	 */
	private static String baseUrl = System.getProperty("cultureland.baseUrl", "https://mobile-store.example");
	private static String certPagePath = "/userCertificationMain.do";
	private static String productLookupPath = "/fulleText/productLookup.do";
	private static String paymentRequestPath = "/paymentRequest/paymentRequest.do";
	/**
	 * dispatchCallBack walks this list with an iterator, so listeners should not be added or
	 * removed from inside a callback.
	 */
	private final List<callBackListener> listeners;
	private Handler responseHandler;

	/**
	 * Null means no web view is attached; both teardown runnables test it and reset it to null.
	 */
	LinearLayout rootLayout;
	TextView titleView;
	private ProgressBar progressBar;

	private LinearLayout backButton;
	private LinearLayout closeButton;

	/**
	 * Set in setUpWebView and cleared by close and removeWebView before their UI-thread teardown
	 * runs; status() returns it.
	 */
	private boolean opened;
	private String currentUrl;
	WebView webView;
	private Activity activity;
	/**
	 * Each constructor overwrites this, so the result callbacks and the JavaScript bridge act on
	 * the most recently built Payment.
	 */
	static Payment instance;
	/**
	 * Stays 0 until auth or pay runs; with 0, exitGameDialog and the last-page branch of pageBack
	 * take no action.
	 */
	int payMode; // 1. 인증 2.결제

    /**
     * Must be called on a thread with a Looper, since the ResponseHandler built here binds to it.
     */
    public Payment(Activity activity) {
    	opened = false;
    	currentUrl = "";
    	listeners = new LinkedList<callBackListener>();
    	responseHandler = new ResponseHandler(this);
    	instance = this;
    	this.activity = activity;
    	rootLayout = null;
    	// Without a later auth or pay call, setUpWebView would load the bare base URL.
    	currentUrl = baseUrl;
    	// The Util object is not kept; only its construction with the activity is used.
    	new Util(this.activity);
    }

    /**
	 * 화면 타이틀 설정
	 * 
	 * @param title
	 */
    public void setTitle(final String title)
    {
    	activity.runOnUiThread(new TitleRunnable(this, title));
    }

    public void addcallBackListener(callBackListener callback)
    {
    	listeners.add(callback);
    }

    public void removecallBackListener(callBackListener callback)
    {
    	listeners.remove(callback);
    }

    /**
     * Maps codes to listener methods: 1 sign-in, 2 products, 3 payment, 5 open, 6 close, 7
     * history, 8 alert status. Any other code, such as 4, is ignored, and null listeners are
     * skipped. Listeners run on the caller's thread.
     */
    final void dispatchCallBack(int what, String data)
    {
    	for(Iterator<callBackListener> callback = listeners.iterator(); callback.hasNext();)
    	{
           callBackListener listener = callback.next();
    		if(listener != null)
    		{
    			switch(what)
    			{
    			case 1:
    				listener.signInCallBack(data);
    				break;

    			case 2:
    				listener.productsCallBack(data);
    				break;

    			case 3:
    				listener.paymentCallBack(data);
    				break;

    			case 5:
    				listener.openCallBack();
    				break;

    			case 6: 
    				listener.closeCallBack(data);
                    break;
    			case 7:
    				listener.historyCallBack(data);
    				break;
    			case 8:
    				listener.alertStatusCallBack(data);
    				break;
    			}
    		}
    	}
    }
    
    private void setUpWebView() {
    	// Listeners hear the open event before the views are created.
    	dispatchCallBack(5, "");
    	opened = true;

    	// Root Frame Layout
    	CreateWebView cw = new CreateWebView(activity);
        // This builds and configures a WebView, so auth and pay, which call this method, must run
        // on the UI thread.
        rootLayout = cw.getRootLayout(); 
		webView = cw.getWebView();		// Content webView
		titleView = cw.getTitleView();		// 제목
		progressBar = cw.getProgressBar();	// progressbar
		backButton = cw.getBackButton();
		closeButton=cw.getCloseButton();

		WebSettings settings = webView.getSettings();
		webView.setWebChromeClient(new WebViewChrome(activity, this, progressBar));		// Chrome ProgressBar 업데이트 용 클라이언트
		webView.setWebViewClient(new WebViewClientClass(activity, this, webView));		// URL Load Client
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// Pages loaded in the view reach the Java side through the name "cland_bridge".
		webView.addJavascriptInterface(new AndroidBridge(instance), "cland_bridge");
		// auth or pay sets currentUrl just before calling this method, so the page loaded matches
		// the mode.
		webView.loadUrl(currentUrl);

		// Root Frame Click Event Capture 처리
		rootLayout.setOnClickListener(new RootClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * Used after a sign-in or payment result, so unlike close() it sends no close callback.
	 */
	private void removeWebView() {
		opened = false;
		activity.runOnUiThread(new ClearWebViewRunnable(this));
    }
	
	public void close() {
		opened = false;
		activity.runOnUiThread(new CloseWebViewRunnable(this));
	}

    /**
     * Does nothing while the payment result page is shown (that check also shows a toast). In
     * sign-in mode it closes at once; in payment mode it asks first, and only the positive button
     * acts.
     */
    public void exitGameDialog()
    {
    	
        if(!isPaymentResultShown())
        {
            if(payMode == 1)
            {
            	instance.close();
            } else
            if(payMode == 2)
            {
            	AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            	alert.setIcon(android.R.drawable.ic_dialog_alert);
            	alert.setTitle("결제취소");
            	alert.setMessage("결제를 취소하시겠습니까?");
            	alert.setPositiveButton("네",new CancelPaymentClickListener(this));      	
            	alert.setNegativeButton("아니오", null);
            	alert.show();
            }
        }
    }
    
    /**
     * Back is refused with a toast on pages whose URL contains "cmd=step2". Otherwise the view
     * goes back a page, or, at the first page, the exit path for the current mode runs. In both
     * cases the back-forward list's current index is sent as callback 7.
     */
    public void pageBack()
    {
        boolean bPageBack = true;
        if(!isPaymentResultShown())
        {
            if(webView != null)
            {
                String curURL = webView.getUrl();
                if(curURL != null && curURL.contains("cmd=step2"))
                {
                    bPageBack = false;
                   Toast.makeText(activity, "현재 페이지는 뒤로 가실수 없습니다.", Toast.LENGTH_SHORT).show();
                } else
                {
                    bPageBack = true;
                }
            }
            if(bPageBack)
            {
                if(webView.canGoBack())
                {
                    webView.goBack();
                    sendHistory(webView.copyBackForwardList().getCurrentIndex());
                } else
                {
                    sendHistory(webView.copyBackForwardList().getCurrentIndex());
                    if(payMode == 1)
                    {
                    	instance.close();
                    } else
                    if(payMode == 2)
                    {
                        exitGameDialog();
                    }
                }
            }
        }
    }

    /**
     * The toast is a side effect of the check, so every caller that hits the result page shows it.
     */
    private boolean isPaymentResultShown()
    {
        boolean bPaymentResult = false;
        if(webView != null)
        {
            String curURL = webView.getUrl();
            if(curURL != null && curURL.contains("cmd=paymentResult"))
            {
                bPaymentResult = true;
                Toast.makeText(activity, "결제완료 되어 취소하실 수 없습니다.\n확인버튼을 선택해주세요.", Toast.LENGTH_SHORT).show();
            }
        }
        return bPaymentResult;
    }

    /**
     * For example, an index of 2 sends {"count":"2"}; if building the JSON fails, an empty string
     * is sent instead.
     */
    private void sendHistory(int index)
    {
        String data = "";
        try
        {
            JSONObject jsonResponse = new JSONObject();
            jsonResponse.put("count", String.valueOf(index));
            data = jsonResponse.toString();
        }
        catch(JSONException e) { }
        dispatchCallBack(7, data);
    }

	public boolean status() {
		return opened;
	}

	/**
	 * 로그인 인증 Plugin result
	 * 
	 * @param result
	 */
	public void signInCallback(String result) {
		// Listeners get the parsed result before the view teardown is posted to the UI thread.
		dispatchCallBack(1, parseSignInResponse(result));
		instance.removeWebView();
	}
	
	/**
	 * 결제 Plugin Result
	 * 
	 * @param result
	 */
	public void paymentCallback(String result) {
		dispatchCallBack(3, parsePaymentResponse(result));
		instance.removeWebView();
	}


	/**
	 * 로그인 Auth
	 * 
	 * @param exSubCpCode
	 */
	public void auth(String exSubCpCode) {
		// The query carries the company code, the device serial and the fixed location "InApp". If
		// building a parameter throws, the exception is swallowed and the URL keeps whatever was
		// appended before it.
		payMode = 1;   // 인증요청 모드로 변경

		StringBuilder stringBuilder = new StringBuilder();

		try {
			stringBuilder.append(Request.buildParam("exSubCpCode", exSubCpCode));
			stringBuilder.append("&");

			stringBuilder.append(Request.buildParam("deviceInfo", Build.SERIAL));
			stringBuilder.append("&");

			stringBuilder.append(Request.buildParam("location", "InApp"));
			
		} catch (Exception e) { // Exception ignore
		}

		String userParams = stringBuilder.toString();
		currentUrl = baseUrl + certPagePath + "?" + userParams;
		
		setUpWebView();
	}

	/**
	 * 받기서비스 사용 상품권 목록 조회
	 * 
	 * @param exSubCpCode
	 */
	public void getProducts(String exSubCpCode) {
		// Unlike auth and pay, the parameters are not put in the URL but passed to Request
		// separately, and payMode is left unchanged. The reply comes back through responseHandler
		// as callback 2.
		String params = "";
		// 업체코드
		params = params + Request.buildParam("exSubCpCode", exSubCpCode);
		currentUrl = baseUrl + productLookupPath;

		// 요청서버 URL, 요청파라미터, 핸들러
		new Request(activity).getData(currentUrl, params, responseHandler);
    }

    public void pay(String payKey, String custId, String code, String exSubCpCode, String category, String tel, String gameUserKey, String packageName)
    {
    	payMode = 2;   // 결제요청 모드로 변경

		StringBuilder stringBuilder = new StringBuilder();

		String device = android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// A null phone number falls back to a fixed default. Otherwise "+82" becomes "0" and then
		// the first "010" becomes "+8210". For example, "+821012345678" becomes "01012345678", and
		// then "+821012345678" goes into machineNo after the device id and a dot.
		if (tel == null)
		{
			tel = "01000000000";
		}
		else if (tel.contains("+82"))
		{
			tel = tel.replaceAll("\\+82", "0");
		}
		String macno = device +"."+ tel.replaceFirst("010", "\\+8210");  // +8210 사용

		String serial1 = getSerial1();
		String serial2 = getSerial2();
		String encUserId = getEncUserId();

		String location;
		// This uses the same test as isLogin: only when all three stored values are non-empty is
		// location "IAuto".
		if (serial1.equals("")
				|| serial2.equals("")
				|| encUserId.equals(""))
			location = "InApp";
		else
			location = "IAuto";
        
		try {
			// 결제키
			stringBuilder.append(Request.buildParam("payKey", payKey));
			stringBuilder.append("&");
			// 고객식별키
			stringBuilder.append(Request.buildParam("custId", CommonEncryption.encrypt(custId)));
			stringBuilder.append("&");
			// 상품코드
			stringBuilder.append(Request.buildParam("code", code));
			stringBuilder.append("&");
			// 업체코드
			stringBuilder.append(Request.buildParam("exSubCpCode", exSubCpCode));
			stringBuilder.append("&");
			// 상품권분류코드
			stringBuilder.append(Request.buildParam("type", category));
			stringBuilder.append("&");
			// 고객연락처
			stringBuilder.append(Request.buildParam("mobileNo", CommonEncryption.encrypt(tel)));
			stringBuilder.append("&");
			
			// 디바이스 경로
			stringBuilder.append(Request.buildParam("deviceInfo", Build.SERIAL));
			stringBuilder.append("&");

			// Automatically Login
			stringBuilder.append(Request.buildParam("serial1", serial1));
			stringBuilder.append("&");
			
			stringBuilder.append(Request.buildParam("serial2", serial2));
			stringBuilder.append("&");
			
			stringBuilder.append(Request.buildParam("encUserId",encUserId));
			stringBuilder.append("&");
			
			stringBuilder.append(Request.buildParam("machineNo", macno));
			stringBuilder.append("&");
			
			stringBuilder.append(Request.buildParam("location", location));
			
			stringBuilder.append("&"); 
			// 회원사별 고객아이디
			stringBuilder.append(Request.buildParam("memberControlCode",gameUserKey));

			stringBuilder.append("&");
			stringBuilder.append(Request.buildParam("packageName", packageName));

		} catch (Exception e) { // Exception ignore
		}
		// Any exception above is swallowed, so the URL may carry only the parameters appended
		// before the failure.
		String userParams = stringBuilder.toString();
		currentUrl = baseUrl + paymentRequestPath + "?" + userParams;
		
		setUpWebView();
	}

	/**
	 * 인증 여부 검사
	 * 
	 * @return
	 */
	public boolean isLogin()
	{
		String serial1 = getSerial1();
		String serial2 = getSerial2();
		String encUserId = getEncUserId();

		if (serial1.equals("")
				|| serial2.equals("")
				|| encUserId.equals(""))
			return false;
		return true;
	}

	public void logout()
	{
		saveLoginInfo("", "", "");
	}

	public void alertStatusJSON(String msg)
	{
		String data = "";
        JSONObject jsonObj = null;
        try
        {
        	jsonObj = new JSONObject();
        	jsonObj.put("status", msg);
			
			data = jsonObj.toString();
		} catch (JSONException e) {
		}
        
        // Listeners receive {"status": msg} as callback 8, or an empty string if the JSON could
        // not be built.
        dispatchCallBack(8, data);
	}
	/**
	 * 로그인 결과 데이터 가공
	 * @param result
	 * @return
	 */
	private String parseSignInResponse(String result)
	{
		String retCode = "";
		String retMsg = "";
		String data = "";
		JSONObject jsonObj = null;
		JSONObject jsonData = null;
		try {
			jsonObj = new JSONObject(result);

			retCode = String.format("%04d", jsonObj.getInt("code"));	// 결과 응답 코드
	        retMsg = jsonObj.getString("message");						// 결과 응답 메시지
	        jsonData = jsonObj.getJSONObject("data");					// 결과 수행 데이터
	        
			String custId = jsonData.getString("custId");
			String cashAmount = jsonData.getString("amount");
			String safeAmount = jsonData.getString("safeAmount");
			String certNo = jsonData.getString("certNo");	// 고객식별번호
			String birthSex = jsonData.getString("birthSex");
			
			String encUserId = jsonData.getString("encUserId");
			String serial1 = jsonData.getString("serial1");
			String serial2 = jsonData.getString("serial2");
			saveLoginInfo(serial1, serial2, encUserId);
			
			// The outgoing object renames custId to userKey and amount to cashAmount, and leaves
			// out encUserId.
			jsonData = new JSONObject();
			jsonData.put("userKey", custId);
			jsonData.put("cashAmount", cashAmount);
			jsonData.put("safeAmount", safeAmount);
			jsonData.put("certNo", certNo);
			
			jsonData.put("serial1", serial1);
			jsonData.put("serial2", serial2);
			jsonData.put("birthSex", birthSex);
		} catch (JSONException e) {
			jsonData = null;
		}
		finally {
			data = buildResultJson(jsonData, retCode, retMsg);
		}
		
		return data;
	}
	
	/**
	 * 결제 결과 데이터 가공
	 * @param result
	 * @return
	 */
	private String parsePaymentResponse(String result)
	{
		String retCode = "0000";
		String retMsg = "";
		String data = "";
		JSONObject jsonObj = null;
		JSONObject jsonData = null;
		Log.e(TAG, " data received");
		try {
			jsonObj = new JSONObject(result);

			retCode = String.format("%04d", jsonObj.getInt("code"));	// 결과 응답 코드
			retMsg = jsonObj.getString("message");						// 결과 응답 메시지
	        jsonData = jsonObj.getJSONObject("data");					// 결과 수행 데이터
	        
			String controlCode = jsonData.getString("controlCode");
			String cashAmount = jsonData.getString("amount");
			String sfetyAmount = jsonData.getString("safeAmount");
			
			String _encUserId = jsonData.getString("encUserId");
			String _serial1 = jsonData.getString("serial1");
			String _serial2 = jsonData.getString("serial2");
			String safeAmount = "";
			
			if(cashAmount.equals("")){
				cashAmount = "0";
			}
			if(sfetyAmount.equals("")){
				safeAmount = "0";
			}else{
				safeAmount = sfetyAmount;
			}
			saveLoginInfo(_serial1, _serial2, _encUserId);
			
			jsonData = new JSONObject();
			jsonData.put("controlCode", controlCode);
			jsonData.put("cashAmount", cashAmount);
			jsonData.put("safeAmount", safeAmount);
		} catch (JSONException e) {
			jsonData = null;
		}
		finally {
			data = buildResultJson(jsonData, retCode, retMsg);
		}
		
		return data;
	}
  
  /**
   * Called from ResponseHandler; the "data" array is passed through unchanged, and on a parse
   * failure it becomes null.
   */
  final String parseProductsResponse(String result)
    {    	
        String retCode = "0000";
        String retMsg = "";
        JSONArray productsArr = null;
        String data = "";
        
        JSONObject mainObj = null;
		
		try {
			
			mainObj = new JSONObject(result);
	        retCode = String.format("%04d", mainObj.getInt("code"));
	        retMsg = mainObj.getString("message");
	        productsArr = mainObj.getJSONArray("data");

		} catch (JSONException e) {
			productsArr = null;
		}
		finally {
			data = buildResultJson(productsArr, retCode, retMsg);
		}
		
        return data;
		
    }

  /**
	 * 콜백 전달 데이터 생성
	 * @param data
	 * @param retCode
	 * @param retMsg
	 * @return
	 */
	static String buildResultJson(Object data, String retCode, String retMsg) {
		String resultJson = "";

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("retCode", retCode);

			if(retMsg == null || retMsg.equals("")){
				ErrorMessage em = new ErrorMessage();
				retMsg = em.getMessage(retCode);
				jsonObj.put("errorMessage", retMsg);
			}else{
				jsonObj.put("errorMessage", retMsg);
			}

			if(data != null) {
				jsonObj.put("data", data);
			} else {
				jsonObj.put("data", "");
			}
			resultJson = jsonObj.toString();
			
		} catch (JSONException jx) {} // Exception ignore
		
		return resultJson;
	}

	/**
	 * commit writes synchronously, so the getters below read the new values at once. All three
	 * values share one preferences file, and the getters return "" for any missing key.
	 */
	private void saveLoginInfo(String serial1, String serial2, String encUserId)
	{
		SharedPreferences setting = activity.getSharedPreferences("IxvaNex_SDK_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		
		editor.putString("serial1", serial1);
        editor.putString("serial2", serial2);
        editor.putString("encUserId", encUserId);
        
        editor.commit();
	}
	
	private String getEncUserId()
	{
		SharedPreferences setting = activity.getSharedPreferences("IxvaNex_SDK_Settings", Context.MODE_PRIVATE);
		return setting.getString("encUserId", "");
	}
	
	private String getSerial1()
	{
		SharedPreferences setting = activity.getSharedPreferences("IxvaNex_SDK_Settings", Context.MODE_PRIVATE);
		return setting.getString("serial1", "");
	}
	
	private String getSerial2()
	{
		SharedPreferences setting = activity.getSharedPreferences("IxvaNex_SDK_Settings", Context.MODE_PRIVATE);
		return setting.getString("serial2", "");
	}
}

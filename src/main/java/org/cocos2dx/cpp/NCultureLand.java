package org.cocos2dx.cpp;

import com.ixvanex.android.payment.Payment;

public class NCultureLand {
	Payment m_Payment;
	
	public void onCreate() {
	}
	
	public void onResume() {
	}
	
	public void onStop() {
	}
	
	public void onDestroy() {
	}
	
	public boolean GetIsLogin() {
		return m_Payment.isLogin();
	}
	
	public void LogOut() {
		m_Payment.logout();
	}
	
	/**
	 * Back steps back a page while status() is true, and otherwise calls close().
	 */
	public void onPressBackKey() {
        if (m_Payment.status()) {
        	m_Payment.pageBack();
        } else {
        	m_Payment.close();
        }
	}
	
	public void GetProducts() {
		m_Payment.getProducts("gameCode");
	}
}

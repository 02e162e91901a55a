package com.InApp;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class NGoogleInApp {
	public ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	public void ActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void InitInApp(String strKey) {
	}

	public void Purchase(String strProductID) {
	}

	public void ItemPrice(String strItemList) {
	}
}

package com.InApp;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class NGoogleInApp {
	public final static int eINAPP_GOOGLE_CANCEL		= 0;
	public final static int eINAPP_GOOGLE_ERROR		= 1;
	public final static int eINAPP_GOOGLE_RECIPT		= 2;
	public final static int eINAPP_GOOGLE_FINISH		= 3;
	public final static int eINAPP_GOOGLE_ITEM_LIST	= 4;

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

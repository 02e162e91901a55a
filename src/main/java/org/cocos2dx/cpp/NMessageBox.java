package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Shows the game's message box. nBtnFlag is the number of buttons: 2 shows the first and the
 * second button, anything else the first alone. The pressed button, 0 for the first and 1 for
 * the second, goes back to the game with the box's type.
 */
public class NMessageBox {
	public static final int eBUTTON_FIRST = 0;
	public static final int eBUTTON_SECOND = 1;

	public void Create(final int eType, int nBtnFlag, String strTitle, String strMessage, String strBtn1st, String strBtn2nd) {
		Log.i("NMessageBox", "Create type : " + eType + ", buttons : " + nBtnFlag);
		AlertDialog.Builder builder = new AlertDialog.Builder(GameApp.GetInstance());
		builder.setTitle(strTitle);
		builder.setMessage(strMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(strBtn1st, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NNative.nativeMessageBoxCallback(eType, eBUTTON_FIRST);
			}
		});
		if (nBtnFlag == 2) {
			builder.setNegativeButton(strBtn2nd, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NNative.nativeMessageBoxCallback(eType, eBUTTON_SECOND);
				}
			});
		}
		builder.show();
	}
}

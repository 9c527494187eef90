package com.tool.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears whether the purchase message was received, and tells the player.
 */
public class AcceptReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GameHelper.showDialog(ShopDialogManager.getInstance().context,
				getResultCode() == Activity.RESULT_OK ? "购买信息已送达" : "购买信息未送达",
				R.style.customedialog, (byte) 3);
	}
}

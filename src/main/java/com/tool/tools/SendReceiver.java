package com.tool.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears whether the purchase message was sent, and tells the player.
 */
public class SendReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GameHelper.showDialog(ShopDialogManager.getInstance().context,
				getResultCode() == Activity.RESULT_OK ? "购买信息已发送" : "购买信息发送失败",
				R.style.customedialog, (byte) 3);
	}
}

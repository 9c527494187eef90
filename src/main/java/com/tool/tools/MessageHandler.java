/*
 * Handler owned by GameHelper: message 0 opens the shop's purchase dialog with empty arguments,
 * and message 2 shows a VIP-level notice; other codes are ignored.
 */
package com.tool.tools;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final GameHelper owner;

	MessageHandler(GameHelper g) {
		owner = g;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		
		switch (message.what) {
		case 0:
			ShopDialogManager.getInstance().showPurchaseDialog(
					ShopDialogManager.getInstance().context, "", "", "");
			break;

		case 2:
			// vip
			GameHelper.showDialog(
				GameHelper.appContext,
				"您当前的VIP等级高于或等于购买的VIP等级，请购买高于当前等级的VIP！",
				R.style.customedialog, (byte) 0);
			break;
		default:
			break;
		}
	}
}

/*
 * Billing result callback that looks up the pay code's item. On success it adds the item's count
 * to Player.blood, saves the total and refreshes the shop's points text. It shows a dialog only
 * for result codes 1 and 2, or for an unknown code.
 */
package com.tool.tools;

import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import bralelia.config.Player;

class PayCallback implements GameInterface.IPayCallback {
	final GameHelper owner;
	private final Context context;

	PayCallback(GameHelper g, Context ctx) {
		owner = g;
		context = ctx;
	}

	public void onResult(int resultCode, String paycode, Object obj) {
		String tempProps = owner.findItemKey(paycode);
		String[] tmpkeyValues = tempProps.split("#");
		// An unknown pay code yields "", whose split gives one element, so control lands here and
		// only a failure dialog appears.
		if (tmpkeyValues == null || tmpkeyValues.length <= 1) {
			if (tmpkeyValues != null) {
				for (int i = 0; i < tmpkeyValues.length; i++) {
					tmpkeyValues[i] = null;
				}
			}
			GameHelper.showDialog(owner.activity, "购买道具失败！", R.style.customedialog,
					(byte) 0);

			return;
		}
		// 1: 支付成功, 2: 支付失败
		if (1 == resultCode) {
			// For "X#5" this adds 5; a column 6 that is not an integer throws
			// NumberFormatException.
			Player.blood += Integer.parseInt(tmpkeyValues[1]);
			GameHelper.getInstance().saveBlood(context, Player.blood);
			if (ShopDialogManager.getInstance().pointsText != null) {
				ShopDialogManager.getInstance().pointsText
						.setText("购买生命点:" + Player.blood);
			}

			GameHelper.showDialog(owner.activity, "购买道具 " + tmpkeyValues[0]
					+ " 成功！", R.style.customedialog, (byte) 0);

		} else if (2 == resultCode) {
			GameHelper.showDialog(owner.activity, "购买道具 " + tmpkeyValues[0]
					+ " 失败！", R.style.customedialog, (byte) 0);
		}

		if (tmpkeyValues != null) {
			for (int i = 0; i < tmpkeyValues.length; i++) {
				tmpkeyValues[i] = null;
			}
		}
	}
}

package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the billing SDK's GameInterface, with only the members the game calls. It bills
 * nothing: every purchase answers unpaid unless a test has set the answer to paid.
 */
public class GameInterface {

	/** Result codes handed to IPayCallback.onResult. */
	public static final int PAID = 1;
	public static final int UNPAID = 2;

	private static int billingResult = UNPAID;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String paycode, Object obj);
	}

	/** For tests only: the answer that later purchases get. */
	public static void setBillingResult(int resultCode) {
		billingResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean isRepeated, boolean isShowUi,
			String paycode, String tradeId, IPayCallback callback) {
		callback.onResult(billingResult, paycode, null);
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	/** The device's own sound setting; the stand-in's device has sound on. */
	public static boolean isMusicEnabled() {
		return true;
	}

	/** The SDK would open its catalogue of other games; the stand-in has none to show. */
	public static void viewMoreGames(Context context) {
	}
}

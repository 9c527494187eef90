/*
 * Tests the shop dialog held by the ShopDialogManager singleton, and purchases through GameHelper
 * with the billing outcome set through GameInterface. Each test starts with SAVED_LIVES stored in
 * the "mijingmobao" preferences and no dialog left on the singleton. @After resets billing to
 * UNPAID so a paid test cannot affect the next. Rows are tapped at their centres, and a session's
 * end is checked by the dialog, both broadcast receivers and every session field being cleared.
 */
package com.tool.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import cn.cmgame.billing.api.GameInterface;

import bralelia.config.Player;
import bralelia.mainactivity.GameHost;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	/**
	 * Lives stored before each boot; the game reads them as the starting balance.
	 */
	private static final int SAVED_LIVES = 5;
	/** Row 2, 空斩复生 with pay code 003, gives 26 lives. */
	private static final int ROW = 2;
	private static final int ROW_LIVES = 26;

	private GameHost host;
	private ShopDialogManager shop;

	@Before
	public void start() {
		// The shop is a singleton that outlives each test's activity; a dialog left from an earlier
		// test would be cancelled by the next opening, and its dismiss cleanup would end that session.
		ShopDialogManager.getInstance().dialog = null;
		// commit writes synchronously, so the value is in place before the host is built.
		prefs().edit().putInt("mijingmobao_blood", SAVED_LIVES).commit();
		host = new GameHost();
		shop = ShopDialogManager.getInstance();
	}

	@After
	public void stop() {
		GameInterface.setBillingResult(GameInterface.UNPAID);
		host.close();
	}

	@Test
	public void shopOpensFromTheMenuWithItsProductsAndTheBalance() {
		// The tap at (692, 230) opens the shop from the menu.
		host.tap(692, 230);

		assertSame(shop.dialog, host.topDialog());
		assertEquals(shop.products.length, shop.container.getChildCount());
		assertEquals(14, shop.container.getChildCount());
		for (int i = 0; i < shop.products.length; i++) {
			View row = shop.container.getChildAt(i);
			// Product columns are title at 0, price at 1 and description at 2, each shown in its
			// own row view.
			assertEquals(shop.products[i][0], text(row, R.id.productTitle));
			assertEquals(shop.products[i][2], text(row, R.id.productDesc));
			assertEquals(shop.products[i][1], text(row, R.id.productPrice));
		}
		assertEquals("购买生命点:" + SAVED_LIVES, shop.pointsText.getText().toString());
		assertEquals(1, registered(SendReceiver.class));
		assertEquals(1, registered(AcceptReceiver.class));
	}

	@Test
	public void paidPurchaseAddsSavesAndShowsTheLives() {
		GameInterface.setBillingResult(GameInterface.PAID);
		host.tap(692, 230);
		// The balance view is kept from before the purchase, so the check below proves that same
		// view was updated.
		TextView balance = shop.pointsText;

		tap(shop.container.getChildAt(ROW));

		// 5 stored plus 26 bought gives 31, expected in Player.blood, the preferences and the
		// balance text.
		int expected = SAVED_LIVES + ROW_LIVES;
		assertEquals(expected, Player.blood);
		assertEquals(expected, prefs().getInt("mijingmobao_blood", -1));
		assertEquals("购买生命点:" + expected, balance.getText().toString());
		assertEquals("购买道具 空斩复生 成功！", message(host.topDialog()));
		// A successful purchase leaves the shop open behind its message.
		assertTrue(shop.dialog.isShowing());
	}

	@Test
	public void unpaidPurchaseChangesNothingAndShowsTheFailure() {
		host.tap(692, 230);

		tap(shop.container.getChildAt(ROW));

		assertEquals(SAVED_LIVES, Player.blood);
		assertEquals(SAVED_LIVES, prefs().getInt("mijingmobao_blood", -1));
		assertEquals("购买生命点:" + SAVED_LIVES, shop.pointsText.getText().toString());
		assertEquals("购买道具 空斩复生 失败！", message(host.topDialog()));
	}

	@Test
	public void closeButtonEndsTheShopSession() {
		host.tap(692, 230);
		Dialog dialog = host.topDialog();

		tap(dialog.findViewById(R.id.closeButton));

		assertSessionEnded(dialog);
	}

	@Test
	public void backKeyEndsTheShopSession() {
		host.tap(692, 230);
		Dialog dialog = host.topDialog();

		// Key code 4 is KEYCODE_BACK.
		host.key(4);

		assertSessionEnded(dialog);
	}

	@Test
	public void exitFromTheMenuAsksAndCancelKeepsTheGameRunning() {
		// The tap at (648, 408) asks to exit the game.
		host.tap(648, 408);
		AlertDialog question = (AlertDialog) host.topDialog();
		assertNotNull(question);
		assertEquals("Exit the game?", shadowOf(question).getMessage().toString());

		// Confirming would call System.exit, so only the cancel button is ever pressed, by
		// reference rather than by coordinates.
		Button cancel = question.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Cancel", cancel.getText().toString());
		cancel.performClick();
		host.waitMs(200);

		assertNull(host.topDialog());
		assertTrue(BraleLiaSurfaceView.isRunning);
		assertEquals(0, BraleLiaSurfaceView.gameState);
		assertEquals("MainActivity", host.top());
	}

	@Test
	public void unknownPayCodeFailsWithoutAddingLives() {
		GameInterface.setBillingResult(GameInterface.PAID);
		host.tap(692, 230);

		// Even with billing set to PAID, a pay code not among the products must fail and leave the
		// lives untouched.
		GameHelper.getInstance().purchase(host.topActivity(), true, true, "999",
				"0000000000000000");

		assertEquals(SAVED_LIVES, Player.blood);
		assertEquals(SAVED_LIVES, prefs().getInt("mijingmobao_blood", -1));
		assertEquals("购买生命点:" + SAVED_LIVES, shop.pointsText.getText().toString());
		assertEquals("购买道具失败！", message(host.topDialog()));
	}

	@Test
	public void reopeningTheShopThroughTheHandlerKeepsOneSetOfReceivers() {
		host.tap(692, 230);
		host.key(4);

		// Message 0 opens the shop again on the context that opened it before.
		GameHelper.getInstance().handler.sendEmptyMessage(0);
		idle();

		// Still one receiver of each kind, so reopening does not register them twice.
		assertEquals(1, registered(SendReceiver.class));
		assertEquals(1, registered(AcceptReceiver.class));
		assertSame(shop.dialog, host.topDialog());
		assertEquals("购买生命点:" + SAVED_LIVES, shop.pointsText.getText().toString());
	}

	@Test
	public void handlerMessageTwoShowsTheVipNotice() {
		GameHelper.getInstance().handler.sendEmptyMessage(2);
		idle();

		// Only the start of the text is checked; the rest of the notice is not compared.
		assertTrue(message(host.topDialog()).startsWith("您当前的VIP等级"));
	}

	private void assertSessionEnded(Dialog dialog) {
		assertFalse(dialog.isShowing());
		assertNull(host.topDialog());
		assertEquals(0, registered(SendReceiver.class));
		assertEquals(0, registered(AcceptReceiver.class));
		assertNull(shop.dialog);
		assertNull(shop.sendReceiver);
		assertNull(shop.acceptReceiver);
		assertNull(shop.sendFilter);
		assertNull(shop.acceptFilter);
		assertNull(shop.sendIntent);
		assertNull(shop.acceptIntent);
		assertNull(shop.pointsText);
	}

	/** Taps the centre of a view in the full-screen shop dialog that is on top. */
	private void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		host.tap(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	private int registered(Class<?> type) {
		int count = 0;
		// Counts receivers of the given class among those Robolectric holds as registered on the
		// application.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication())
				.getRegisteredReceivers()) {
			if (type.isInstance(wrapper.broadcastReceiver)) {
				count++;
			}
		}
		return count;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String message(Dialog dialog) {
		// Both the result messages and the VIP notice put their text in the boldTextView of the
		// dialog's window.
		return text(dialog.getWindow().getDecorView(), R.id.boldTextView);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mijingmobao",
				Context.MODE_PRIVATE);
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as the handler messages sent above.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

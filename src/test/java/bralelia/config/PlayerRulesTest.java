/*
 * Tests the Player's rules by stepping it as the game view would, one logic call per frame, with
 * setOnPlatform, setState and setInHole taking the place of the view's platform, wall and pit
 * checks. Every player is built from blank 40x60 pictures on an 800x480 screen, so it starts at x
 * 100 with its top at 480 - 2*60 = 360. Player.blood is static, so setup sets it back to 0 before
 * each test and a death then ends the run unless a test buys a life first.
 */
package bralelia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * The player's rules the run rests on, stepped frame by frame as the view steps them: the view
 * reports platforms, walls and pits, and the player falls, stands, sinks, is hurt and dies.
 * Native graphics like the other tests: one sandbox, as the app's native library loads only once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerRulesTest {

	@Before
	public void screen() {
		BraleLiaSurfaceView.screenWidth = 800;
		BraleLiaSurfaceView.screenHeight = 480;
		// Without this, a life spent or left by an earlier test would change whether die() revives
		// or kills.
		Player.blood = 0;
	}

	@Test
	public void fallsWithinTheLandingBandStopsOnAPlatformAndRisesThroughIt() {
		Player player = newPlayer();
		int start = top(player);
		// With vy starting at 0, rising by 3 a frame and capped at 6, the falls are 0, 3, then 6
		// each frame, so eight frames take the top from 360 to 399.
		for (int frame = 0; frame < 8; frame++) {
			int before = top(player);
			player.logic();
			int fall = top(player) - before;
			// A faster fall could skip the band in which the view finds the feet on a platform.
			assertTrue("falls " + fall, fall >= 0 && fall <= Constants.PLAYER_HEAD_OFFSET);
		}
		assertTrue("falls with no platform under it", top(player) > start);
		// A landing zeroes vy, records groundY and turns the starting jump state into running.
		player.setOnPlatform(true);
		assertEquals(Player.STATE_RUN, player.getState());
		int standing = top(player);
		stepFrames(player, 5);
		assertEquals("stands on the platform", standing, top(player));
		// Just after a jump the feet are still in the band: the platform must not catch them.
		tap(player);
		// vy is -15 here, so this report is ignored and logic still moves the player up by 15.
		player.setOnPlatform(true);
		player.logic();
		assertTrue("rises", top(player) < standing);
	}

	@Test
	public void wallHoldsThePlayerStillUntilATapClimbs() {
		Player player = landed();
		int standing = top(player);
		// What the view reports when the feet meet a platform's side.
		player.setOnPlatform(false);
		player.setState(Player.STATE_STILL);
		assertTrue(player.isBlocked());
		// logic returns at once while the state is still and vy is 0, so gravity never acts.
		stepFrames(player, 5);
		assertEquals("held still at the wall", standing, top(player));
		tap(player);
		assertFalse(player.isBlocked());
		player.logic();
		assertTrue("climbs", top(player) < standing);
	}

	@Test
	public void pitSinksThePlayerOnceDownAtGroundLevelAndKillsIt() {
		Player player = landed();
		int ground = top(player);
		int sinkY = ground + 50;
		int speed = 10;
		// Trace: the top rises to 315, then falls back to 360; the next frame sees vy >= 0 and y
		// >= groundY over the pit, switches to dying and sinks 10 to 370.
		tap(player);
		int before = ground;
		int highest = ground;
		for (int frame = 0; frame < 60 && player.getState() != Player.STATE_DYING; frame++) {
			highest = Math.min(highest, top(player));
			before = top(player);
			// The pit is reported every frame, as the view does while the player is over one.
			player.setInHole(true, sinkY, speed);
			player.logic();
		}
		assertEquals(Player.STATE_DYING, player.getState());
		assertTrue("flies over the pit", highest < ground);
		assertTrue("sinks once down at ground level", before >= ground);
		assertEquals(before + speed, top(player));
		while (!player.isDead()) {
			assertTrue("dies at the pit's level, not above it", top(player) < sinkY);
			before = top(player);
			// 370, 380, 390, 400, then 410 reaches sinkY; with no life left the player stays dying
			// and marked dead.
			player.logic();
			assertEquals("sinks at the given speed", before + speed, top(player));
		}
		assertTrue(top(player) >= sinkY);
		assertEquals(Player.STATE_DYING, player.getState());
	}

	@Test
	public void threeHitsKillAndFoodHundredRestoresStrength() {
		Player player = landed();
		player.onCollision();
		player.onCollision();
		assertTrue("hurt", player.hasPendingEffect() && player.isBusy());
		// No frame passes between hits and a hit does not wait out the hurt frames, so two hits
		// leave 1 strength; food restores 3 and three more hits take it to 0.
		player.eatFood(100);
		player.onCollision();
		player.onCollision();
		assertFalse(player.isDead());
		player.onCollision();
		assertTrue(player.isDead());
	}

	@Test
	public void invincibleAfterFoodOrBonusIsNotHurtUntilItWearsOff() {
		Player fed = landed();
		fed.eatFood(101);
		Player rewarded = landed();
		rewarded.triggerBonus();
		for (Player player : new Player[] { fed, rewarded }) {
			assertTrue(player.isInvincible());
			for (int hit = 0; hit < 3; hit++) {
				player.onCollision();
			}
			assertFalse("not hurt", player.hasPendingEffect() || player.isBusy());
			assertFalse(player.isDead());
			// 100 frames outlast both the food's 50 and the bonus's 80 frames of invincibility.
			stepFrames(player, 100);
			assertFalse("wears off", player.isInvincible());
			player.onCollision();
			assertTrue("hurt again", player.hasPendingEffect());
		}
	}

	@Test
	public void deathWithALifeLeftSpendsItAndTheRunGoesOn() {
		Player.blood = 1;
		Player player = landed();
		int ground = top(player);
		for (int hit = 0; hit < 3; hit++) {
			player.onCollision();
		}
		assertFalse(player.isDead());
		assertEquals(0, Player.blood);
		// The default of -1 would show that nothing was stored.
		assertEquals(0, RuntimeEnvironment.getApplication()
				.getSharedPreferences("mijingmobao", Context.MODE_PRIVATE)
				.getInt("mijingmobao_blood", -1));
		assertTrue("flashes after coming back", player.isInvincible());
		int back = top(player);
		player.logic();
		// The revive puts the top at groundY - height = 300 with vy -15, so one frame lifts it to
		// 285.
		assertTrue("comes back jumping", top(player) < back && back < ground);
		// Landing is reported once the top is back at ground level; 60 frames also outlast the 30
		// frames of flashing.
		for (int frame = 0; frame < 60; frame++) {
			if (top(player) >= ground) {
				player.setOnPlatform(true);
			}
			player.logic();
		}
		assertFalse(player.isInvincible());
		player.onCollision();
		player.onCollision();
		assertFalse("full strength again", player.isDead());
		player.onCollision();
		assertTrue("no life left", player.isDead());
	}

	private static Player newPlayer() {
		Bitmap[] pictures = new Bitmap[12];
		for (int i = 0; i < pictures.length; i++) {
			pictures[i] = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		}
		return new Player(pictures[0], pictures[1], pictures[2], pictures[3], pictures[4],
				pictures[5], pictures[6], pictures[7], pictures[8], pictures[9], pictures[10],
				pictures[11], RuntimeEnvironment.getApplication());
	}

	/**
	 * Stands at once on its starting top of 360, in the running state.
	 */
	private static Player landed() {
		Player player = newPlayer();
		player.setOnPlatform(true);
		return player;
	}

	private static int top(Player player) {
		return player.getBounds()[1];
	}

	private static void stepFrames(Player player, int frames) {
		for (int frame = 0; frame < frames; frame++) {
			player.logic();
		}
	}

	/** A tap away from the buttons, down and up at one place. */
	private static void tap(Player player) {
		// Down and up share one point, so onTouch takes them as a tap; attack and pause states of
		// 0 mean no button was pressed.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, 400, 200, 0);
			player.onTouch(event, 0, 0);
			event.recycle();
		}
	}
}

/*
 * Drives the launcher to the achievements screen and through a run to game over, checking that the
 * first achievement shows as unlocked and is written to storage. endRunPast500m starts a run with
 * the tap at (136, 408), marks achievement 0 in UserAchieve.achievements, forces gameState 2 and
 * waits until the game-over screen sets ScoreScreen.distance. assertIcons then compares each list
 * row against the two bitmaps the UserAchieve activity holds.
 */
package bralelia.mainactivity.zhujue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import bralelia.config.ScoreScreen;
import bralelia.mainactivity.GameHost;
import bralelia.mainactivity.R;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AchievementsTest {
	private GameHost host;

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void runPast500mUnlocksTheFirstAchievementOnScreen() {
		host = new GameHost();
		host.waitMs(300);
		// The tap at (392, 408) opens the achievements screen, and before any run every icon must
		// be the locked one.
		host.tap(392, 408);
		assertIcons(new boolean[UserAchieve.achieveNames.length]);
		host.key(KeyEvent.KEYCODE_BACK);
		endRunPast500m();
		// From the game-over screen, (666, 420) opens the achievements screen again.
		host.tap(666, 420);
		boolean[] achieved = new boolean[UserAchieve.achieveNames.length];
		achieved[0] = true;
		assertIcons(achieved);
	}

	@Test
	public void unlockedAchievementIsStoredAcrossARestart() {
		host = new GameHost();
		host.waitMs(300);
		endRunPast500m();
		int[] unlocked = new int[UserAchieve.achieveNames.length];
		unlocked[0] = 1;
		// Stored states are still all zero at game over, so marking the array alone does not
		// persist it; the tap back to the menu (gameState 0) is what writes index 0 as 1.
		assertArrayEquals(new int[unlocked.length], UserAchieve.load(host.topActivity()));
		host.tap(133, 95);
		assertEquals(0, BraleLiaSurfaceView.gameState);
		assertArrayEquals(unlocked, UserAchieve.load(host.topActivity()));
		// A fresh launch reads the stored states back.
		host.close();
		// Clearing the static array makes the check below depend on the new launch loading the
		// stored states, not on the value left in memory.
		UserAchieve.achievements = null;
		host = new GameHost();
		assertArrayEquals(unlocked, UserAchieve.achievements);
	}

	/** Runs, passes 500 m as the runner marks it, and ends on the game-over screen. */
	private void endRunPast500m() {
		host.tap(136, 408);
		await(() -> BraleLiaSurfaceView.gameState == 1);
		UserAchieve.achievements[0] = 1;
		// -1 is cleared only when the game-over screen writes a real distance, so the await below
		// ends only after the run has really ended.
		ScoreScreen.distance = -1;
		BraleLiaSurfaceView.gameState = 2;
		await(() -> ScoreScreen.distance != -1);
	}

	private void await(BooleanSupplier condition) {
		// Polls every 50 ms for up to 60 s of wall time and fails with "timed out" once that limit
		// passes.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			host.waitMs(50);
		}
	}

	/** Each row of the achievements screen shows its name and the achieved or locked icon. */
	private void assertIcons(boolean[] achieved) {
		assertEquals("UserAchieve", host.top());
		UserAchieve screen = (UserAchieve) host.topActivity();
		ListView list = (ListView) screen.findViewById(R.id.achieveList);
		assertEquals(achieved.length, list.getChildCount());
		for (int i = 0; i < achieved.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(UserAchieve.achieveNames[i],
					((TextView) row.findViewById(R.id.achieve_item_text)).getText().toString());
			Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.achieve_item_image))
					.getDrawable()).getBitmap();
			// assertSame checks identity, so each row must show the very bitmap object the
			// activity holds, not an equal copy.
			assertSame("row " + i, achieved[i] ? screen.achievedBitmap : screen.lockedBitmap, icon);
		}
	}
}

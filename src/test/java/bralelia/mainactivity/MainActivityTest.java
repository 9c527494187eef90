/*
 * Boots the game through GameHost on an 800x480 landscape screen and checks the launcher, its menu
 * input and its background music. Each test builds its own host, and the @After method closes it,
 * so the field only ever holds the current test's host.
 */
package bralelia.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

import bralelia.audio.SoundManager;
import bralelia.config.PauseMenu;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private GameHost host;

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void launcherStartsIntoTheMenu() {
		host = new GameHost();
		host.waitMs(300);
		// gameState 0 is the launcher state every test here expects before any run; the 300 ms
		// wait lets frames be drawn before the screen is read.
		assertEquals(0, BraleLiaSurfaceView.gameState);
		assertEquals("MainActivity", host.top());
		Bitmap screen = host.screen();
		// The start button (bottom left) is drawn over the menu's background.
		assertNotEquals(screen.getPixel(400, 250), screen.getPixel(40, 408));
	}

	@Test
	public void directionKeysOnTheMenuBeforeAnyRunLeaveTheMenuAsItIs() {
		host = new GameHost();
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		// Up, left and down before any run must leave both gameState at 0 and MainActivity on top.
		assertEquals(0, BraleLiaSurfaceView.gameState);
		assertEquals("MainActivity", host.top());
	}

	@Test
	public void backgroundMusicPlaysAgainAfterItsReleaseAndANewLauncher() {
		host = new GameHost();
		// The mute flag is static, so it is set here rather than taken from whatever ran before in
		// the same process.
		PauseMenu.muted = false;
		// As on a device, a released player cannot start again.
		shadowOf(SoundManager.bgMusic).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
		SoundManager.releaseBgMusic();
		// The player is released and a fresh MainActivity is set up, so startBgMusic must have a
		// playable player afterwards; under the ASSERT behaviour, starting the released one would
		// fail the test before isPlaying is checked.
		Robolectric.buildActivity(MainActivity.class).setup();
		SoundManager.startBgMusic();
		assertTrue(SoundManager.bgMusic.isPlaying());
	}
}

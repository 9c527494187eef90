package bralelia.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
		assertEquals(0, BraleLiaSurfaceView.gameState);
		assertEquals("MainActivity", host.top());
		Bitmap screen = host.screen();
		// The start button (bottom left) is drawn over the menu's background.
		assertNotEquals(screen.getPixel(400, 250), screen.getPixel(40, 408));
	}
}

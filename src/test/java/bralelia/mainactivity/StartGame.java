package bralelia.mainactivity;

import android.view.KeyEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: boots the game on an 800x480 landscape screen and plays the moves file named by
 * -Dmoves, one command a line: tap X Y, longpress X Y, swipe X1 Y1 X2 Y2, key CODE, wait MS,
 * shot FILE.png. After each command it prints the command and what is on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void play() throws Exception {
		GameHost host = new GameHost();
		try {
			for (String line : Files.readAllLines(new File(System.getProperty("moves")).toPath())) {
				String[] word = line.trim().split("\\s+");
				switch (word[0]) {
				case "tap":
					host.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "swipe":
					host.swipe(Integer.parseInt(word[1]), Integer.parseInt(word[2]),
							Integer.parseInt(word[3]), Integer.parseInt(word[4]));
					break;
				case "longpress":
					host.longPress(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "key":
					host.key(Integer.parseInt(word[1]));
					break;
				case "wait":
					host.waitMs(Long.parseLong(word[1]));
					break;
				case "shot":
					host.shot(new File(word[1]));
					break;
				default:
					continue;
				}
				System.out.println(line.trim() + " -> " + host.top());
			}
		} finally {
			host.close();
		}
	}
}

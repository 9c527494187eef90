/*
 * Checks the records screen, GameScoreActivity, against the "gamescore" file in the app's private
 * files: listing order, long-press deletion through a confirm dialog, parsing of records written
 * back to back, and the empty case with no file. Records come either from real runs, which endRun
 * ends by forcing gameState 2 and waiting for ScoreScreen.distance, or from store, which writes
 * each PlayerScore's toString with nothing between them. stored reads the whole file back for
 * comparison. The tap at (664, 96) opens the screen from the launcher, and (133, 420) opens it
 * from game over.
 */
package bralelia.mainactivity.zhujue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import ninarush.model.PlayerScore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {
	private GameHost host;

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void savedRunsAreListedHighestFirst() throws Exception {
		host = new GameHost();
		host.tap(136, 408);
		// Three seconds of running lets the first run cover ground, so the second run, ended at
		// once, comes out shorter.
		host.waitMs(3000);
		int far = endRun();
		host.tap(133, 420);
		// Runs ended this way are saved with an empty player name.
		assertEquals(Arrays.asList("姓名：   |成绩：   " + far), rows());
		host.key(KeyEvent.KEYCODE_BACK);
		host.tap(133, 95);
		assertEquals(0, BraleLiaSurfaceView.gameState);
		// The second run is over as soon as it runs, well short of the first.
		host.tap(136, 408);
		await(() -> BraleLiaSurfaceView.gameState == 1);
		int near = endRun();
		assertTrue(near < far);
		host.tap(133, 420);
		assertEquals(Arrays.asList("姓名：   |成绩：   " + far, "姓名：   |成绩：   " + near), rows());
		// The file keeps the records in the order they were saved, here far then near.
		assertEquals(new PlayerScore("", far).toString() + new PlayerScore("", near), stored());
	}

	@Test
	public void confirmDeletesTheRecordFromListAndFile() throws Exception {
		host = new GameHost();
		store(new PlayerScore("Ann", 80), new PlayerScore("Bob", 120));
		host.tap(664, 96);
		// The list shows the higher score first, so row 1 is Ann with 80; confirming removes her
		// from both the list and the file.
		longPressRow(1);
		((AlertDialog) host.topDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitMs(100);
		assertNull(host.topDialog());
		assertEquals(Arrays.asList("姓名：   Bob|成绩：   120"), rows());
		assertEquals(new PlayerScore("Bob", 120).toString(), stored());
	}

	@Test
	public void cancelKeepsBothRecords() throws Exception {
		host = new GameHost();
		store(new PlayerScore("Ann", 80), new PlayerScore("Bob", 120));
		host.tap(664, 96);
		longPressRow(0);
		((AlertDialog) host.topDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.waitMs(100);
		assertNull(host.topDialog());
		// The list is sorted by score, highest first, while the file below keeps the written
		// order, Ann then Bob.
		assertEquals(Arrays.asList("姓名：   Bob|成绩：   120", "姓名：   Ann|成绩：   80"), rows());
		assertEquals(new PlayerScore("Ann", 80).toString() + new PlayerScore("Bob", 120), stored());
	}

	@Test
	public void recordsWrittenBackToBackReadBackWithTheirNames() throws Exception {
		host = new GameHost();
		// An empty name, a name with a space and one with a tab are written with no separator, so
		// reading must find where each record ends from its own format.
		store(new PlayerScore("", 300), new PlayerScore("Li Lei", 42), new PlayerScore("a\tb", 7));
		host.tap(664, 96);
		List<String> read = new ArrayList<>();
		for (Object record : screen().records) {
			read.add(((PlayerScore) record).getName() + "|" + ((PlayerScore) record).getScore());
		}
		assertEquals(Arrays.asList("|300", "Li Lei|42", "a\tb|7"), read);
	}

	@Test
	public void menuRecordsButtonOpensAnEmptyListWithoutAFile() {
		host = new GameHost();
		host.tap(664, 96);
		assertEquals("GameScoreActivity", host.top());
		assertTrue(screen().records.isEmpty());
		assertEquals(0, list().getChildCount());
		// Opening the screen alone must not create the file.
		assertFalse(file().exists());
	}

	private void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			host.waitMs(50);
		}
	}

	/** Ends the run in progress; the game-over screen shows its distance. */
	private int endRun() {
		// The distance written by the game-over screen replaces the -1 and is returned as the
		// run's result.
		ScoreScreen.distance = -1;
		BraleLiaSurfaceView.gameState = 2;
		await(() -> ScoreScreen.distance != -1);
		return ScoreScreen.distance;
	}

	private void longPressRow(int row) {
		View child = list().getChildAt(row);
		int[] at = new int[2];
		child.getLocationInWindow(at);
		// The press goes to the row's centre in window coordinates; afterwards a dialog must be on
		// top and selectedIndex must name the pressed row.
		host.longPress(at[0] + child.getWidth() / 2, at[1] + child.getHeight() / 2);
		assertEquals("dialog", host.top());
		assertEquals(row, screen().selectedIndex);
	}

	private GameScoreActivity screen() {
		return (GameScoreActivity) host.topActivity();
	}

	private ListView list() {
		return (ListView) screen().findViewById(R.id.recordsList);
	}

	/** The rows on screen as "name|score". */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		ListView list = list();
		// Requiring one child view per adapter item makes sure every record is laid out, so no row
		// is missed below.
		assertEquals(list.getAdapter().getCount(), list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.player_score_name)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.player_score_score)).getText());
		}
		return rows;
	}

	private File file() {
		return host.topActivity().getFileStreamPath("gamescore");
	}

	private void store(PlayerScore... records) throws Exception {
		// Mode 0 is Context.MODE_PRIVATE, which replaces any existing file rather than appending
		// to it.
		try (FileOutputStream out = host.topActivity().openFileOutput("gamescore", 0)) {
			for (PlayerScore record : records) {
				out.write(record.toString().getBytes());
			}
		}
	}

	private String stored() throws Exception {
		// Decoded with the platform default charset, the same one getBytes used when the records
		// were written.
		return new String(Files.readAllBytes(file().toPath()));
	}
}

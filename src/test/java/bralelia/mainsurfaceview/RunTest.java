/*
 * Exercises a run through the launcher and real input, and reads the view's private state (player,
 * runner, effects, enemies, obstacles, foods, bitmaps) by reflection through field. Some tests add
 * enemies, obstacles or food to those lists to build an exact scene before stepping frames.
 * @Before boots a host, and @After closes it and stops the loop thread, so no game thread from one
 * test keeps changing the static gameState in the next. Stepped tests call stopLoop first and then
 * drive updateFrame themselves.
 */
package bralelia.mainsurfaceview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import bralelia.config.Obstacle;
import bralelia.config.ObstacleRunner;
import bralelia.config.Player;
import bralelia.effect.Effect;
import bralelia.mainactivity.GameHost;
import ninarush.enemy.Enemy;
import ninjarushh.food.Food;

/**
 * The run through the launcher and real input. Start and pause run on the real game thread
 * and poll with a generous limit; the tests that need single frames stop the thread and step
 * the view's frames by hand, so a slow machine cannot skip past what they check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunTest {
	/**
	 * Upper bound for every wall-clock wait and for joining the loop thread.
	 */
	private static final long LIMIT_MS = 60_000;
	private GameHost host;

	@Before
	public void boot() {
		host = new GameHost();
	}

	@After
	public void stop() {
		host.close();
		stopLoop();
	}

	@Test
	public void startTapBeginsARunWhoseDistanceGrows() throws Exception {
		assertEquals(0, BraleLiaSurfaceView.gameState);
		startRun(9);
		int start = runner().getDistance();
		// At least 3 metres beyond the reading taken once the run had begun.
		await("the distance grows", () -> runner().getDistance() >= start + 3);
		assertEquals(1, BraleLiaSurfaceView.gameState);
	}

	@Test
	public void tapLiftsThePlayerOffThePlatform() {
		startSteppedRun(0);
		// STATE_RUN means the player is on the ground, so the tap's lift is measured from rest.
		stepUntil("the player lands", () -> player().getState() == Player.STATE_RUN);
		int top = player().getBounds()[1];
		host.tap(400, 200);
		host.view.updateFrame();
		// A smaller top y is higher on screen, so one stepped frame is enough to show the jump.
		assertTrue("the tap lifts the player", player().getBounds()[1] < top);
		// The scene sinks to show the jump, the ground with it.
		List<Rect> stretched = new ArrayList<>();
		// This canvas records each bitmap's destination rectangle instead of drawing it; the first
		// one recorded is taken as the ground.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				stretched.add(new Rect(dst));
			}
		};
		runner().draw(canvas, new Paint());
		assertTrue(runner().getOffsetY() > 0);
		// The ground sits on the bottom edge, moved down by offsetY: for example, a 60 px ground
		// with an offset of 12 gives a top of 480 - 60 + 12 = 432.
		assertEquals(480 - ((Bitmap) field("runnerGround")).getHeight() + runner().getOffsetY(),
				stretched.get(0).top);
	}

	@Test
	public void swipeRightSpeedsTheRunUpAndSwipeLeftRestoresIt() {
		startSteppedRun(0);
		stepUntil("the player lands", () -> player().getState() == Player.STATE_RUN);
		// Ten frames give 5 metres at normal speed and 10 after a swipe right.
		assertEquals("normal speed: a metre every second frame", 5, metresIn(10));
		host.swipe(200, 240, 600, 240);
		assertEquals("after a swipe right: a metre every frame", 10, metresIn(10));
		host.swipe(600, 240, 200, 240);
		assertEquals("a swipe left restores the normal speed", 5, metresIn(10));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void attackButtonSendsAShotRightThatDestroysAFlyer() {
		startSteppedRun(0);
		stepUntil("the player lands", () -> player().getState() == Player.STATE_RUN);
		Vector<Effect> effects = (Vector<Effect>) field("effects");
		List<Effect> before = new ArrayList<>(effects);
		// Held across a frame: a release before the next frame would disarm the attack.
		touch(MotionEvent.ACTION_DOWN, 660, 420);
		host.view.updateFrame();
		touch(MotionEvent.ACTION_UP, 660, 420);
		Effect shot = null;
		for (Effect effect : effects) {
			// The shot is an effect that is new since the press and lies right of the player's
			// left edge.
			if (!before.contains(effect) && effect.getX() > player().getBounds()[0]) {
				shot = effect;
			}
		}
		assertNotNull("pressing the attack button adds a shot in front of the player", shot);
		// From the player's middle, and one frame's flight (25 px) on.
		assertEquals(player().getBounds()[0] + player().getBounds()[2] / 2 + 25, shot.getX());
		// A flyer standing still on the shot's line, farther right.
		int line = shot.getY() + 20 + 20;
		Enemy flyer = new Enemy(Enemy.FLYER, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888),
				new int[] { 400, line, 430, line });
		((Vector<Enemy>) field("enemies")).add(flyer);
		int x = shot.getX();
		// Up to 20 frames; each must move the shot right, and the loop ends as soon as the flyer
		// dies.
		for (int frame = 0; frame < 20 && !flyer.isEnemyIsDead(); frame++) {
			host.view.updateFrame();
			assertTrue("the shot flies right", shot.getX() > x);
			x = shot.getX();
		}
		assertTrue("the shot destroys the flyer it meets", flyer.isEnemyIsDead());
		assertTrue(flyer.getEnemyX() > player().getBounds()[0]);
		// sameAs compares pixels, so the explosion bitmap must differ in content from the sliding
		// player's bitmap.
		assertFalse("an explosion is not drawn as the sliding player",
				((Bitmap) field("explodeBig")).sameAs((Bitmap) field("playerSlide")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anObstacleLeavingTheScreenDoesNotHoldTheNextOneBack() {
		startSteppedRun(0);
		stepUntil("the player lands", () -> player().getState() == Player.STATE_RUN);
		Vector<Obstacle> obstacles = (Vector<Obstacle>) field("obstacles");
		Bitmap part = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// This obstacle starts far left of the screen and is put first in the list; the next frame
		// must drop it and still move the one behind it.
		Obstacle gone = new Obstacle(part, part, part, part, -200, 300, 273);
		gone.logic();
		obstacles.add(0, gone);
		Obstacle next = obstacles.get(1);
		int x = next.getStartX();
		host.view.updateFrame();
		assertFalse(obstacles.contains(gone));
		// A smaller start x means the obstacle moved left within that same frame.
		assertTrue("the next obstacle moves on in the same frame", next.getStartX() < x);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void playerSinksToTheDepthOfThePitItIsOver() {
		startSteppedRun(0);
		stepUntil("the player lands", () -> player().getState() == Player.STATE_RUN);
		((Vector<Enemy>) field("enemies")).clear();
		Vector<Obstacle> obstacles = (Vector<Obstacle>) field("obstacles");
		obstacles.clear();
		Bitmap part = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
		int top = player().getBounds()[1];
		// The older obstacle's top is 100 px below the player's top, the newer one only 20 px
		// below; the player must sink to the older one's depth.
		obstacles.add(new Obstacle(part, part, part, part, 0, top + 100, 274));
		// A newer obstacle, farther on and higher.
		obstacles.add(new Obstacle(part, part, part, part, 900, top + 20, 273));
		stepUntil("game over", () -> player().isDead());
		// For example, a player top of 200 and a 40 px spike base give a depth of 200 + 100 + 20 =
		// 320.
		int depth = top + 100 + ((Bitmap) field("spikeBase")).getHeight() / 2;
		assertTrue("sinks to the pit's depth", player().getBounds()[1] >= depth);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void foodsFollowTheGroundWithNoEnemyOnScreen() {
		startSteppedRun(0);
		stepUntil("the player lands", () -> player().getState() == Player.STATE_RUN);
		Vector<Enemy> enemies = (Vector<Enemy>) field("enemies");
		enemies.clear();
		Food food = new Food(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 100, 300);
		((Vector<Food>) field("foods")).add(food);
		int rest = food.getFoodY();
		host.tap(400, 200);
		host.view.updateFrame();
		assertEquals("the food moves down with the jumping scene",
				rest + runner().getOffsetY(), food.getFoodY());
		assertTrue(runner().getOffsetY() > 0);
	}

	@Test
	public void pauseToggleAndBackPauseTheRunAndResumeGoesOn() throws Exception {
		startRun(9);
		// The tap at (670, 73) toggles pause, which is gameState 3.
		host.tap(670, 73);
		assertEquals(3, BraleLiaSurfaceView.gameState);
		pauseRealTime(500);
		int paused = runner().getDistance();
		// Two half-second pauses of real time: the distance read between them must not change
		// while paused.
		pauseRealTime(500);
		assertEquals("nothing moves while paused", paused, runner().getDistance());
		// The tap at (400, 340) resumes, back to gameState 1.
		host.tap(400, 340);
		assertEquals(1, BraleLiaSurfaceView.gameState);
		await("the run goes on", () -> runner().getDistance() > paused);
		// Key code 4 is KEYCODE_BACK, which pauses the run again.
		host.key(4);
		assertEquals(3, BraleLiaSurfaceView.gameState);
	}

	@Test
	public void runLeftAloneSpendsItsLifeThenEndsInGameOver() {
		// With one life the first death brings blood to 0 but the run goes on; only a later death
		// ends it in gameState 2.
		startSteppedRun(1);
		stepUntil("a death", () -> Player.blood == 0);
		assertEquals("the run continues", 1, BraleLiaSurfaceView.gameState);
		assertFalse(player().isDead());
		assertEquals("the life left is saved", 0, storedBlood());
		stepUntil("game over", () -> BraleLiaSurfaceView.gameState == 2);
		assertTrue(player().isDead());
	}

	/**
	 * Taps start with the given lives and waits until the game thread has begun the run. Lives
	 * keep a slow machine's run from ending before the test has looked.
	 */
	private void startRun(int lives) throws InterruptedException {
		Player.blood = lives;
		host.tap(136, 408);
		await("the run starts", () -> BraleLiaSurfaceView.gameState == 1);
	}

	/** The same with the loop stopped: frames are then stepped by hand, whatever the clock. */
	private void startSteppedRun(int lives) {
		stopLoop();
		Player.blood = lives;
		host.tap(136, 408);
		// The loop is stopped, so the start tap only takes effect through frames stepped here.
		stepUntil("the run starts", () -> BraleLiaSurfaceView.gameState == 1);
	}

	private void stepUntil(String what, BooleanSupplier condition) {
		for (int frame = 0; !condition.getAsBoolean(); frame++) {
			// A condition that never comes fails after 3000 frames instead of looping forever.
			assertTrue("no " + what + " in 3000 frames", frame < 3000);
			host.view.updateFrame();
		}
	}

	private int metresIn(int frames) {
		int start = runner().getDistance();
		for (int frame = 0; frame < frames; frame++) {
			host.view.updateFrame();
		}
		return runner().getDistance() - start;
	}

	private void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + LIMIT_MS;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
			pauseRealTime(20);
		}
	}

	/** Real time for the game thread (Robolectric's SystemClock.sleep does not sleep). */
	private void pauseRealTime(long ms) throws InterruptedException {
		Thread.sleep(ms);
		// Thread.sleep gives the game thread wall-clock time; host.waitMs(1) follows so the host
		// side also advances between polls.
		host.waitMs(1);
	}

	/** Ends the game loop and waits for its thread, so frames can be stepped by hand. */
	private static void stopLoop() {
		// Clearing isRunning first; the loop thread is then found as any thread whose stack holds
		// BraleLiaSurfaceView.run, and joined for up to LIMIT_MS.
		BraleLiaSurfaceView.isRunning = false;
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().equals(BraleLiaSurfaceView.class.getName())
						&& frame.getMethodName().equals("run")) {
					try {
						thread.getKey().join(LIMIT_MS);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
					// Stops scanning this thread's frames once it has matched; the remaining
					// threads are still checked.
					break;
				}
			}
		}
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta keys; the event is recycled once
		// dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		host.view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static int storedBlood() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("mijingmobao", Context.MODE_PRIVATE)
				.getInt("mijingmobao_blood", -1);
	}

	private Player player() {
		return (Player) field("player");
	}

	private ObstacleRunner runner() {
		return (ObstacleRunner) field("runner");
	}

	private Object field(String name) {
		try {
			Field field = BraleLiaSurfaceView.class.getDeclaredField(name);
			// setAccessible lets the field be read whatever its access modifier; any reflection
			// failure becomes an AssertionError that carries the cause.
			field.setAccessible(true);
			return field.get(host.view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

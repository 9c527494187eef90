package bralelia.mainactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * The device's part under Robolectric: boots the launcher, creates the game's surface on a
 * bitmap, launches the activities the app starts, and sends taps and keys to what is on top.
 * Classes using it declare {@code @Config(shadows = GameHost.FrameSurface.class)}.
 */
public class GameHost {

	/** A surface whose canvas draws into a bitmap, as a device's would draw on screen. */
	@Implements(SurfaceView.class)
	public static class FrameSurface extends ShadowSurfaceView {
		final FrameHolder holder = new FrameHolder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	static class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		Bitmap frame;
		volatile int posted;

		@Override
		public synchronized Canvas lockCanvas() {
			return frame == null ? null : new Canvas(frame);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			posted++;
		}

		synchronized Bitmap copy() {
			return frame.copy(Bitmap.Config.ARGB_8888, true);
		}
	}

	public final BraleLiaSurfaceView view;
	private final FrameHolder holder;
	private final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<>();

	public GameHost() {
		// Tracks an hour long: a looping track never reaches its end during a run of the host.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class)
				.setup();
		activities.add(launcher);
		idle();
		view = (BraleLiaSurfaceView) ((ViewGroup) launcher.get().findViewById(android.R.id.content))
				.getChildAt(0);
		view.requestFocus();
		holder = ((FrameSurface) Shadow.extract(view)).holder;
		holder.frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Boots until the game has shown its first frame.
		for (int i = 0; i < 100 && holder.posted == 0; i++) {
			pause(50);
		}
	}

	public Activity topActivity() {
		return activities.get(activities.size() - 1).get();
	}

	/** The newest dialog still showing, or null. */
	public Dialog topDialog() {
		List<Dialog> showing = showingDialogs();
		return showing.isEmpty() ? null : showing.get(showing.size() - 1);
	}

	/** The dialogs that show, oldest first: one shown again stands as new. */
	private static List<Dialog> showingDialogs() {
		List<Dialog> showing = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			showing.remove(dialog);
			if (dialog.isShowing()) {
				showing.add(dialog);
			}
		}
		return showing;
	}

	/** The simple class name of the front activity, or "dialog". */
	public String top() {
		return topDialog() != null ? "dialog" : topActivity().getClass().getSimpleName();
	}

	/** A finger's tap: held down for about a frame and a half of the game's loop. */
	public void tap(int x, int y) {
		swipe(x, y, x, y);
	}

	/** A finger put down at one point and lifted at another, held as long as a tap. */
	public void swipe(int x1, int y1, int x2, int y2) {
		View target = target();
		touch(target, MotionEvent.ACTION_DOWN, x1, y1);
		waitMs(150);
		touch(target, MotionEvent.ACTION_UP, x2, y2);
		settle();
	}

	public void longPress(int x, int y) {
		View target = target();
		touch(target, MotionEvent.ACTION_DOWN, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		touch(target, MotionEvent.ACTION_UP, x, y);
		settle();
	}

	public void key(int code) {
		Dialog dialog = topDialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, code);
			if (dialog != null) {
				dialog.dispatchKeyEvent(event);
			} else {
				topActivity().dispatchKeyEvent(event);
			}
		}
		settle();
	}

	/** Real time passes for the game thread, and the main looper's clock keeps pace with it. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			pause(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		settle();
	}

	/** What is on screen: the game's last frame or the front activity, under each showing dialog. */
	public Bitmap screen() {
		Bitmap screen;
		if (activities.size() == 1) {
			screen = holder.copy();
		} else {
			screen = draw(topActivity().getWindow().getDecorView());
		}
		Canvas canvas = new Canvas(screen);
		for (Dialog dialog : showingDialogs()) {
			Bitmap top = draw(dialog.getWindow().getDecorView());
			canvas.drawColor(0x99000000);
			canvas.drawBitmap(top, left(top.getWidth()), upper(top.getHeight()), null);
		}
		return screen;
	}

	public void shot(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Stops the game loop, which would otherwise outlive the test. */
	public void close() {
		BraleLiaSurfaceView.isRunning = false;
		pause(250);
	}

	/** The window that input goes to: a showing dialog's, else the front activity's. */
	private View target() {
		Dialog dialog = topDialog();
		return dialog != null ? dialog.getWindow().getDecorView()
				: topActivity().getWindow().getDecorView();
	}

	/** Sends screen coordinates to a window, which is centred on the screen. */
	private void touch(View target, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x - left(target.getWidth()),
				y - upper(target.getHeight()), 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	private int left(int width) {
		return (view.getWidth() - width) / 2;
	}

	private int upper(int height) {
		return (view.getHeight() - height) / 2;
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		view.draw(canvas);
		return bitmap;
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what the input posted, launches started activities and drops finished ones. */
	private void settle() {
		idle();
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null) {
			try {
				Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
						.asSubclass(Activity.class);
				activities.add(Robolectric.buildActivity(type, started).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			idle();
		}
		while (activities.size() > 1 && topActivity().isFinishing()) {
			activities.remove(activities.size() - 1).pause().stop().destroy();
			activities.get(activities.size() - 1).resume();
			idle();
		}
	}
}

package bralelia.explosion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Shows its bitmaps one after another, each for a few frames, then finishes. Kind 769 is an orb
 * blowing up, 770 a flyer falling, 771 a hit on the sprite.
 */
public class Explosion {
	private static final int FRAMES_PER_BITMAP = 2;
	private Bitmap[] frames;
	private int x;
	private int y;
	private int tick;

	public Explosion(int kind, int x, int y, Bitmap... frames) {
		this.x = x;
		this.y = y;
		this.frames = frames;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (!isFinished()) {
			canvas.drawBitmap(frames[tick / FRAMES_PER_BITMAP], x, y, paint);
		}
	}

	public void logic() {
		tick++;
	}

	public boolean isFinished() {
		return tick >= frames.length * FRAMES_PER_BITMAP;
	}
}

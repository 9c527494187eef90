/*
 * A sprite that moves up and down while staying at the right edge of the screen, stepped by logic
 * each frame and painted by draw. logic advances one frame every frameInterval ticks. It cycles
 * frames 0 to 2 when kind is 10 or more, and otherwise runs 0 to 6 and then loops 4 to 6, so
 * frames needs at least 3 or 7 bitmaps. Health, active and dead are plain values that callers set
 * and read.
 */
package bralelia.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

public class AnimatedSprite {
	public int x;
	public int y;
	private int tick;
	private int frameInterval = 10;
	private int frameIndex;
	private Vector frames;
	public int width;
	public int height;
	public int kind = 20;
	private int dy = 10;
	private boolean active = false;
	/**
	 * Starts at 2, and each hit takes one; the sprite dies at -1, so it takes three hits.
	 */
	private int health = 2;
	private boolean dead = false;

	/**
	 * The first bitmap sets the size and the start position, so frames must not be empty.
	 */
	public AnimatedSprite(Vector frames) {
		this.frames = frames;
		this.width = ((Bitmap) frames.elementAt(0)).getWidth();
		this.height = ((Bitmap) frames.elementAt(0)).getHeight();
		x = BraleLiaSurfaceView.screenWidth - width;
		y = BraleLiaSurfaceView.screenHeight / 2 - height / 2;
	}

	public void logic() {
		tick++;
		if (tick % frameInterval == 0)
			frameIndex++;
		if (kind >= 10) {
			if (frameIndex == 3)
				frameIndex = 0;
		} else {
			if (frameIndex == 7)
				frameIndex = 4;
		}

		// dy is subtracted, so a positive dy moves the sprite up. It flips to -10 at the top and
		// back to 10 at three quarters of screenHeight; with screenHeight 480 the sprite turns at
		// y 360.
		y -= dy;
		if (y <= 0) {
			dy = -10;
		} else if (y >= BraleLiaSurfaceView.screenHeight * 3 / 4) {
			dy = 10;
		}
	}
	
	public void setKind(int kind){
		this.kind=kind;
	}

	public void draw(Canvas c, Paint mPaint) {
		if (kind >= 10) {
			c.drawBitmap((Bitmap) frames.get(frameIndex), x, y, mPaint);
		} else
			c.drawBitmap((Bitmap) frames.elementAt(frameIndex), x, y, mPaint);
	}

	public void setActive(boolean a) {
		active = a;
	}

	public int getKind() {
		return kind;
	}

	public boolean isActive() {
		return active;
	}
	
	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public boolean isFinished() {
		return dead;
	}

	public int[] getBounds(){
		return new int[]{x, y, width, height};
	}

}

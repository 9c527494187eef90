package bralelia.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * Kind 257 is the player's attack, flying right until it leaves the screen; 258 is the sprite's
 * spark, flying left at the player; 259 is a hit mark that stays a few frames where the player
 * was hit.
 */
public class Effect {
	public static final int ATTACK = 257;
	public static final int SPARK = 258;
	public static final int HIT_MARK = 259;
	private static final int ATTACK_SPEED = 25;
	private static final int SPARK_SPEED = 15;
	private static final int HIT_MARK_FRAMES = 5;

	private int kind;
	private int x;
	private int y;
	private int offsetY;
	private Bitmap bitmap;
	private int tick;
	private boolean hit;
	private int hitCount;
	private boolean used;

	public Effect(int kind, int x, int y, Bitmap bitmap) {
		this.kind = kind;
		this.x = x;
		this.y = y;
		this.bitmap = bitmap;
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, getY(), paint);
	}

	public void logic() {
		tick++;
		if (kind == ATTACK) {
			x += ATTACK_SPEED;
		} else if (kind == SPARK) {
			x -= SPARK_SPEED;
		}
	}

	/**
	 * Added to the drawn y, like the obstacles' offset during a jump.
	 */
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y + offsetY;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** Whether this attack has already struck the sprite. */
	public boolean hasHit() {
		return hit;
	}

	public void setHit(boolean hit) {
		this.hit = hit;
	}

	/** Counts the enemies this attack meets. */
	public void addHit() {
		hitCount++;
	}

	public int getHitCount() {
		return hitCount;
	}

	/** Whether this spark has already hurt the player. */
	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public boolean isFinished() {
		switch (kind) {
		case ATTACK:
			return x > BraleLiaSurfaceView.screenWidth;
		case SPARK:
			return x + getWidth() < 0;
		default:
			return tick >= HIT_MARK_FRAMES;
		}
	}
}

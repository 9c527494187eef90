package ninjarushh.food;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * A food that enters at the right edge standing on the given top y and scrolls with the ground
 * until it is eaten or leaves the screen. Type 100 heals the player, 101 makes it invincible.
 */
public class Food {
	private Bitmap bitmap;
	private int type;
	private int x;
	private int y;
	private int offsetY;
	/** The ground's scroll per frame until the view sets it. */
	private int speed = 10;
	private boolean dead;

	public Food(Bitmap bitmap, int type, int topY) {
		this.bitmap = bitmap;
		this.type = type;
		this.x = BraleLiaSurfaceView.screenWidth;
		this.y = topY - bitmap.getHeight();
	}

	public void onDraw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, getFoodY(), paint);
	}

	public void logic() {
		x -= speed;
		if (x + bitmap.getWidth() < 0) {
			dead = true;
		}
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/** The jump offset, added to the drawn y. */
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getFoodX() {
		return x;
	}

	public int getFoodY() {
		return y + offsetY;
	}

	public int getFoodW() {
		return bitmap.getWidth();
	}

	public int getFoodH() {
		return bitmap.getHeight();
	}

	public int getFoodType() {
		return type;
	}

	public boolean isFoodIsDead() {
		return dead;
	}

	public void setFoodIsDead(boolean dead) {
		this.dead = dead;
	}
}

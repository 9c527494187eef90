package ninarush.enemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * Type 803 is a blade and 802 a flyer: both go to and fro along the path of the platform they
 * are given (start x, top y, end x, top y) and scroll away with it. Type 804 is an orb that
 * crosses the screen from the right edge at a height of its own.
 */
public class Enemy {
	public static final int FLYER = 802;
	public static final int BLADE = 803;
	public static final int ORB = 804;
	private static final int ORB_SPEED = 12;
	/** Height a flyer keeps above its platform's top. */
	private static final int FLYER_HEIGHT = 20;

	private int type;
	private Bitmap bitmap;
	private int x;
	private int y;
	private int offsetY;
	/** The ground's scroll per frame until the view sets it. */
	private int speed = 10;
	private int pathStart;
	private int pathLength;
	private int pathPosition;
	private int step;
	private boolean dead;
	private boolean collision;

	public Enemy(int type, Bitmap bitmap, int[] path) {
		this.type = type;
		this.bitmap = bitmap;
		this.pathStart = path[0];
		this.pathLength = Math.max(0, path[2] - path[0] - bitmap.getWidth());
		this.pathPosition = (int) (Math.random() * pathLength);
		this.step = type == FLYER ? 4 : 2;
		this.x = pathStart + pathPosition;
		this.y = path[1] - bitmap.getHeight() - (type == FLYER ? FLYER_HEIGHT : 0);
	}

	public Enemy(int type, Bitmap bitmap) {
		this.type = type;
		this.bitmap = bitmap;
		this.x = BraleLiaSurfaceView.screenWidth;
		this.y = BraleLiaSurfaceView.screenHeight / 2
				+ (int) (Math.random() * (BraleLiaSurfaceView.screenHeight / 3));
	}

	public void onDraw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, getEnemyY(), paint);
	}

	public void logic() {
		if (type == ORB) {
			x -= ORB_SPEED;
		} else {
			pathStart -= speed;
			pathPosition += step;
			// Turns at either end of the platform.
			if (pathPosition <= 0 || pathPosition >= pathLength) {
				pathPosition = Math.max(0, Math.min(pathPosition, pathLength));
				step = -step;
			}
			x = pathStart + pathPosition;
		}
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

	public int getEnemyType() {
		return type;
	}

	public int getEnemyX() {
		return x;
	}

	public int getEnemyY() {
		return y + offsetY;
	}

	public int getEnemyW() {
		return bitmap.getWidth();
	}

	public int getEnemyH() {
		return bitmap.getHeight();
	}

	public boolean isEnemyIsDead() {
		return dead;
	}

	public void setEnemyIsDead(boolean dead) {
		this.dead = dead;
	}

	/** Whether this enemy has already struck the player. */
	public boolean getIsCollision() {
		return collision;
	}

	public void setIsCollision(boolean collision) {
		this.collision = collision;
	}
}

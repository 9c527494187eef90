/*
 * Runs the scrolling obstacle course. logic() is called once per frame: it counts distance, slides
 * the ground layers and four enemies left, shifts the whole scene vertically during a jump, and
 * recycles anything that has left the screen. draw() paints the current positions and the distance
 * text. onTouch() feeds input back into that state: a still tap starts a jump through
 * verticalSpeed, and a horizontal swipe switches between normal and fast speed. The static running
 * flag gates logic() for every instance.
 */
package bralelia.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import bralelia.mainactivity.zhujue.UserAchieve;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * 跑步游戏的控制类
 */
public class ObstacleRunner {
	private Bitmap groundBitmap;
	private Bitmap pillarBitmap;
	private Bitmap lowBlockBitmap;
	private Bitmap trapBitmap;
	private Bitmap dartBitmap;
	private Bitmap bombBitmap;
	private Bitmap birdBitmap;
	private boolean jumping;
	private int groundLeft;
	private int groundY;
	private int pillarX1;
	private int pillarX2;
	private int pillarY;
	private int lowBlockX1;
	private int lowBlockX2;
	private int lowBlockY;
	private int trapX;
	private int trapY;
	private int dartX;
	private int dartY;
	private int bombX;
	private int bombY;
	private int birdX;
	private int birdY;
	private int scoreX;
	private int scoreY;
	private int scrollSpeed;
	private int enemySpeed;
	/**
	 * Shared across instances. logic() does nothing while it is false, and each new runner sets
	 * it back to true.
	 */
	public static boolean running;
	private int frameCount;
	private int frameDivisor;
	private int distance;
	private int verticalSpeed;
	private int upX;
	private int upY;
	private int downX;
	private int downY;
	private Rect groundRect;

	public ObstacleRunner() {
	}

	public ObstacleRunner(Bitmap ground, Bitmap pillar, Bitmap lowblock,
			Bitmap trap, Bitmap dart, Bitmap bomb, Bitmap bird) { // 构造函数
		this.groundBitmap = ground;
		this.pillarBitmap = pillar;
		this.lowBlockBitmap = lowblock;
		this.trapBitmap = trap;
		this.dartBitmap = dart;
		this.bombBitmap = bomb;
		this.birdBitmap = bird;
		this.jumping = false;
		this.groundLeft = 0;
		// The ground rests with its bottom on the screen bottom, and logic() and getOffsetY()
		// measure the jump against this resting value.
		this.groundY = BraleLiaSurfaceView.screenHeight
				- ground.getHeight();
		this.pillarX1 = 0;
		this.pillarX2 = pillarX1 + pillar.getWidth();
		this.pillarY = BraleLiaSurfaceView.screenHeight
				- pillar.getHeight();
		this.lowBlockX1 = 0;
		this.lowBlockX2 = lowBlockX1 + lowblock.getWidth();
		this.lowBlockY = BraleLiaSurfaceView.screenHeight
				- lowblock.getHeight();
		this.trapX = BraleLiaSurfaceView.screenWidth + trap.getWidth();
		// Initial enemy heights are random within the top third of the screen, but respawns in
		// logic() use a fixed range of 0 to 109.
		this.trapY = (int) (Math.random() * BraleLiaSurfaceView.screenHeight / 3);
		// Dart, bomb and bird start one screen width beyond the trap, less their own width, so
		// they arrive after it.
		this.dartX = trapX + BraleLiaSurfaceView.screenWidth - dart.getWidth();
		this.dartY = (int) (Math.random() * BraleLiaSurfaceView.screenHeight / 3);
		this.bombX = trapX + BraleLiaSurfaceView.screenWidth - bomb.getWidth()
				+ 40;
		this.bombY = (int) (Math.random() * BraleLiaSurfaceView.screenHeight / 3);
		this.birdX = trapX + BraleLiaSurfaceView.screenWidth - bird.getWidth()
				+ 20;
		this.birdY = (int) (Math.random() * BraleLiaSurfaceView.screenHeight / 3);
		this.scoreX = BraleLiaSurfaceView.screenWidth / 100;
		this.scoreY = BraleLiaSurfaceView.screenHeight / 6;
		this.scrollSpeed = 2;
		this.enemySpeed = 1;
		running = true;
		this.frameDivisor = 2;
		this.distance = 1;
		groundRect = new Rect(groundLeft, groundY, BraleLiaSurfaceView.screenWidth,
				BraleLiaSurfaceView.screenHeight);
	}

	public void logic() {
		if (!running) {
			return;
		}
		frameCount++;

		// distance grows by one every frameDivisor frames: every second frame at normal speed,
		// every frame after a right swipe. Because it steps by exactly one, each achievement
		// threshold below is hit once.
		if (frameCount % frameDivisor == 0) {
			distance++;
			if (distance == 500){
				UserAchieve.achievements[0] = 1;
			}
			if (distance == 1000){
				UserAchieve.achievements[1] = 1;
			}
			if (distance == 2000){
				UserAchieve.achievements[2] = 1;
			}
			if (distance == 4000){
				UserAchieve.achievements[3] = 1;
			}
		}
		pillarX1 -= scrollSpeed;
		pillarX2 -= scrollSpeed;
		// Low blocks move three times as far per frame as the pillars.
		lowBlockX1 -= scrollSpeed * 3;
		lowBlockX2 -= scrollSpeed * 3;
		trapX -= enemySpeed;
		dartX -= enemySpeed;
		bombX -= enemySpeed;
		birdX -= enemySpeed;

		// The two pillar copies leapfrog: once one is more than 10 px past the left edge it moves
		// to one width right of the other, so the pair keeps tiling the strip.
		if (pillarX1 <= -pillarBitmap.getWidth() - 10) {
			pillarX1 = pillarX2 + pillarBitmap.getWidth();
		}
		if (pillarX2 <= -pillarBitmap.getWidth() - 10) {
			pillarX2 = pillarX1 + pillarBitmap.getWidth();
		}

		trapY += verticalSpeed;
		dartY += verticalSpeed;
		bombY += verticalSpeed;
		birdY += verticalSpeed;
		groundY += verticalSpeed;
		groundRect.offsetTo(groundLeft, groundY);
		pillarY += verticalSpeed;
		lowBlockY += verticalSpeed;

		// A jump moves the scene down until groundY is screenHeight/8 below its rest value, then
		// back at the same rate, stopping on the first frame at or above rest. With screenHeight
		// 800: speed 20, five frames reach offset 100, the speed flips to -20, and five more
		// frames return to rest.
		if (groundY >= BraleLiaSurfaceView.screenHeight
				- groundBitmap.getHeight() + BraleLiaSurfaceView.screenHeight / 8) {
			verticalSpeed = -BraleLiaSurfaceView.screenHeight / 40;
		} else if ((groundY <= BraleLiaSurfaceView.screenHeight
				- groundBitmap.getHeight())) {
			verticalSpeed = 0;
			jumping = false;
		}

		// Unlike the pillars, this else-if recycles at most one low block per frame.
		if (lowBlockX1 <= -lowBlockBitmap.getWidth() - 10) {
			lowBlockX1 = lowBlockX2 + lowBlockBitmap.getWidth();
		} else if (lowBlockX2 <= -lowBlockBitmap.getWidth() - 10) {
			lowBlockX2 = lowBlockX1 + lowBlockBitmap.getWidth();
		}

		// The else-if chain recycles at most one enemy per frame; dart, bomb and bird respawn
		// relative to the trap's current x, with bomb and bird getting a random extra gap of 10 to
		// 69 and 10 to 39 px.
		if (trapX <= -trapBitmap.getWidth() - 10) {
			trapX = BraleLiaSurfaceView.screenWidth + trapBitmap.getWidth();
			trapY = (int) (Math.random() * 110);
		} else if (dartX <= -dartBitmap.getWidth() - 10) {
			dartX = trapX + BraleLiaSurfaceView.screenWidth - dartBitmap.getWidth();
			dartY = (int) (Math.random() * 110);
		} else if (bombX <= -bombBitmap.getWidth() - 10) {
			bombX = trapX + BraleLiaSurfaceView.screenWidth - bombBitmap.getWidth()
					+ (int) (Math.random() * 60) + 10;
			bombY = (int) (Math.random() * 110);
		} else if (birdX <= -birdBitmap.getWidth() - 10) {
			birdX = trapX + BraleLiaSurfaceView.screenWidth - birdBitmap.getWidth()
					+ (int) (Math.random() * 30) + 10;
			birdY = (int) (Math.random() * 110);
		}
	}

	/**
	 * Only the pillars and low blocks use this value, and a swipe in onTouch() overwrites it with
	 * 2 or 5.
	 */
	public void setSpeed(int levelSpeed) {
		this.scrollSpeed = levelSpeed;
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(groundBitmap, null, groundRect, paint);
		// Pillars are drawn 90 px above their stored y.
		canvas.drawBitmap(pillarBitmap, pillarX1, pillarY - 90, paint);
		canvas.drawBitmap(pillarBitmap, pillarX2, pillarY - 90, paint);
		canvas.drawBitmap(lowBlockBitmap, lowBlockX1, lowBlockY, paint);
		canvas.drawBitmap(lowBlockBitmap, lowBlockX2, lowBlockY, paint);
		canvas.drawBitmap(trapBitmap, trapX, trapY, paint);
		canvas.drawBitmap(dartBitmap, dartX, dartY, paint);
		canvas.drawBitmap(bombBitmap, bombX, bombY, paint);
		canvas.drawBitmap(birdBitmap, birdX, birdY, paint);

		// This colour and text size stay set on the caller's paint after the call.
		paint.setColor(Color.WHITE);
		paint.setTextSize(25);
		canvas.drawText(distance + "米", scoreX, scoreY, paint);
	}

	public void onTouch(MotionEvent event, int playerY) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = (int) event.getX();
			upY = (int) event.getY();

			// a tap without movement starts a jump
			if (upX == downX && upY == downY) {
				// A jump only starts while the player's top edge is at most Constants.jumpLimit.
				if (playerY <= Constants.jumpLimit) {
					this.verticalSpeed = BraleLiaSurfaceView.screenHeight / 40;
					this.jumping = true;
				}
			}
			// A release more than a twentieth of the screen width right of the press (64 px on a
			// 1280 px screen) selects fast mode; one the same distance left restores normal mode;
			// a still tap meets neither. Both branches zero the stored coordinates.
			if (upX - BraleLiaSurfaceView.screenWidth / 20 > downX) {
				this.scrollSpeed = 5;
				this.enemySpeed = 2;
				downY = 0;
				downX = 0;
				upY = 0;
				upX = 0;
				this.frameDivisor = 1;
			} else if (upX < downX - BraleLiaSurfaceView.screenWidth / 20) {
				this.scrollSpeed = 2;
				this.enemySpeed = 1;
				downY = 0;
				downX = 0;
				upY = 0;
				upX = 0;
				this.frameDivisor = 2;
			}
		}
	}

	public int getDistance() {
		return distance;
	}
	
	public int getSpeed() {
		return scrollSpeed;
	}

	/**
	 * 0 at rest and positive by how far the scene has moved down during a jump.
	 */
	public int getOffsetY() {
		return groundY - (BraleLiaSurfaceView.screenHeight - groundBitmap.getHeight());
	}

}

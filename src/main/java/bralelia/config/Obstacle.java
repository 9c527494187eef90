/*
 * A scrolling obstacle built from a left cap, repeated segments and a right cap. logic moves it
 * left by speed, and draw paints it in one of three layouts chosen by type: 0x113 with six
 * segments, 0x111 with 1 to 4 segments at a random height and an optional warning sign, and 0x112
 * with 3 to 5 segments hanging from the top edge. right holds the x where the obstacle ends; logic
 * shifts x and right together and marks the obstacle gone once right reaches 0. setOffsetY adds a
 * vertical shift to every bitmap draw paints.
 */
package bralelia.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

public class Obstacle {

	private Bitmap segment;
	private Bitmap capLeft;
	private Bitmap capRight;
	private Bitmap post;
	private Bitmap warning;
	private Bitmap post2;
	private Bitmap headCap;
	private Bitmap tailCap;
	private Bitmap segment2;
	private boolean gone;
	public int type;
	private int randomY;
	private int x;
	private int y;
	public int right;
	private int yOffset;
	private int count;
	public boolean hasLeftCap;
	private int speed = 10;
	private int warnRoll;
	private int offsetX;

	// Obstacle with six segments
	public Obstacle(Bitmap capLeft, Bitmap segment, Bitmap capRight,
			Bitmap post, int x, int y, int type) {

		this.capLeft = capLeft;
		this.segment = segment;
		this.capRight = capRight;
		this.post = post;

		this.x = x;
		this.y = y;
		this.type = type;

		// right = x + six segment widths + both cap widths; for example x 800, segment 40 and caps
		// 20 each give right 1080.
		this.right = this.x + this.segment.getWidth() * 6
				+ this.capLeft.getWidth() + capRight.getWidth();
	}

	// Randomized obstacle of type 0x111 or 0x112
	public Obstacle(Bitmap capLeft, Bitmap segment, Bitmap capRight,
			Bitmap post, Bitmap warning, int x, int y, int type,
			boolean hasLeftCap) {

		this.type = type;
		this.warning = warning;
		this.hasLeftCap = hasLeftCap;

		if (type == 0x111) {
			this.capLeft = capLeft;
			this.segment = segment;
			this.capRight = capRight;
			this.post = post;

			// Math.random() is below 1, so (int)(r * 4) is 0 to 3 and count is 1 to 4.
			count = (int) (Math.random() * 4) + 1;

			// warnRoll is 0 to 9; draw shows the warning sign when it is 3 or less, which covers
			// four of the ten values.
			warnRoll = (int) (Math.random() * 10);
			// randomizePosition reads post and segment, so it must run after those fields are set
			// above.
			randomizePosition();
			this.x = x + offsetX;
			this.y = randomY;

			this.right = this.x + (this.segment.getWidth() * count)
					+ this.capLeft.getWidth() + this.capRight.getWidth();
		}

		if (type == 0x112) {
			this.segment2 = segment;
			this.tailCap = capRight;
			this.headCap = capLeft;
			this.post2 = post;

			// count is 3 to 5 for the hanging layout.
			count = (int) (Math.random() * 3) + 3;

			// Starts one segment width plus one post width to the right of the given x; draw fills
			// that gap with post2 when hasLeftCap is true.
			this.x = x + segment2.getWidth() + post2.getWidth();
			this.y = y;
			this.right = this.x + (this.segment2.getWidth() * count)
					+ this.headCap.getWidth() + this.tailCap.getWidth();
		}

	}

	private void randomizePosition() {
		// Half the time rY is 0 or 1. With screenHeight 480 and a post 120 high, the top lands at
		// 400 for rY 0 or 1, 384 for rY 2 and 420 for rY 3.
		int rY = (int) (Math.random() * 4);

		if (rY == 0 || rY == 1) {
			randomY = BraleLiaSurfaceView.screenHeight - (post.getHeight() * 2 / 3);
		}
		if (rY == 2) {
			randomY = BraleLiaSurfaceView.screenHeight - (post.getHeight() * 4 / 5);
		}
		if (rY == 3) {
			randomY = BraleLiaSurfaceView.screenHeight - (post.getHeight() / 2);
		}

		// offsetX moves the start right by 1, 1/2, 2/3 or 4/5 of a segment width, each with equal
		// chance.
		int rX = (int) (Math.random() * 4);

		if (rX == 0) {
			offsetX = segment.getWidth();
		}
		if (rX == 1) {
			offsetX = segment.getWidth() / 2;
		}
		if (rX == 2) {
			offsetX = segment.getWidth() * 2 / 3;
		}
		if (rX == 3) {
			offsetX = segment.getWidth() * 4 / 5;
		}

	}

	public int getKind() {
		return this.type;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void draw(Canvas c, Paint mPaint) {
		switch (type) {

		// six-segment obstacle
		case 0x113:

			c.drawBitmap(capLeft, this.x, this.y + yOffset, mPaint);

			c.drawBitmap(post, this.x + this.capLeft.getWidth(), this.y
					+ yOffset, mPaint);

			c.drawBitmap(post, this.right - this.post.getWidth()
					- capLeft.getWidth(), this.y + yOffset, mPaint);
			for (int i = 0; i < 6; i++) {

				// draw each segment
				c.drawBitmap(segment, (this.x + segment.getWidth() * i)
						+ capLeft.getWidth(), this.y + yOffset, mPaint);
			}

			c.drawBitmap(capRight, this.x + capLeft.getWidth()
					+ segment.getWidth() * 6, this.y + yOffset, mPaint);
			break;
		// obstacle with optional warning sign
		case 0x111:

			if (warnRoll <= 3) {
				// The sign starts at the horizontal middle of the obstacle and sits just above its
				// top, overlapping it by 5 pixels.
				c.drawBitmap(warning, this.x + ((this.right - this.x) / 2),
						y - warning.getHeight() + 5 + yOffset, mPaint);
			}

			c.drawBitmap(capLeft, this.x, this.y + yOffset, mPaint);

			c.drawBitmap(post, this.x + this.capLeft.getWidth(), this.y
					+ yOffset, mPaint);

			c.drawBitmap(post, this.right - this.post.getWidth()
					- capLeft.getWidth(), this.y + yOffset, mPaint);
			// draw segments
			for (int i = 0; i < count; i++) {
				c.drawBitmap(segment, (this.x + segment.getWidth() * i)
						+ capLeft.getWidth(), this.y + yOffset, mPaint);
			}

			c.drawBitmap(capRight, (this.x + (this.count * segment.getWidth()) + capLeft
					.getWidth()), this.y + yOffset, mPaint);

			break;
		// obstacle hanging from the top edge
		case 0x112:

			if (hasLeftCap) {
				c.drawBitmap(post2, (this.x - segment2.getWidth() - post2
						.getWidth()), y - post2.getHeight() + 5 + yOffset,
						mPaint);
			}

			// The hanging layout ignores y and draws at the top, with half of the head cap above
			// the screen.
			c.drawBitmap(headCap, this.x, 0 - headCap.getHeight() / 2
					+ yOffset, mPaint);

			for (int i = 0; i < count; i++) {
				// The x expression reduces to x + headCap width + i segment widths, so the
				// segments follow the head cap directly.
				c.drawBitmap(segment2, (this.x - segment2.getWidth()
						+ headCap.getWidth() + segment2.getWidth())
						+ (segment2.getWidth() * i), 0 - headCap.getHeight() / 2
						+ yOffset, mPaint);

			}
			c.drawBitmap(tailCap, (this.x - segment2.getWidth()
					+ segment2.getWidth() + headCap.getWidth())
					+ (segment2.getWidth() * count), 0 - headCap.getHeight() / 2
					+ yOffset, mPaint);
			break;

		}

	}

	public void logic() {
		x -= speed;
		right -= speed;
		// gone stays true once set; nothing in this class clears it.
		if (right <= 0) {
			gone = true;
		}
	}

	public void setOffsetY(int yOffset) {
		this.yOffset = yOffset;
	}

	public boolean isOffScreen() {
		return this.gone;
	}

	public int getStartX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getEndX() {
		return this.right;
	}

	public int getYOffset() {
		return this.yOffset;
	}

	/**
	 * The top edge as drawn now, with the offset that a jump adds.
	 */
	public int getTopY() {
		return this.y + this.yOffset;
	}

	/**
	 * The top edge at rest.
	 */
	public int getBaseY() {
		return this.y;
	}
}

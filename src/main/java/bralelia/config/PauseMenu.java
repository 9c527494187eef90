/*
 * Shows the pause overlay with the score, a sound toggle, a play button and an exit button, and
 * turns touches on them into sound and game-state changes. Presses change only which frame is
 * drawn; releases act. Releasing on the toggle writes the static muted flag from toggleState.
 * Releasing on play restarts music unless muted and sets the running state. Releasing on exit sets
 * the menu state. ControlButtons reads muted to set toggleState before this menu opens.
 */
package bralelia.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import bralelia.audio.SoundManager;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

public class PauseMenu {
	private Bitmap panelBitmap;
	private Bitmap toggleBitmap;
	private Bitmap playBitmap;
	private Bitmap exitBitmap;
	public static boolean muted = false;

	private int panelX;
	private int panelY;
	private int toggleX;
	private int toggleY;
	private int toggleHeight;
	private int toggleWidth;
	private int playX;
	private int playY;
	private int playHeight;
	private int playWidth;
	private int exitX;
	private int exitY;
	private int exitHeight;
	private int exitWidth;
	private int scoreX;
	private int scoreY;
	public static int score;
	public int toggleState;
	public int playPressed;
	public int exitPressed;
	public boolean resumeFlag = false;
	public boolean restartFlag = false;
	public boolean menuFlag = false;
	final Rect exitRect;

	public PauseMenu(Bitmap panelBitmap, Bitmap toggleBitmap,
			Bitmap playBitmap, Bitmap exitBitmap) {
		this.panelBitmap = panelBitmap;
		this.toggleBitmap = toggleBitmap;
		this.playBitmap = playBitmap;
		this.exitBitmap = exitBitmap;
		this.panelX = (BraleLiaSurfaceView.screenWidth - panelBitmap.getWidth()) / 2;
		this.panelY = (BraleLiaSurfaceView.screenHeight - panelBitmap.getHeight()) / 2;
		// Subtracting a quarter of the strip width centres its half-width frame on the screen: a
		// 160 px strip gives an 80 px frame starting 40 px left of centre.
		this.toggleX = BraleLiaSurfaceView.screenWidth / 2 - toggleBitmap.getWidth() / 4;
		// Integer division runs first, and the result is measured from the screen top rather than
		// from panelY; a 300 px panel gives 50 * 4 = 200. The play and exit buttons stack directly
		// below it.
		this.toggleY = panelBitmap.getHeight() / 6 * 4;
		this.toggleHeight = toggleBitmap.getHeight();
		this.toggleWidth = toggleBitmap.getWidth() / 2;

		this.playX = BraleLiaSurfaceView.screenWidth / 2 - playBitmap.getWidth() / 4;
		this.playY = this.toggleY + toggleBitmap.getHeight();
		this.playHeight = playBitmap.getHeight();
		this.playWidth = playBitmap.getWidth() / 2;

		this.exitX = BraleLiaSurfaceView.screenWidth / 2 - exitBitmap.getWidth() / 4;
		this.exitY = this.playY + playBitmap.getHeight();
		this.exitHeight = exitBitmap.getHeight();
		this.exitWidth = exitBitmap.getWidth() / 2;
		this.scoreX = this.panelX + panelBitmap.getWidth() / 2;
		this.scoreY = this.panelY + panelBitmap.getHeight() / 4 - 5;

		// The exit hit box used on release takes its x and size from the play button, not from
		// exitX and the exit bitmap.
		exitRect = new Rect(this.playX, this.exitY, this.playX
				+ playBitmap.getWidth() / 2, this.exitY + playBitmap.getHeight());
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(this.panelBitmap, this.panelX, this.panelY, paint);
		// save() and restore() cover canvas state only, so the yellow colour, size 30 and stroke
		// width stay on the caller's paint.
		canvas.save();
		paint.setColor(Color.YELLOW);
		paint.setTextSize(30);
		paint.setStrokeWidth(3);
		canvas.drawText(score + "", this.scoreX, this.scoreY, paint);
		canvas.restore();

		canvas.save();
		canvas.clipRect(this.toggleX, this.toggleY, this.toggleX
				+ this.toggleWidth, this.toggleY + this.toggleHeight);
		canvas.drawBitmap(this.toggleBitmap, this.toggleX - this.toggleState
				* this.toggleWidth, this.toggleY, paint);
		canvas.restore();

		canvas.save();
		canvas.clipRect(this.playX, this.playY, this.playX + this.playWidth,
				this.playY + this.playHeight);
		canvas.drawBitmap(this.playBitmap, this.playX - this.playPressed
				* this.playWidth, this.playY, paint);
		canvas.restore();

		canvas.save();
		canvas.drawBitmap(this.exitBitmap, null, exitRect, paint);
		canvas.restore();
	}

	public boolean onTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (x >= this.toggleX && x <= this.toggleX + this.toggleWidth
					&& y >= this.toggleY && y <= this.toggleY + this.toggleHeight) {
				// Each press inside the toggle flips toggleState at once, so the drawn frame
				// changes on press, while the sound setting changes only on release.
				if (this.toggleState == 0) {
					this.toggleState = 1;
					return true;
				}
				this.toggleState = 0;
				return true;
			}
			if (x >= this.playX && x <= this.playX + this.playWidth
					&& y >= this.playY && y <= this.playY + this.playHeight) {
				this.playPressed = 1;
				return true;
			}
			if (x >= this.exitX && x <= this.exitX + this.exitWidth
					&& y >= this.exitY && y <= this.exitY + this.exitHeight) {
				this.exitPressed = 1;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (x >= this.toggleX && x <= this.toggleX + this.toggleWidth
					&& y >= this.toggleY && y <= this.toggleY + this.toggleHeight) {
				// Muting here only sets the flag; music paused when the menu opened stays paused,
				// and the flag is read when play is released.
				if (this.toggleState == 0) {
					muted = false;
					return true;
				}
				muted = true;
				return true;
			}
			if (x >= this.playX && x <= this.playX + this.playWidth
					&& y >= this.playY && y <= this.playY + this.playHeight) {
				this.playPressed = 0;
				// Music restarts only when not muted, and the run goes on.
				if (!muted) {
					SoundManager.startBgMusic();
					SoundManager.startMenuMusic();
					SoundManager.startRunMusic();
				}
				BraleLiaSurfaceView.gameState = BraleLiaSurfaceView.GAME_STATE_RUNNING;
				return true;
			}
			// The press uses the exitX/exitWidth box and the release uses exitRect. A release here
			// returns to the main menu.
			if (exitRect.contains(x, y)) {
				this.exitPressed = 0;
				BraleLiaSurfaceView.gameState = BraleLiaSurfaceView.GAME_STATE_MENU;
				return true;
			}
		}
		return false;
	}

}

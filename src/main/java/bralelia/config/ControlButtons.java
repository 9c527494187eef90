/*
 * Draws two on-screen buttons from two-frame sprite strips and turns touches on them into frame
 * state and a pause transition. The constructor places both from the screen size. draw() shows
 * frame frameIndex or pressedFrame of each strip through a clip window. onTouch() sets those
 * frames on press and clears them on release. Releasing the toggle pauses all music, copies
 * PauseMenu.muted into the shared PauseMenu's toggleState so its sound toggle matches, and puts
 * the surface view into the pause state.
 */
package bralelia.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import bralelia.audio.SoundManager;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * Draws the attack button and the pause toggle, whose release pauses the game. Both bitmaps hold two
 * equal frames side by side.
 */
public class ControlButtons {
	private Bitmap attackBitmap;
	private Bitmap toggleBitmap;
	public int leftX;
	public int buttonY;
	public int clipWidth;
	public int clipHeight;
	public int toggleX;
	public int toggleY;
	public int toggleWidth;
	public int toggleHeight;
	public int frameIndex;
	public int pressedFrame;
	public PauseMenu pauseMenu;

	public ControlButtons(Bitmap attackButton, Bitmap toggleButton,
			PauseMenu pauseMenu) {
		this.pauseMenu = pauseMenu;
		this.attackBitmap = attackButton;
		this.toggleBitmap = toggleButton;
		// The visible frame is half the bitmap wide, so its right edge sits 100 px from the screen
		// edge; a 200 px bitmap on a 1280 px screen gives leftX 1080 and a frame spanning 1080 to
		// 1180.
		this.leftX = BraleLiaSurfaceView.screenWidth - attackButton.getWidth() / 2 - 100;
		this.buttonY = BraleLiaSurfaceView.screenHeight - attackButton.getHeight() - 20;
		this.clipWidth = attackButton.getWidth() / 2;
		this.clipHeight = attackButton.getHeight();
		this.toggleX = BraleLiaSurfaceView.screenWidth * 80 / 100;
		this.toggleY = BraleLiaSurfaceView.screenHeight * 10 / 100;
		this.toggleWidth = toggleButton.getWidth() / 2;
		this.toggleHeight = toggleButton.getHeight();
	}

	public int getX() {
		return this.leftX;
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		canvas.clipRect(this.leftX, this.buttonY, this.leftX + this.clipWidth,
				this.buttonY + this.clipHeight);
		// Shifting the strip left by one frame width per index puts the chosen frame under the
		// clip: with clipWidth 100 and frameIndex 1 the strip starts at leftX - 100, so only its
		// right half shows.
		canvas.drawBitmap(this.attackBitmap, this.leftX - this.frameIndex
				* this.clipWidth, this.buttonY, paint);
		canvas.restore();

		canvas.save();
		canvas.clipRect(this.toggleX, this.toggleY, this.toggleX
				+ this.toggleWidth, this.toggleY + this.toggleHeight);
		canvas.drawBitmap(this.toggleBitmap, this.toggleX - this.pressedFrame
				* this.toggleWidth, this.toggleY, paint);
		canvas.restore();
	}

	public boolean onTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The toggle is tested first, so a touch inside both boxes counts only for the toggle.
			if (x >= this.toggleX && x <= this.toggleX + this.toggleWidth
					&& y >= this.toggleY && y <= this.toggleY + this.toggleHeight) {
				this.pressedFrame = 1;
				return true;
			}
			// Presses on the attack button are accepted in a box grown by 15 px left and up and 30
			// px right and down, while the release below must fall inside the exact frame to set
			// frameIndex back to 0.
			if (x >= this.leftX - 15 && x <= this.leftX + this.clipWidth + 30
					&& y >= this.buttonY - 15
					&& y <= this.buttonY + this.clipHeight + 30) {
				this.frameIndex = 1;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (x >= this.toggleX && x <= this.toggleX + this.toggleWidth
					&& y >= this.toggleY && y <= this.toggleY + this.toggleHeight) {
				this.pressedFrame = 0;
				SoundManager.pauseRunMusic();
				SoundManager.pauseSound(Constants.soundId);
				SoundManager.pauseMenuMusic();
				SoundManager.pauseBgMusic();
				// toggleState 0 shows sound on and 1 shows muted, the same mapping PauseMenu
				// applies on release.
				if (!PauseMenu.muted) {
					this.pauseMenu.toggleState = 0;
				} else {
					this.pauseMenu.toggleState = 1;
				}
				BraleLiaSurfaceView.gameState = BraleLiaSurfaceView.GAME_STATE_PAUSE;
				return true;
			}
			if (x >= this.leftX && x <= this.leftX + this.clipWidth
					&& y >= this.buttonY && y <= this.buttonY + this.clipHeight) {
				this.frameIndex = 0;
				return true;
			}
		}
		return false;
	}

	public int getY() {
		return this.buttonY;
	}

	/**
	 * 1 while the attack button is held down.
	 */
	public int getPrimaryState() {
		return this.frameIndex;
	}

	/**
	 * 1 while the pause toggle is held down.
	 */
	public int getSecondaryState() {
		return this.pressedFrame;
	}

	public int getClipHeight() {
		return this.clipHeight;
	}

	public int[] getButtonBounds() {
		int[] bounds = new int[4];
		bounds[0] = this.leftX;
		bounds[1] = this.buttonY;
		bounds[2] = this.clipWidth;
		bounds[3] = this.clipHeight;
		return bounds;
	}

	public int[] getToggleBounds() {
		int[] bounds = new int[4];
		bounds[0] = this.toggleX;
		bounds[1] = this.toggleY;
		bounds[2] = this.toggleWidth;
		bounds[3] = this.toggleHeight;
		return bounds;
	}
}

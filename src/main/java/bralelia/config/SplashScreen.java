package bralelia.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * The loading picture shown while a run is built, stretched to the whole screen.
 */
public class SplashScreen {
	private Bitmap picture;

	public SplashScreen(Bitmap picture) {
		this.picture = picture;
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(picture, null, new Rect(0, 0, BraleLiaSurfaceView.screenWidth,
				BraleLiaSurfaceView.screenHeight), paint);
	}
}

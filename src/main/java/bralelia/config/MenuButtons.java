/*
 * Main menu screen: draws a full-screen background and six buttons in rectangles sized as fixed
 * fractions of the screen, and turns touches into actions. onTouch sets a pressed flag on
 * ACTION_DOWN. On ACTION_UP it runs the action of the button under the finger, then clears every
 * flag. updateImages copies each flag into the up or down bitmap that draw paints, so it must run
 * between onTouch and draw for a press to show.
 */
package bralelia.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.tool.tools.GameHelper;
import com.tool.tools.ShopDialogManager;

import bralelia.mainactivity.zhujue.GameScoreActivity;
import bralelia.mainactivity.zhujue.UserAchieve;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

public class MenuButtons{
	
	private Bitmap background;
	private Bitmap topLeftUp;
	private Bitmap bottomLeftUp;
	private Bitmap topLeftDown;
	private Bitmap bottomLeftDown;
	private Bitmap bottomMidUp;
	private Bitmap bottomMidDown;
	private Bitmap bottomRightUp;
	private Bitmap bottomRightDown;
	private Bitmap bottomLeftImg;
	private Bitmap bottomMidImg;
	private Bitmap bottomRightImg;
	private Context context;
	private Bitmap topLeftImg;
	
	/**
	 * Set on ACTION_DOWN, all cleared together on ACTION_UP, and read only by updateImages.
	 */
	private boolean bottomLeftPressed;
	private boolean bottomMidPressed;
	private boolean bottomRightPressed;
	private boolean topLeftPressed;
	private boolean topRightPressed;
	private boolean rightMidPressed;
	
	/**
	 * Computed once from the screen size, so BraleLiaSurfaceView.screenWidth/screenHeight must be
	 * set before construction. Example at 800x480: rectTopLeft is (16, 48, 256, 144).
	 */
	public final Rect rectTopLeft = new Rect((BraleLiaSurfaceView.screenWidth * 2) / 100, (BraleLiaSurfaceView.screenHeight * 10) / 100, (BraleLiaSurfaceView.screenWidth * 32) / 100, (BraleLiaSurfaceView.screenHeight * 30) / 100);
	/**
	 * Right-middle button; at 800x480 it is (600, 182, 784, 278), since integer division drops the
	 * fractions.
	 */
	public final Rect rectRightMiddle = new Rect((BraleLiaSurfaceView.screenWidth * 75) / 100, (BraleLiaSurfaceView.screenHeight * 38) / 100, (BraleLiaSurfaceView.screenWidth * 98) / 100, (BraleLiaSurfaceView.screenHeight * 58) / 100);
	public final Rect rectTopRight = new Rect((BraleLiaSurfaceView.screenWidth * 68) / 100, (BraleLiaSurfaceView.screenHeight * 10) / 100, (BraleLiaSurfaceView.screenWidth * 98) / 100, (BraleLiaSurfaceView.screenHeight *30) / 100);
	/**
	 * The three bottom buttons share the band from 75% to 95% of the height and split the width
	 * into 2–32%, 34–64% and 66–96%. At 800x480 they start at x 16, 272 and 528.
	 */
	public final Rect rectBottomLeft = new Rect((BraleLiaSurfaceView.screenWidth * 2) / 100, (BraleLiaSurfaceView.screenHeight * 75) / 100, (BraleLiaSurfaceView.screenWidth * 32) / 100, (BraleLiaSurfaceView.screenHeight * 95) / 100);
	public final Rect rectBottomMid = new Rect((BraleLiaSurfaceView.screenWidth * 34) / 100, (BraleLiaSurfaceView.screenHeight * 75) / 100, (BraleLiaSurfaceView.screenWidth * 64) / 100, (BraleLiaSurfaceView.screenHeight * 95) / 100);
	public final Rect rectBottomRight = new Rect((BraleLiaSurfaceView.screenWidth * 66) / 100, (BraleLiaSurfaceView.screenHeight * 75) / 100, (BraleLiaSurfaceView.screenWidth * 96) / 100, (BraleLiaSurfaceView.screenHeight * 95) / 100);
	/**
	 * Background target covering the whole screen; draw stretches the bitmap into it.
	 */
	public final Rect rectFull = new Rect(0, 0, BraleLiaSurfaceView.screenWidth, BraleLiaSurfaceView.screenHeight);
	
	private Bitmap topRightUp;
	private Bitmap topRightDown;
	private Bitmap topRightImg;
	private Bitmap rightMidDown;
	private Bitmap rightMidUp;
	private Bitmap rightMidImg;
	private int bgWidth;
	private int bgHeight;
	private float scaleX;
	private float scaleY;
	/**
	 * Every button starts unpressed and showing its up image. ctx falls between the bottom-right
	 * and top-right bitmap pairs, so callers must pass the arguments in exactly this order.
	 */
	public MenuButtons(Bitmap backgroundBMP, Bitmap topLeftButtonUp, Bitmap topLeftButtonDown, Bitmap bottomLeftButtonUp, Bitmap bottomLeftButtonDown, Bitmap bottomMidButtonUp, Bitmap bottomMidButtonDown, Bitmap bottomRightButtonUp, Bitmap bottomRightButtonDown, Context ctx, Bitmap topRightButtonUp, Bitmap topRightButtonDown, Bitmap rightMidButtonUp, Bitmap rightMidButtonDown) {
		
		this.context = ctx;
		
		background = backgroundBMP;
		
		topLeftUp = topLeftButtonUp;
		
		topLeftDown = topLeftButtonDown;
		
		bottomLeftUp = bottomLeftButtonUp;
		
		bottomLeftDown = bottomLeftButtonDown;
		
		bottomMidUp = bottomMidButtonUp;
		
		bottomMidDown = bottomMidButtonDown;
		
		bottomRightUp = bottomRightButtonUp;
		
		bottomRightDown = bottomRightButtonDown;
		
		topRightUp = topRightButtonUp;
		topRightDown = topRightButtonDown;
		
		rightMidUp = rightMidButtonUp;
		rightMidDown = rightMidButtonDown;

		rightMidImg = rightMidButtonUp;
		
		bottomLeftPressed = false;
		bottomMidPressed = false;
		bottomRightPressed = false;
		topLeftPressed = false;
		topRightPressed = false;
		rightMidPressed = false;
		
		
		bottomLeftImg = bottomLeftButtonUp;
		bottomMidImg = bottomMidButtonUp;
		bottomRightImg = bottomRightButtonUp;
		topLeftImg = topLeftButtonUp;
		topRightImg = topRightButtonUp;
		
		// Reads the background size, so backgroundBMP must be non-null here.
		bgWidth = background.getWidth();
		bgHeight = background.getHeight();
		scaleX = (float) BraleLiaSurfaceView.screenWidth / bgWidth;
		scaleY = (float) BraleLiaSurfaceView.screenHeight / bgHeight;
		
	}
	
	/**
	 * Picks the down bitmap for each pressed button and the up bitmap otherwise. Nothing changes
	 * on screen until this runs after onTouch.
	 */
	public void updateImages() {
		
		

		
		
		if(bottomLeftPressed) {
			
			
			
			bottomLeftImg = bottomLeftDown;
			
			
		}else{
				
			bottomLeftImg = bottomLeftUp;
			
		}
		
		
		if(bottomMidPressed) {
			
			
			bottomMidImg = bottomMidDown;
			
		}else{
			
				bottomMidImg = bottomMidUp;
				
			
			
			
		}
		
		if(bottomRightPressed) {
			
			
			
			bottomRightImg = bottomRightDown;
			
		}else{
			
			bottomRightImg = bottomRightUp;
			
			
			
			
		}
		
		if(topLeftPressed){
			
		    topLeftImg = topLeftDown;
			
		}else{
			
			topLeftImg = topLeftUp;

		}
		
		if(topRightPressed){
			
			topRightImg = topRightDown;
			
		}else{

			topRightImg = topRightUp;
			
		}
		
		if(rightMidPressed){
			
			rightMidImg = rightMidDown;
			
		}else{
			
			rightMidImg = rightMidUp;
			
		}
		
	}
	
	/**
	 * Paints the background first so the buttons land on top. A null source rect scales each whole
	 * bitmap into its rectangle.
	 */
	public void draw(Canvas canvas, Paint paint) {
	
		canvas.drawBitmap(background, null, rectFull, paint);
		
		canvas.drawBitmap(topLeftImg, null, rectTopLeft, paint);
		
		canvas.drawBitmap(rightMidImg, null, rectRightMiddle, paint);
		
		canvas.drawBitmap(topRightImg, null, rectTopRight, paint);
		
		
		canvas.drawBitmap(bottomLeftImg, null, rectBottomLeft, paint);
		
		canvas.drawBitmap(bottomMidImg, null, rectBottomMid, paint);
		
		canvas.drawBitmap(bottomRightImg, null, rectBottomRight, paint);
		
		
	}
	
	public void onTouch(MotionEvent event) {
		
		// The checks form one else-if chain, so a single down event marks at most one button as
		// pressed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 确认对象被点击，具体操作
			
			if(this.rectBottomLeft.contains((int) event.getX(), (int) event.getY())) {
				
			  bottomLeftPressed = true;
				
			  
			  	
				
			}else if(this.rectBottomMid.contains((int) event.getX(), (int) event.getY())){
					
					bottomMidPressed = true;
					
					  
				
			}else if(this.rectBottomRight.contains((int) event.getX(), (int) event.getY())){
						
						bottomRightPressed = true;
						
						 
					
			
			}else if(this.rectTopLeft.contains((int) event.getX(), (int) event.getY())){
				
				topLeftPressed = true;
				
			}else if(this.rectTopRight.contains((int) event.getX(), (int) event.getY())){
				
				topRightPressed = true;
				
			}else if(this.rectRightMiddle.contains((int) event.getX(), (int) event.getY())){
				
				rightMidPressed = true;
				
				
			}
			
			
		   }
		// The action depends only on where the finger lifts, not on where it went down. A press
		// that slides from one button to another fires the second button.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			
			// 鼠标弹起
			if(this.rectBottomLeft.contains((int) event.getX(), (int) event.getY())) {
				
				
					// Same gameState value ScoreScreen's play-again button sets.
					BraleLiaSurfaceView.gameState = BraleLiaSurfaceView.GAME_STATE_SPLASH;
					
					
				
				
			}else if(this.rectBottomMid.contains((int) event.getX(), (int) event.getY())){
				
				    Intent intent = new Intent(context, UserAchieve.class);
				    context.startActivity(intent);
					
	
			}else if(this.rectBottomRight.contains((int) event.getX(), (int) event.getY())){
				
						GameHelper.getInstance().exit(context);
			    
			  
			} else if(this.rectTopLeft.contains((int) event.getX(), (int) event.getY())){
				
				GameHelper.getInstance().viewMoreGames(context);
				
			}else if(this.rectTopRight.contains((int) event.getX(), (int) event.getY())){
				
			Intent intent = new Intent(context, GameScoreActivity.class);
			context.startActivity(intent);
				
			}else if(this.rectRightMiddle.contains((int) event.getX(), (int) event.getY())){
				

				ShopDialogManager.getInstance().showPurchaseDialog(context,
						"", "", "");
				
			}
			
			
			// All flags are cleared after any ACTION_UP, even one outside every button, so a
			// cancelled press returns to the up image on the next updateImages.
			bottomLeftPressed = false;
			bottomMidPressed = false;
			bottomRightPressed = false;
			
			topLeftPressed = false;
			topRightPressed = false;
			rightMidPressed = false;
		}
		
		
		}
	
	
}

/*
 * Draws a full-screen background, the distance run taken from the static distance field, and four
 * buttons whose up or down bitmap follows a pressed flag. onTouch sets a flag on ACTION_DOWN, acts
 * on ACTION_UP according to where the finger lifts, and then clears all flags. Saving is the
 * exception: it runs on ACTION_DOWN, appending the score to the private file "gamescore" and
 * opening GameScoreActivity. Setting BraleLiaSurfaceView.gameState is how this screen hands
 * control to the menu or to a new run.
 */
package bralelia.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.FileOutputStream;

import ninarush.model.PlayerScore;
import bralelia.mainactivity.zhujue.GameScoreActivity;
import bralelia.mainactivity.zhujue.UserAchieve;
import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * End-of-run screen with menu, save, play-again and achievements buttons.
 */
public class ScoreScreen{
	
	private Bitmap background;
	private Bitmap menuUp;
	private Bitmap saveUp;
	private Bitmap playAgainUp;
	private Bitmap achieveUp;
	private Bitmap menuDown;
	private Bitmap saveDown;
	private Bitmap playAgainDown;
	private Bitmap achieveDown;
	private boolean menuPressed;
	private boolean savePressed;
	private boolean playAgainPressed;
	private boolean achievePressed;
	private Rect menuRect;
	private Rect saveRect;
	
	private Rect playAgainRect;
	private Rect achieveRect;
	private Context context;
	private Rect bannerRect;
    /**
     * Static, so a caller sets it before the screen is shown; draw displays it and the save button
     * records it.
     */
    public static int distance;
	
	public ScoreScreen(Bitmap backgroundBMP, Bitmap menuButtonUp, Bitmap menuButtonDown, Bitmap playAgainButtonUp, Bitmap playAgainButtonDown, Bitmap saveButtonUp, Bitmap saveButtonDown, Bitmap achieveButtonUp, Bitmap achieveButtonDown, Context ctx) {
		
		this.context = ctx;
		
		this.achieveDown = achieveButtonDown;
		
		this.achieveUp = achieveButtonUp;
		
		this.menuDown = menuButtonDown;
		
		this.menuUp = menuButtonUp;
		
		this.saveDown = saveButtonDown;
		
		this.saveUp = saveButtonUp;
		
		background = backgroundBMP;
		
		this.playAgainDown = playAgainButtonDown;
		
		this.playAgainUp = playAgainButtonUp;
		// Menu sits at the top left, and its height comes from screenWidth. The other three split
		// the bottom quarter into thirds. Example at 800x480: menu (0, 0, 266, 190), save (0,
		// 360, 266, 480).
		menuRect = new Rect(0, 0, BraleLiaSurfaceView.screenWidth / 3, BraleLiaSurfaceView.screenWidth / 4 - 10);
		saveRect = new Rect(0, (BraleLiaSurfaceView.screenHeight * 3) / 4, BraleLiaSurfaceView.screenWidth / 3, BraleLiaSurfaceView.screenHeight);
		playAgainRect = new Rect(BraleLiaSurfaceView.screenWidth / 3, (BraleLiaSurfaceView.screenHeight * 3) /4, (BraleLiaSurfaceView.screenWidth * 2) / 3, BraleLiaSurfaceView.screenHeight);
		achieveRect = new Rect((BraleLiaSurfaceView.screenWidth  * 2) / 3, (BraleLiaSurfaceView.screenHeight * 3) /4, BraleLiaSurfaceView.screenWidth, BraleLiaSurfaceView.screenHeight);
		bannerRect = new Rect(BraleLiaSurfaceView.screenWidth / 4, (BraleLiaSurfaceView.screenHeight * 3)/5, (BraleLiaSurfaceView.screenWidth * 3 )/ 4, (BraleLiaSurfaceView.screenHeight * 4 )/ 5);
	
	}
	
	public void logic() {
		
	}
	
	public void draw(Canvas canvas, Paint paint) {
		
		canvas.drawBitmap(background, null, 
				new Rect(0, 0, BraleLiaSurfaceView.screenWidth, BraleLiaSurfaceView.screenHeight), paint);
		
		// Canvas.save and restore cover only the matrix and clip, so the text size, stroke and
		// colour set below stay on paint after restore.
		canvas.save();
		
		paint.setTextSize(30);
		paint.setStrokeWidth(3);
		paint.setColor(Color.YELLOW);
		// The text starts at one fifth of the width, with its baseline at five ninths of the
		// height; at 800x480 that is (160, 266).
		canvas.drawText("你总共跑了  " + distance + "  米", BraleLiaSurfaceView.screenWidth / 5, BraleLiaSurfaceView.screenHeight * 5 / 9, paint);
		canvas.restore();
		
		if(!menuPressed) {
			canvas.drawBitmap(menuUp, null, menuRect ,paint);
		}else{
			canvas.drawBitmap(menuDown, null, menuRect, paint);
		}
		
		if(!this.savePressed) {
			canvas.drawBitmap(saveUp, null, saveRect, paint);
		}else{
			canvas.drawBitmap(saveDown, null, saveRect, paint);
		}
		
		
		if(!playAgainPressed) {
			canvas.drawBitmap(playAgainUp, null, playAgainRect ,paint);
		}else{
			canvas.drawBitmap(playAgainDown, null, playAgainRect, paint);
		}
		
		if(!achievePressed) {
			canvas.drawBitmap(achieveUp, null, achieveRect ,paint);
		}else{
			canvas.drawBitmap(achieveDown, null, achieveRect, paint);
		}
		
	}
	
	public void onTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			if(menuRect.contains(x, y)) {
				
				menuPressed = true;
				
			}else if(saveRect.contains(x, y)){
				
				savePressed = true;
				String name = "";
			    PlayerScore ps = new PlayerScore(name, distance);
	    		String data = ps.toString();
	    		try{
	    			// MODE_APPEND writes each save after earlier ones, so every press of save adds
	    			// another record. A write failure is only printed, and GameScoreActivity opens
	    			// either way.
	    			FileOutputStream fos = context.openFileOutput("gamescore", Context.MODE_APPEND);
	    			fos.write(data.getBytes());
	    			fos.close();
	    			Toast.makeText(context, "录入成功", Toast.LENGTH_LONG).show();
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
				Intent intent = new Intent(context,GameScoreActivity.class);
				context.startActivity(intent);
			
			}else if(playAgainRect.contains(x, y)){
				
				playAgainPressed = true;
				
			}else if(achieveRect.contains(x, y)){
				
				achievePressed = true;
				
				
			}		
		}else if(event.getAction() == MotionEvent.ACTION_UP) {
			
			if(menuRect.contains(x, y)) {
				
				// gameState is set before UserAchieve.save runs.
				BraleLiaSurfaceView.gameState = BraleLiaSurfaceView.GAME_STATE_MENU;
				UserAchieve.save(context);
				
				
			}else if(!saveRect.contains(x, y)){
				
				if(playAgainRect.contains(x, y)){
					
					BraleLiaSurfaceView.gameState = BraleLiaSurfaceView.GAME_STATE_SPLASH;
					
				}else if(achieveRect.contains(x, y)){
					
					Intent intent = new Intent(context, UserAchieve.class);
				    context.startActivity(intent);
					
				}
				
			}
			
			// Cleared on every ACTION_UP, even outside all buttons, so a press that slides off
			// leaves no button drawn down.
			menuPressed = false;
			savePressed = false;
			playAgainPressed = false;
			achievePressed = false;
		}
	}
	
	
}

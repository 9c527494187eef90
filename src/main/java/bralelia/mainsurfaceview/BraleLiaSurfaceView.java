/*
 * Runs a side-scrolling runner game on a SurfaceView. A background thread started in
 * surfaceCreated repeatedly draws and then updates the current state, and it paces itself to at
 * most one frame every 100 ms. The static gameState selects what drawFrame renders and what
 * updateFrame advances: menu, splash (a one-shot step that builds a new run), running, pause and
 * game over. During a run, updateFrame scrolls obstacles and spawns obstacles, enemies, foods and
 * an animated sprite from the runner's distance. It then resolves collisions between the player,
 * effects, enemies, foods and sparks, and moves to game over when the player dies. Touch and key
 * handlers route input by gameState, setting flags such as attackPressed that the next update
 * consumes.
 */
package bralelia.mainsurfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Vector;

import com.tool.tools.GameHelper;

import ninarush.enemy.Enemy;

import bralelia.effect.Effect;
import bralelia.audio.SoundManager;
import bralelia.explosion.Explosion;
import bralelia.config.AnimatedSprite;
import bralelia.config.ControlButtons;
import bralelia.config.Constants;
import bralelia.config.MenuButtons;
import bralelia.config.Obstacle;
import bralelia.config.ObstacleRunner;
import bralelia.config.PauseMenu;
import bralelia.config.Player;
import bralelia.config.ScoreScreen;
import bralelia.config.SplashScreen;
import bralelia.mainactivity.R;
import bralelia.mainactivity.zhujue.UserAchieve;

import ninjarushh.food.Food;

/**
 * Implements SurfaceHolder.Callback so that surface creation drives setup, and Runnable so that
 * the same object is the body of the game loop thread.
 */
public class BraleLiaSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	private Bitmap achievementsImage;
	private Bitmap achievementsImage2;
	private Bitmap menuImage2;
	private Bitmap menuImage1;
	private Bitmap okImage2;
	private Bitmap okImage1;
	private Bitmap scoreNumbers;
	private Bitmap gameOverTitle;
	private Bitmap backgroundLayer1;
	private Bitmap backgroundLayer2;
	private Bitmap backgroundLayer3;
	private Bitmap backgroundLayer4;
	private Bitmap titleImage;
	private Bitmap channelImage1;
	private Bitmap channelImage2;
	private Bitmap startImage1;
	private Bitmap startImage2;
	private Bitmap achievementsMenu1;
	private Bitmap achievementsMenu2;
	private Bitmap moreImage1;
	private Bitmap moreImage2;
	private Bitmap smallCloud0;
	private Bitmap smallCloud1;
	private Bitmap bigCloud0;
	private Bitmap bigCloud1;

	private Bitmap playerDead;
	private Bitmap playerAtk2;
	private Bitmap playerLandFx;
	private Bitmap playerFlash;
	private Bitmap playerAura;
	private Bitmap playerAtk1;
	private Bitmap playerDouble;
	private Bitmap playerHurt;
	private Bitmap playerSlide;
	private Bitmap playerJump;
	private Bitmap playerRun;
	private Bitmap playerIdle;

	/**
	 * Holds the eight frames decoded in initRunGame. Each time the distance hits a multiple of
	 * 1000, a new AnimatedSprite is built from this list.
	 */
	public static Vector frameBitmaps;
	/**
	 * Set from the view size only in surfaceCreated, not in surfaceChanged. Read by obstacle
	 * spawning and spark placement.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Loop condition for run(); set true in the constructor.
	 */
	public static boolean isRunning;
	private Paint paint;
	private SurfaceHolder surfaceHolder;
	/**
	 * Stays true until surfaceCreated has decoded the menu assets and started the loop thread, so
	 * a later surface recreation neither reloads them nor starts a second thread.
	 */
	private boolean needsMenuAssets;

	public static final int GAME_STATE_SPLASH = -1;
	public static final int GAME_STATE_MENU = 0;
	public static final int GAME_STATE_RUNNING = 1;
	public static final int GAME_STATE_GAMEOVER = 2;
	public static final int GAME_STATE_PAUSE = 3;

	/**
	 * Current screen state, one of the GAME_STATE constants. The loop thread and the key and touch
	 * handlers write it; drawFrame, updateFrame and both handlers read it.
	 */
	public static int gameState;
	private Canvas canvas;
	private BitmapFactory.Options decodeOptions;
	/**
	 * Cleared after the first splash update, so the run bitmaps are decoded only once per view.
	 */
	private boolean needsRunAssets;

	private MenuButtons menuButtons;
	private SplashScreen splashScreen;
	private Bitmap splashBitmap;

	private Bitmap runnerPillar;
	private Bitmap runnerLowBlock;
	private ObstacleRunner runner;

	private Vector obstacles;
	private Obstacle currentObstacle;
	private Bitmap obstacleGap;

	private Bitmap obstacleHead;
	private Bitmap obstacleBody;
	private Bitmap obstacleTail;
	private Bitmap obstacleCap;

	private Bitmap spikeBase;
	private Bitmap spikeMid;
	private Bitmap spikeLow2;
	private Bitmap spikeTop;

	private Bitmap enemyBlade;
	private Bitmap runnerGround;

	private Bitmap scoreBackground;
	private ScoreScreen scoreScreen;

	private AnimatedSprite activeSprite;

	private Player player;
	/**
	 * Kind of the most recently spawned obstacle. In this code, 273 is the standable kind that may
	 * spawn enemies, 274 the spike kind whose span drops the player into a hole, and 275 the
	 * starting obstacle, which is also standable.
	 */
	private int obstacleKind;
	private Context context;

	private Vector effects;
	private Vector sparkEffects;
	private Bitmap hitEffect;
	/**
	 * Set by a touch down inside controlRect and cleared once updateFrame has spawned the attack
	 * effect.
	 */
	private boolean attackPressed;
	private Bitmap sparkEffect;
	private Rect controlRect;
	private ControlButtons controls;
	private Bitmap controlAttack;
	private Bitmap controlToggle;
	private Bitmap enemyOrb;
	private Bitmap explodeSmall;
	private Bitmap explodeBig;
	/**
	 * Counts ticks only while a sprite is active; every 20th tick emits a spark.
	 */
	private int spriteTick;

	private Vector enemies;
	private Vector explosions;
	private Bitmap enemyDieA;
	private Bitmap enemyFly;

	private Bitmap foodA;
	private Bitmap foodB;
	private Vector foods;
	private PauseMenu pauseMenu;
	private Bitmap pausePanel;
	private Bitmap pauseToggle;
	private Bitmap pausePlay;
	private Bitmap pauseExit;
	AudioManager audioManager = null;
	/**
	 * Sprite kills since the surface was created. Reaching exactly 1 and exactly 3 sets
	 * achievement flags.
	 */
	private int hitCount;
	/**
	 * Highest hit count reached by any single finished effect. initRunGame does not reset it, so
	 * it carries across runs.
	 */
	private int bestEffectScore = 0;
	private int pendingScore = 0;


	private boolean inRect(int x, int y, Rect r) {
		return r.contains(x, y);
	}

	/**
	 * Draws obstacles in list order, so later-spawned ones paint over earlier ones.
	 */
	private void drawObstacles() {
		for (int i = 0; i < obstacles.size(); i++) {
			Obstacle obstacle = (Obstacle) obstacles.elementAt(i);
			obstacle.draw(canvas, paint);
		}
	}

	/**
	 * Only wiring happens here; bitmap loading and the loop thread wait for surfaceCreated.
	 */
	public BraleLiaSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// audioManager starts as null at its declaration, so this always fetches the service; only
		// the volume keys use it.
		if (this.audioManager == null) {
			this.audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}

		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
		this.needsRunAssets = true;
		this.needsMenuAssets = true;
		this.decodeOptions = new BitmapFactory.Options();
		// gameState and isRunning are static, so constructing a view resets them for every reader.
		gameState = GAME_STATE_MENU;
		isRunning = true;
		// Focus is needed for onKeyDown to receive the volume, D-pad and back keys.
		setFocusable(true);
		setFocusableInTouchMode(true);

	}

	/**
	 * Locks the surface canvas, paints the layers for the current state back to front, and posts
	 * the canvas in the finally block. Exceptions while drawing are printed and swallowed, so a
	 * held canvas is still unlocked.
	 */
	public void drawFrame() {
		try {
			try {
				int i;
				this.canvas = this.surfaceHolder.lockCanvas();
				// lockCanvas returns null while the surface is unavailable, and the frame is then
				// skipped.
				if (this.canvas != null) {
					switch (gameState) {
					case GAME_STATE_SPLASH:
						this.splashScreen.draw(this.canvas, this.paint);
						break;
					case GAME_STATE_MENU:
						this.menuButtons.draw(this.canvas, this.paint);
						break;
					// Draw order is stacking order: background, enemies, obstacles, controls,
					// player, effects, explosions and food, then the sprite and its sparks on top.
					case GAME_STATE_RUNNING:
						this.runner.draw(this.canvas, this.paint);
						for (i = 0; i < this.enemies.size(); i++) {
							((Enemy) this.enemies.elementAt(i)).onDraw(
									this.canvas, this.paint);
						}
						drawObstacles();
						this.controls.draw(this.canvas, this.paint);
						this.player.draw(this.canvas, this.paint);
						for (i = 0; i < this.effects.size(); i++) {
							((Effect) this.effects.elementAt(i)).draw(
									this.canvas, this.paint);
						}
						for (i = 0; i < this.explosions.size(); i++) {
							((Explosion) this.explosions.elementAt(i)).draw(
									this.canvas, this.paint);
						}
						for (i = 0; i < this.foods.size(); i++) {
							((Food) this.foods.elementAt(i)).onDraw(
									this.canvas, this.paint);
						}

						if (this.activeSprite != null
								&& !this.activeSprite.isFinished()) {
							this.activeSprite.draw(this.canvas, this.paint);
						}
						// Sparks are drawn, and aged out in updateFrame, only while a sprite
						// exists. After a kill, the remaining sparks stay in the list until the
						// next sprite appears.
						if (this.activeSprite != null) {
							i = 0;
							while (i < this.sparkEffects.size()) {
								((Effect) this.sparkEffects.elementAt(i)).draw(
										this.canvas, this.paint);
								i++;
							}
						}
						break;
					case GAME_STATE_GAMEOVER:
						// The score screen reads the distance from a static field, so the runner's
						// distance is copied there on every game-over frame before drawing.
						ScoreScreen.distance = this.runner.getDistance();
						this.scoreScreen.draw(this.canvas, this.paint);
						break;
					case GAME_STATE_PAUSE:
						// Pause shows the frozen course without the player or enemies, with the
						// pause menu drawn over it.
						this.runner.draw(this.canvas, this.paint);
						drawObstacles();
						this.pauseMenu.draw(this.canvas, this.paint);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		} finally {
			if (this.canvas != null) {
				this.surfaceHolder.unlockCanvasAndPost(this.canvas);
			}
		}
	}

	/**
	 * Advances one tick of the current state. Splash makes a single transition into a fresh run,
	 * and running does all movement, spawning and collision work. Menu and game over delegate to
	 * their screen objects, and pause has no case, so the scene stays frozen.
	 */
	public void updateFrame() {
		switch (gameState) {
		case GAME_STATE_SPLASH:
			// Run bitmaps are decoded on the first splash only, while initRunGame still builds new
			// game objects every time.
			if (this.needsRunAssets) {
				loadRunBitmaps();
				this.needsRunAssets = false;
			}

			initRunGame();
			gameState = GAME_STATE_RUNNING;
			SoundManager.startBgMusic();
			SoundManager.playSound(R.raw.pop, 0);
			// toggleState mirrors PauseMenu.muted: 0 when sound is on, 1 when muted. When muted,
			// the music started just above is paused again.
			if (!PauseMenu.muted) {
				this.pauseMenu.toggleState = 0;
			} else {
				SoundManager.pauseBgMusic();
				SoundManager.pauseMenuMusic();
				SoundManager.pauseRunMusic();
				SoundManager.pauseSound(Constants.SOUND_PAUSE);
				this.pauseMenu.toggleState = 1;
			}

			break;
		case GAME_STATE_MENU:
			menuButtons.updateImages();
			return;

		case GAME_STATE_RUNNING:
			// The runner moves first, so obstacles, enemies, food and effects below all use this
			// tick's speed and vertical offset.
			this.runner.logic();

			// Off-screen obstacles are removed with i2-- so the element shifted into slot i2 is
			// not skipped. The others advance and follow the runner's vertical offset.
			for (int i2 = 0; i2 < this.obstacles.size(); i2++) {
				this.currentObstacle = (Obstacle) this.obstacles.elementAt(i2);
				if (this.currentObstacle.isOffScreen()) {
					this.obstacles.remove(i2--);
				} else {
					this.currentObstacle.logic();
					((Obstacle) this.obstacles.elementAt(i2)).setOffsetY(this.runner
							.getOffsetY());
				}
			}
			// A new obstacle is spawned once the last one's right edge comes within one spike
			// width of the screen's right side. Example: with screenWidth 800 and a 40-pixel
			// spike, spawning starts when right is at most 840.
			if (this.obstacles.size() >= 1 && ((Obstacle)
			this.obstacles.elementAt(this.obstacles.size() - 1)).right <=
			screenWidth + this.spikeTop.getWidth()) {
			 // Math.random()*10 truncates to 0..9, so the values 0..6 (7 in 10) make a kind 273
			 // platform and 7..9 (3 in 10) make a kind 274 spike section.
			 if (((int) (Math.random() * 10.0)) <= 6) {
					obstacleKind = 273;
					currentObstacle = new Obstacle(obstacleHead, obstacleBody,
							obstacleTail, obstacleCap, obstacleGap, screenWidth,
							screenHeight, obstacleKind, false);
					obstacles.add(currentObstacle);

					// add enemies
					if (((Obstacle) obstacles.elementAt(obstacles.size() - 1))
							.getKind() == 273) {
						// The roll 0..4 picks the riders: 0 a blade, 1 or 4 a flyer, 3 both, and 2
						// none, so a platform gets enemies 4 times in 5. Each enemy receives the
						// platform's top edge as its start and end points.
						int enemyRoll = (int) (Math.random() * 5.0D);
						int[] platformTop = {
								this.currentObstacle.getStartX(),
								this.currentObstacle.getTopY(),
								this.currentObstacle.getEndX(),
								this.currentObstacle.getTopY() };
						if (enemyRoll == 0) {
							this.enemies.add(new Enemy(
									Enemy.BLADE, this.enemyBlade,
									platformTop));
						}
						if ((enemyRoll == 1) || (enemyRoll == 4)) {
							this.enemies.add(new Enemy(
									Enemy.FLYER, this.enemyFly,
									platformTop));
						}
						if (enemyRoll == 3) {
							this.enemies.add(new Enemy(
									Enemy.BLADE, this.enemyBlade,
									platformTop));
							this.enemies.add(new Enemy(
									Enemy.FLYER, this.enemyFly,
									platformTop));
						}
					}
				} else {
					// A spike section reuses the previous obstacle's top Y. Its last argument is
					// true only when it directly follows a kind 273 platform.
					this.obstacleKind = 274;
					if (((Obstacle) this.obstacles
							.elementAt(this.obstacles.size() - 1)).getKind() == 273) {
						this.currentObstacle = new Obstacle(this.spikeBase,
								this.spikeMid, this.spikeLow2, this.spikeTop,
								this.obstacleGap, screenWidth, ((Obstacle) this.obstacles
										.elementAt(this.obstacles.size() - 1))
										.getTopY(), this.obstacleKind, true);
						this.obstacles.add(this.currentObstacle);
					} else {
						this.currentObstacle = new Obstacle(this.spikeBase,
								this.spikeMid, this.spikeLow2, this.spikeTop,
								this.obstacleGap, screenWidth, ((Obstacle) this.obstacles
										.elementAt(this.obstacles.size() - 1))
										.getTopY(), this.obstacleKind, false);
						this.obstacles.add(this.currentObstacle);
					}
				}
			}
			// Obstacles, blades and foods scroll at five times the runner speed. Flyers get the
			// same speed later in the enemy update; orbs never receive it.
			for (int i3 = 0; i3 < this.obstacles.size(); ++i3) {
				((Obstacle) this.obstacles.elementAt(i3)).setSpeed(
						this.runner.getSpeed() * 5);
			}

			// update enemies
			for (int i3 = 0; i3 < this.enemies.size(); ++i3) {
				if (((Enemy) this.enemies.elementAt(i3)).getEnemyType() == Enemy.BLADE) {
					((Enemy) this.enemies.elementAt(i3))
							.setSpeed(this.runner.getSpeed() * 5);
				}
			}
				// update foods
				for (int j =0;j<this.foods.size();++j) {
					((Food) this.foods.elementAt(j))
					.setSpeed(this.runner.getSpeed() * 5);
					((Food) this.foods.elementAt(j))
					.setOffsetY(this.runner.getOffsetY());
				}			
			// Effects and sparks follow the runner's vertical offset so they stay aligned with the
			// scrolled scene.
			for (int i3 = 0; i3 < this.effects.size(); ++i3) {
				((Effect) this.effects.elementAt(i3)).setOffsetY(this.runner.getOffsetY());
			}
		// update spark effects
			for (int i3 = 0; i3 < this.sparkEffects.size(); ++i3) {
				((Effect) this.sparkEffects.elementAt(i3)).setOffsetY(this.runner.getOffsetY());
			}
			// Player logic runs before the per-obstacle tests, so those tests see this tick's
			// position. Bounds are read as x, y, width, height.
			this.player.logic();
           // player logic
			for (Obstacle obstacle : (Vector<Obstacle>) this.obstacles) {
				// Landing test: the player's horizontal span overlaps the obstacle, the feet (y
				// plus height) lie within PLAYER_HEAD_OFFSET below its top, and the kind is 273 or
				// 275. A match stops the scan for this tick, and a halted runner does not set the
				// platform flag.
				if ((this.player.getBounds()[0] + this.player.getBounds()[2] >= obstacle.getStartX())
						&& (this.player.getBounds()[0] <= obstacle.getEndX())
						&& (this.player.getBounds()[1] + this.player.getBounds()[3] >= obstacle
								.getTopY())
						&& (this.player.getBounds()[1] + this.player.getBounds()[3] <= obstacle
								.getTopY() + Constants.PLAYER_HEAD_OFFSET)
						&& ((obstacle.getKind() == 273) || (obstacle
								.getKind() == 275))) {
					if (this.runner.getSpeed() != 0) {
						this.player.setOnPlatform(true);
					}
					break;
				} else {
					// Each non-matching obstacle clears the flag, so the final value comes from
					// the last obstacle tested before a break.
					this.player.setOnPlatform(false);
				}
				// player die?
				if ((this.player.getBounds()[0] >= obstacle.getStartX())
						&& (this.player.getBounds()[0] + this.player.getBounds()[2] / 2 <= obstacle
								.getEndX())
						&& (obstacle.getKind() == 274)) {
					
					// Hole test: the left edge is past the start of a kind 274 span and the
					// player's midpoint is at or before its end. The player then sinks toward the
					// middle of the spike base at the scroll speed, and the scan stops.
					this.player
							.setInHole(true, obstacle.getBaseY()
									+ this.spikeBase.getHeight() / 2,
									this.runner.getSpeed() * 5);
					break;
				} else {
					this.player.setInHole(false, 0, 0);
				}
                // hollow die?
				if ((this.player.getBounds()[1] + this.player.getBounds()[3] >= obstacle
						.getTopY()
						+ Constants.PLAYER_HEAD_OFFSET)
						&& ((this.player.getBounds()[1] <= obstacle.getTopY()
								+ this.obstacleHead.getHeight()))
						&& (this.player.getBounds()[0] + this.player.getBounds()[2] >= obstacle
								.getStartX())
						&& (this.player.getBounds()[0] < obstacle.getStartX())
						&& (obstacle.getKind() == 273)
						&& (this.runner.getSpeed() != 0)) {
				
					// Wall hit: the feet are below the standing band, the top is above the bottom
					// of the head image, and the player straddles the platform's start edge. The
					// player is set still and the whole scroll halts.
					this.player.setOnPlatform(false);
					this.player.setInHole(false, 0, 0);
					this.player.setState(Player.STATE_STILL);
					this.runner.setSpeed(0);
					ObstacleRunner.running = false;
				}
				// This covers a player entirely below the head band whose right edge has passed
				// the start plus the head width. A dying player is left as it is; any other state
				// is reset to still.
				if ((this.player.getBounds()[1] >= obstacle.getTopY()
						+ this.obstacleHead.getHeight())
						&& (this.player.getBounds()[0] + this.player.getBounds()[2] >= obstacle
								.getStartX()
								+ this.obstacleHead.getWidth())
						&& (this.player.getBounds()[0] < obstacle.getStartX())
						&& (obstacle.getKind() == 273)) {
					
					this.player.setOnPlatform(false);
					this.player.setInHole(false, 0, 0);
					if (this.player.getState() != Player.STATE_DYING) {
						this.player.setState(Player.STATE_STILL);
					}
					ObstacleRunner.running = false;
					this.runner.setSpeed(0);
				}

				

				// Resume: once the scroll is halted, with the player's feet above this obstacle's
				// top and its right edge no more than 6 pixels past the start, scrolling restarts
				// at speed 15. Obstacles then move 75 per tick.
				if ((this.runner.getSpeed() == 0)
						&& (this.player.getBounds()[1] + this.player.getBounds()[3] <= obstacle
								.getTopY())
						&& (this.player.getBounds()[0] + this.player.getBounds()[2] <= obstacle
								.getStartX() + 6)) {

					this.runner.setSpeed(15);
					ObstacleRunner.running = true;
				}

			}
			// Death switches to game over. initRunGame does not reset activeSprite, so it is
			// cleared here to keep a sprite from carrying into the next run. The rest of this tick
			// still runs.
			if (this.player.isDead()) {// game over?
				this.activeSprite = null;
				SoundManager.playSound(R.raw.gameover, 0);
				SoundManager.pauseRunMusic();
				SoundManager.pauseSound(Constants.SOUND_GAME_OVER);
				SoundManager.pauseBgMusic();
				SoundManager.pauseMenuMusic();
				gameState = GAME_STATE_GAMEOVER;
			}
			// A pending hit becomes one HIT_MARK effect at the player's top-left, and the flag is
			// cleared so it is added only once.
			if (this.player.hasPendingEffect()) {// player hit?
				this.effects.add(new Effect(Effect.HIT_MARK,
						this.player.getBounds()[0], this.player.getBounds()[1], hitEffect));
				this.player.setPendingEffect(false);
			}
		// add spark effect?
			if ((this.attackPressed) && (this.player.getState() != Player.STATE_DYING)) {
				SoundManager.playSound(R.raw.throw_evteh, 0);
				this.effects.add(new Effect(Effect.ATTACK,
						this.player.getBounds()[0] + this.player.getBounds()[2] / 2,
						this.player.getBounds()[1] + this.playerLandFx.getHeight() / 2,
						hitEffect));
				this.attackPressed = false;
			}
			// Each effect is first tested against the sprite, then retired or advanced. Removal
			// uses i4-- so no element is skipped.
			for (int i4 = 0; i4 < this.effects.size(); i4++) {
				Effect effect = (Effect) this.effects.elementAt(i4);
				if (activeSprite != null) {
					if (Constants.intersects(new int[] { effect.getX(),
							effect.getY(), effect.getWidth(),
							effect.getHeight() }, this.activeSprite.getBounds())) {
						// hasHit limits each effect to one point of sprite damage, however many
						// ticks it overlaps.
						if (!effect.hasHit()) {
							SoundManager.playSound(R.raw.hit, 0);
							Explosion explosion = new Explosion(
									771,
									effect.getX(),
									(this.activeSprite.getBounds()[1] + this.activeSprite
											.getBounds()[3] / 2), this.explodeBig);
							this.explosions.add(explosion);
							this.activeSprite.setHealth(this.activeSprite.getHealth() - 1);
							effect.setHit(true);
						}
						// The sprite dies once its health is -1 or lower; for example, a sprite at
						// 2 needs three hits (2, 1, 0, -1). The kill is counted, flags are set at
						// exactly 1 and 3 kills, and the player gets triggerBonus.
						if (this.activeSprite.getHealth() <= -1) {
							this.hitCount += 1;
							if (this.hitCount == 1) {
								UserAchieve.achievements[7] = 1;
							}
							if (this.hitCount == 3) {
								UserAchieve.achievements[8] = 1;
							}
							SoundManager.playSound(R.raw.dying, 0);
							this.activeSprite.setDead(true);
							// With activeSprite now null, the later effects in this same loop skip
							// the sprite test.
							this.activeSprite = null;
							this.player.triggerBonus();
						}
					}
				}
				if (effect.isFinished()) {
					// An effect's total hits are scored when it finishes. New bests of exactly 5
					// and exactly 15 set achievement flags.
					if (effect.getHitCount() > this.bestEffectScore) {
						this.bestEffectScore = effect.getHitCount();
						if (this.bestEffectScore == 5) {
							UserAchieve.achievements[5] = 1;
						}
						if (this.bestEffectScore == 15) {
							UserAchieve.achievements[6] = 1;
							
						}
					}
					this.effects.removeElementAt(i4--);
				} else {
					effect.logic();
				}
				
			}
		    // add orb enemy
			if (this.runner.getDistance() % 100 == 0) {
				Enemy enemy = new Enemy(Enemy.ORB,
						this.enemyOrb);
				this.enemies.add(enemy);
			}
        // update enemies
			for (int i6 = 0; i6 < this.enemies.size(); i6++) {
				Enemy enemy = (Enemy) this.enemies.elementAt(i6);
				if (enemy.isEnemyIsDead()) {
					this.enemies.remove(i6--);
				} else {
					// Orbs ignore the vertical offset. Flyers also take the scroll
					// speed here.
					if (enemy.getEnemyType() != Enemy.ORB) {
						enemy.setOffsetY(this.runner.getOffsetY());
					}
					if (enemy.getEnemyType() == Enemy.FLYER) {
						enemy.setSpeed(this.runner.getSpeed() * 5);
					}
					enemy.logic();
				}
			}
			// enemy/effect collision detection
			for (int i5 = 0; i5 < this.enemies.size(); i5++) {
				Enemy enemy = (Enemy) this.enemies.elementAt(i5);
				for (int i7 = 0; i7 < this.effects.size(); i7++) {
					Effect effect = (Effect) this.effects.elementAt(i7);
					if (Constants.intersects(new int[] {
							enemy.getEnemyX(), enemy.getEnemyY(),
							enemy.getEnemyW(), enemy.getEnemyH() },
							new int[] { effect.getX(), effect.getY(),
									effect.getWidth(), effect.getHeight() })) {
						effect.addHit();
						// Only orbs and flyers are destroyed by effects; blades only add to
						// the effect's hit count.
						if (enemy.getEnemyType() == Enemy.ORB) {
							SoundManager.playSound(R.raw.enemy_explode, 0);
							Explosion explodeOrb = new Explosion(
									769,
									enemy.getEnemyX(),
									enemy.getEnemyY(), this.enemyOrb,
									this.explodeBig, this.explodeSmall);
							enemy.setEnemyIsDead(true);
							this.explosions.add(explodeOrb);
						}
						if (enemy.getEnemyType() == Enemy.FLYER) {
							SoundManager.playSound(R.raw.bird_die, 0);
							Explosion explodeFlyer = new Explosion(
									770,
									enemy.getEnemyX(),
									enemy.getEnemyY(), this.explodeBig,
									this.enemyDieA);
							this.explosions.add(explodeFlyer);
							enemy.setEnemyIsDead(true);
						}
					}
				}
				// player/enemy collision detection
				if (this.player.isInvincible()) {
					if (Constants.intersects(
							new int[] { enemy.getEnemyX(),
									enemy.getEnemyY(),
									enemy.getEnemyW(),
									enemy.getEnemyH() },
							player.getBounds())) {
						if (enemy.getEnemyType() == Enemy.ORB) {
							Explosion explodeOrb = new Explosion(
									769,
									enemy.getEnemyX(),
									enemy.getEnemyY(), this.enemyOrb,
									this.explodeBig, this.explodeSmall);
							enemy.setEnemyIsDead(true);
							this.explosions.add(explodeOrb);
						}
						if (enemy.getEnemyType() == Enemy.FLYER) {

							Explosion explodeFlyer = new Explosion(
									770,
									enemy.getEnemyX(),
									enemy.getEnemyY(), this.explodeBig,
									this.enemyDieA);
							this.explosions.add(explodeFlyer);
							enemy.setEnemyIsDead(true);

						}
					}
				}
			}
		   //update explosions
			for (int i8 = 0; i8 < this.explosions.size(); i8++) {
				Explosion explosion = (Explosion) this.explosions.elementAt(i8);
				if (explosion.isFinished()) {
					this.explosions.remove(i8--);
				} else {
					explosion.logic();
				}
			}

			// add foods
			if (this.runner.getDistance() % 250 == 0) {
				Food food1 = new Food(this.foodA, 101, currentObstacle.getTopY());
				this.foods.add(food1);
			}
			if (this.runner.getDistance() % 150 == 0) {
				Food food2 = new Food(this.foodB, 100, currentObstacle
						.getTopY());
				this.foods.add(food2);
			}

			// update foods
			for (int i9 = 0; i9 < this.foods.size(); i9++) {
				Food food = (Food) this.foods.elementAt(i9);
				if (food.isFoodIsDead()) {
					this.foods.remove(i9--);
				} else {
					food.logic();
				}
			}

			// enemy player collision
			for (Enemy enemy : (Vector<Enemy>) this.enemies) {
				if (Constants.intersects(new int[] { enemy.getEnemyX(),
						enemy.getEnemyY(), enemy.getEnemyW(),
						enemy.getEnemyH() }, player.getBounds())) {
					if (!enemy.getIsCollision()) {
						if (player.isInvincible()) {
							if (enemy.getEnemyType() == Enemy.ORB) {
								SoundManager.playSound(R.raw.enemy_explode, 0);
							} else if (enemy.getEnemyType() == Enemy.FLYER) {
								SoundManager.playSound(R.raw.bird_die, 0);
							}
						}
						player.onCollision();
						enemy.setIsCollision(true);
					}
					if (player.isInvincible()) {
						enemy.setEnemyIsDead(true);
					}
				}
			}

			// food player collision
			for (Food mFood : (Vector<Food>) this.foods) {
				if (Constants.intersects(new int[] { mFood.getFoodX(),
						mFood.getFoodY(), mFood.getFoodW(), mFood.getFoodH() },
						player.getBounds())) {
					switch (mFood.getFoodType()) {
					case 100:
						player.eatFood(100);
						mFood.setFoodIsDead(true);
						break;
					case 101:
						player.eatFood(101);
						mFood.setFoodIsDead(true);
						break;
					}
				}
			}
			// update sprite
			if (this.runner.getDistance() % 1000 == 0) {
				this.activeSprite = new AnimatedSprite(frameBitmaps);

			}
			if (this.activeSprite != null) {
				this.activeSprite.logic();
				this.spriteTick += 1;
				// spriteTick starts at 1 and is incremented before this test, so the first spark
				// comes on the sprite's 19th tick. Each spark is placed at screenWidth minus the
				// sprite width and two thirds of the way down the sprite.
				if(this.spriteTick % 20 == 0){
					this.sparkEffects
					.add(new Effect(
							Effect.SPARK,
							(screenWidth - this.activeSprite
									.getBounds()[2]),
							(this.activeSprite
									.getBounds()[1] + this.activeSprite
									.getBounds()[3] * 2 / 3),
							this.sparkEffect));
				}
				
				for (int i6 = 0; i6 < this.sparkEffects.size(); i6++) {
					Effect sparkEffect = (Effect) this.sparkEffects.elementAt(i6);
					if (sparkEffect.isFinished()) {
						this.sparkEffects.remove(i6--);
					} else {
						sparkEffect.logic();
					}
				}
			}
		   // sprite player collison
		
			for (int i5 = 0; i5 < this.sparkEffects.size(); i5++) {
				Effect sparkEffect = (Effect) this.sparkEffects.elementAt(i5);
				if (Constants.intersects(new int[] { sparkEffect.getX(),
						sparkEffect.getY(), sparkEffect.getWidth(),
						sparkEffect.getHeight() }, player.getBounds())) {
					if (!sparkEffect.isUsed()) {
				
						this.player.onCollision();
						sparkEffect.setUsed(true);
					}
				}
			}
			return;
		// Game over only advances the score screen; its touches and the back key move on from it.
		case GAME_STATE_GAMEOVER:
			scoreScreen.logic();
			return;
		}
	}

	/**
	 * Decodes the menu and splash assets and builds their screens. Obstacle and spike images are
	 * decoded here because surfaceCreated builds the first obstacle right after this call, and
	 * updateFrame measures spikeTop.
	 */
	public void loadMenuBitmaps() {
		UserAchieve.achievements = null;
		// Achievement flags are reloaded from the context; updateFrame later writes directly into
		// this array.
		UserAchieve.achievements = UserAchieve.load(context);
		this.obstacleHead = BitmapFactory.decodeResource(getResources(), R.drawable.head, this.decodeOptions);
		this.obstacleBody = BitmapFactory.decodeResource(getResources(), R.drawable.body, this.decodeOptions);
		this.obstacleTail = BitmapFactory.decodeResource(getResources(), R.drawable.tail, this.decodeOptions);
		this.obstacleCap = BitmapFactory.decodeResource(getResources(), R.drawable.mouth, this.decodeOptions);
		this.spikeLow2 = BitmapFactory.decodeResource(getResources(), R.drawable.spike0, this.decodeOptions);
		this.spikeMid = BitmapFactory.decodeResource(getResources(), R.drawable.spike1, this.decodeOptions);
		this.spikeBase = BitmapFactory.decodeResource(getResources(), R.drawable.spike2, this.decodeOptions);
		this.spikeTop = BitmapFactory.decodeResource(getResources(), R.drawable.spike3, this.decodeOptions);
		this.obstacleGap = BitmapFactory.decodeResource(getResources(), R.drawable.spike4, this.decodeOptions);
		this.enemyBlade = BitmapFactory.decodeResource(getResources(), R.drawable.blade, this.decodeOptions);
		this.titleImage = BitmapFactory.decodeResource(getResources(), R.drawable.titel, this.decodeOptions);
		this.startImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.start1,
				this.decodeOptions);
		this.startImage2 = BitmapFactory
				.decodeResource(
						getResources(),
						R.drawable.start2,
						this.decodeOptions);
		this.achievementsMenu1 = BitmapFactory
				.decodeResource(
						getResources(),
						R.drawable.achivments1,
						this.decodeOptions);
		this.achievementsMenu2 = BitmapFactory
				.decodeResource(
						getResources(),
						R.drawable.achivments2,
						this.decodeOptions);
		this.moreImage1 = BitmapFactory
				.decodeResource(getResources(),
						R.drawable.more1, this.decodeOptions);
		this.moreImage2 = BitmapFactory.decodeResource(
				getResources(), R.drawable.more2,
				this.decodeOptions);
		this.channelImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.channel_n, this.decodeOptions);
		this.channelImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.channel_i, this.decodeOptions);
		this.smallCloud0 = BitmapFactory.decodeResource(getResources(), R.drawable.small_clound0, this.decodeOptions);
		this.smallCloud1 = BitmapFactory.decodeResource(getResources(), R.drawable.small_clound1, this.decodeOptions);
		this.bigCloud0 = BitmapFactory.decodeResource(getResources(), R.drawable.big_clound0, this.decodeOptions);
		this.bigCloud1 = BitmapFactory.decodeResource(getResources(), R.drawable.big_clound1, this.decodeOptions);
		this.menuButtons = new MenuButtons(this.titleImage, this.channelImage1, this.channelImage2, this.startImage1,
				this.startImage2, this.achievementsMenu1, this.achievementsMenu2, this.moreImage1, this.moreImage2, this.context, this.smallCloud0,
				this.smallCloud1, this.bigCloud0, this.bigCloud1);
		this.splashBitmap = BitmapFactory
				.decodeResource(
						getResources(),
						R.drawable.loadscreen,
						this.decodeOptions);
		this.splashScreen = new SplashScreen(this.splashBitmap);
	}

	/**
	 * Decodes the run images once. achievementsImage2 and pauseExit hold the same Bitmap object as
	 * achievementsImage.
	 */
	public void loadRunBitmaps() {
		this.runnerGround = BitmapFactory.decodeResource(getResources(), R.drawable.ground, this.decodeOptions);
		this.runnerPillar = BitmapFactory.decodeResource(getResources(), R.drawable.off_ground0, this.decodeOptions);
		this.runnerLowBlock = BitmapFactory.decodeResource(getResources(), R.drawable.off_ground1, this.decodeOptions);
		this.scoreBackground = BitmapFactory.decodeResource(getResources(), R.drawable.back, this.decodeOptions);
		this.gameOverTitle = BitmapFactory.decodeResource(getResources(), R.drawable.gameover_title,
				this.decodeOptions);
		this.scoreNumbers = BitmapFactory
				.decodeResource(getResources(), R.drawable.score_num, this.decodeOptions);
		this.achievementsImage = BitmapFactory
				.decodeResource(getResources(), R.drawable.achievements1,
						this.decodeOptions);
		this.achievementsImage2 = this.achievementsImage;
		this.okImage1 = BitmapFactory
				.decodeResource(getResources(), R.drawable.ok1, this.decodeOptions);
		this.okImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.ok2, this.decodeOptions);
		this.menuImage1 = BitmapFactory
				.decodeResource(getResources(), R.drawable.menu1, this.decodeOptions);
		this.menuImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.menu2, this.decodeOptions);
		this.controlAttack = BitmapFactory.decodeResource(getResources(), R.drawable.control, this.decodeOptions);
		this.controlToggle = BitmapFactory.decodeResource(getResources(), R.drawable.run_control, this.decodeOptions);
		this.backgroundLayer1 = BitmapFactory.decodeResource(getResources(), 2130837530, this.decodeOptions);
		this.backgroundLayer2 = BitmapFactory.decodeResource(getResources(), 2130837531, this.decodeOptions);
		this.backgroundLayer3 = BitmapFactory.decodeResource(getResources(), 2130837532, this.decodeOptions);
		this.backgroundLayer4 = BitmapFactory.decodeResource(getResources(), 2130837533, this.decodeOptions);
		this.pausePanel = BitmapFactory.decodeResource(getResources(), R.drawable.parasha, this.decodeOptions);
		this.pauseToggle = BitmapFactory.decodeResource(getResources(), R.drawable.music_sel, this.decodeOptions);
		this.pausePlay = BitmapFactory.decodeResource(getResources(), R.drawable.resume,
				this.decodeOptions);
		this.pauseExit = this.achievementsImage2;
		this.playerIdle = BitmapFactory.decodeResource(getResources(), R.drawable.player_still, this.decodeOptions);
		this.playerRun = BitmapFactory.decodeResource(getResources(), R.drawable.player_run, this.decodeOptions);
		this.playerJump = BitmapFactory.decodeResource(getResources(), R.drawable.player_jump, this.decodeOptions);
		this.playerSlide = BitmapFactory.decodeResource(getResources(), R.drawable.p_slide, this.decodeOptions);
		this.playerHurt = BitmapFactory.decodeResource(getResources(), R.drawable.player_hurt, this.decodeOptions);
		this.playerDouble = BitmapFactory.decodeResource(getResources(), R.drawable.double_jump, this.decodeOptions);
		this.playerAtk1 = BitmapFactory.decodeResource(getResources(), R.drawable.p_atk1, this.decodeOptions);
		this.playerAtk2 = BitmapFactory.decodeResource(getResources(), R.drawable.p_atk2, this.decodeOptions);
		this.playerDead = BitmapFactory.decodeResource(getResources(), R.drawable.player_dead, this.decodeOptions);
		this.playerFlash = BitmapFactory.decodeResource(getResources(), R.drawable.invisible, this.decodeOptions);
		this.playerLandFx = BitmapFactory.decodeResource(getResources(), R.drawable.p_land_fx, this.decodeOptions);
		this.playerAura = BitmapFactory.decodeResource(getResources(), R.drawable.inkshape2, this.decodeOptions);
	}

	/**
	 * Builds a new run: runner, an obstacle list seeded with one kind 275 obstacle at x 0, pause
	 * menu, controls, score screen, player, and empty effect, enemy, explosion and food lists.
	 * Called from the splash transition and from pressing back in pause. activeSprite, hitCount,
	 * bestEffectScore and gameState are left untouched.
	 */
	public void initRunGame() {
		this.runner = new ObstacleRunner(this.runnerGround, this.runnerPillar,
				this.runnerLowBlock, this.backgroundLayer1, this.backgroundLayer2, this.backgroundLayer3, this.backgroundLayer4);
		this.obstacles = new Vector();
		this.currentObstacle = new Obstacle(this.obstacleHead, this.obstacleBody, this.obstacleTail, this.obstacleCap, 0, (screenHeight - this.obstacleCap.getHeight() / 2), 275);
		this.obstacles.add(this.currentObstacle);
		// PauseMenu must exist before ControlButtons, which takes it as an argument.
		this.pauseMenu = new PauseMenu(this.pausePanel, this.pauseToggle,
				this.pausePlay, this.pauseExit);
		this.controls = new ControlButtons(this.controlAttack,
				this.controlToggle, this.pauseMenu);
		this.scoreScreen = new ScoreScreen(this.scoreBackground, this.achievementsImage, this.achievementsImage2,
				this.menuImage2, this.menuImage1, this.okImage2, this.okImage1, this.scoreNumbers, this.gameOverTitle, this.context);
		this.player = new Player(this.playerIdle, this.playerRun,
				this.playerJump, this.playerSlide, this.playerHurt,
				this.playerDouble, this.playerDead, this.playerAtk1,
				this.playerAtk2, this.playerFlash, this.playerLandFx,
				this.playerAura, this.context);
		this.effects = new Vector();
		this.sparkEffects = new Vector();
		// These images are decoded again on every call, unlike those loaded by loadRunBitmaps.
		this.hitEffect = BitmapFactory.decodeResource(getResources(), R.drawable.hit, this.decodeOptions);
		this.sparkEffect = BitmapFactory.decodeResource(getResources(), R.drawable.spark, this.decodeOptions);
		this.attackPressed = false;
		// The screen area of the control clip, which onTouchEvent uses to arm the attack; it can
		// only be built once controls exists.
		this.controlRect = new Rect(this.controls.getX(), this.controls.getY(), this.controls.getX() + this.controls.clipWidth, this.controls.getY() + this.controls.getClipHeight());
		this.spriteTick = 1;
		this.enemyOrb = BitmapFactory.decodeResource(getResources(), R.drawable.orb,
				this.decodeOptions);
		this.explodeSmall = BitmapFactory
				.decodeResource(
						getResources(),
						R.drawable.explode_small,
						this.decodeOptions);
		this.explodeBig = BitmapFactory
				.decodeResource(getResources(), R.drawable.explode_big,
						this.decodeOptions);
		this.enemies = new Vector();
		this.explosions = new Vector();
		this.enemyDieA = BitmapFactory.decodeResource(getResources(), R.drawable.bird_die,
				this.decodeOptions);
		this.enemyFly = BitmapFactory.decodeResource(getResources(), R.drawable.flyer,
				this.decodeOptions);
		this.foodA = BitmapFactory.decodeResource(getResources(), R.drawable.food0, this.decodeOptions);
		this.foodB = BitmapFactory.decodeResource(getResources(), R.drawable.food_100, this.decodeOptions);
		this.foods = new Vector();
		frameBitmaps = new Vector();
		// Frame ids are R.drawable.player_run0 plus 0 to 7, so the eight frames must have
		// consecutive resource ids.
		for (int index = 0; index < 8; index++) {
			frameBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.player_run0 + index));
		}

	}

	/**
	 * Volume keys change the music stream and show the system volume panel. D-pad keys act on the
	 * player in any state once a player exists: up as food 101, down as food 100, left as a bonus.
	 * Back steps between states.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 音量加
			// Returning true means every key is consumed here.
			this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 音量减
			this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && player != null) {
			player.eatFood(101);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && player != null) {
			player.triggerBonus();
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && player != null) {
			player.eatFood(100);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (gameState) {
			// Back during a run records the distance as the pause score, resets the control frame,
			// pauses music and enters pause. toggleState again mirrors the muted flag.
			case GAME_STATE_RUNNING:
				PauseMenu.score = runner.getDistance();
				this.controls.pressedFrame = 0;
				SoundManager.pauseRunMusic();
				SoundManager.pauseSound(Constants.SOUND_PAUSE);
				SoundManager.pauseMenuMusic();
				if (!PauseMenu.muted) {
					SoundManager.pauseBgMusic();
					this.pauseMenu.toggleState = 0;
				} else {
					this.pauseMenu.toggleState = 1;
				}
				gameState = GAME_STATE_PAUSE;
				break;
			// Back in the menu exits the app through GameHelper.
			case GAME_STATE_MENU:
				GameHelper.getInstance().exit(context);
				break;
			case GAME_STATE_GAMEOVER:
				gameState = GAME_STATE_MENU;
				
				break;
			// Back in pause abandons the run: the state returns to menu and a fresh run is built,
			// ready for the next splash.
			case GAME_STATE_PAUSE:

				gameState = GAME_STATE_MENU;
				initRunGame();

				break;
			}

		}
		return true;
	}

	/**
	 * Routes each touch to the object for the current state. During a run, a touch the controls do
	 * not claim goes to the runner with the player's top y, but only when the player is neither
	 * busy nor blocked. The player then receives the touch with both control states.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (gameState) {
		case GAME_STATE_MENU:
			menuButtons.onTouch(event);
			break;
		case GAME_STATE_RUNNING:
			if (!controls.onTouch(event) && !player.isBusy() && !player.isBlocked()) {
				this.runner.onTouch(event, this.player.getBounds()[1]);
			}
			// Keeps the pause score current so the pause menu shows the latest distance.
			PauseMenu.score = this.runner.getDistance();
			this.controls.onTouch(event);
			this.player.onTouch(event, this.controls.getPrimaryState(), this.controls.getSecondaryState());

			if (this.inRect((int) event.getX(), (int) event.getY(),
					this.controlRect)) {
				// Only a down inside the control area arms the attack, and any other action there
				// clears it. Touches outside leave the flag unchanged.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					this.attackPressed = true;
				} else {
					this.attackPressed = false;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					this.attackPressed = false;
				}

			}
			break;
		case GAME_STATE_GAMEOVER:
			scoreScreen.onTouch(event);
			break;
		case GAME_STATE_PAUSE:
			this.pauseMenu.onTouch(event);
			break;
		}
		// Every touch is reported as handled, so the view keeps receiving the rest of each
		// gesture.
		return true;
	}

	/**
	 * Game loop: draw, update, then sleep out the rest of a 100 ms frame, giving at most ten
	 * frames a second.
	 */
	@Override
	public void run() {

		while (isRunning) {
			long startTime = System.currentTimeMillis();

			// Draw and update have separate try blocks, so an exception in one is printed and the
			// loop still runs the other and the next frame.
			try {
				drawFrame();

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				updateFrame();
			} catch (Exception e) {
				e.printStackTrace();
			}
			long stopTime = System.currentTimeMillis();
			long frameTimer = stopTime - startTime;
			if (frameTimer <= 100L) {
				try {
					// Sleeps 100 minus the frame's duration: a 30 ms frame sleeps 70 ms, and a
					// frame longer than 100 ms does not sleep.
					Thread.sleep(startTime + (100L - stopTime));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * New sizes are not stored; screenWidth and screenHeight keep the values read in
	 * surfaceCreated.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Runs on every surface creation, recording the view size and resetting the kill count. Only
	 * the first call loads the menu assets, seeds the obstacle list and starts the loop thread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		screenWidth = getWidth();
		screenHeight = getHeight();
		hitCount = 0;
		if (decodeOptions == null) {
			decodeOptions = new BitmapFactory.Options();
		}
		if (needsMenuAssets) {
			loadMenuBitmaps();
			this.needsMenuAssets = false;
			// Seeds the same single starting obstacle that initRunGame uses; initRunGame replaces
			// this list when a run begins.
			this.obstacles = new Vector();
			this.currentObstacle = new Obstacle(this.obstacleHead,
					this.obstacleBody, this.obstacleTail, this.obstacleCap, 0,
					(screenHeight - this.obstacleCap.getHeight() / 2),
					275);
			this.obstacles.add(this.currentObstacle);
			// The thread starts after loading, so its first draw finds menuButtons already built.
			new Thread(this).start();

		}

	}

	/**
	 * Nothing stops the loop here; drawFrame skips frames while lockCanvas returns null.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}

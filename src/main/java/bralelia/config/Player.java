package bralelia.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.tool.tools.GameHelper;

import bralelia.mainsurfaceview.BraleLiaSurfaceView;

/**
 * The runner. It stays at one x while the ground scrolls under it, falls unless the view has
 * found it on a platform, jumps (once more in the air) on a tap, stands still against a wall
 * until a jump lifts it over, and sinks into a pit once it comes down to the ground's level over
 * one. Three hits take its strength; dying spends one of the lives bought in the shop, and with
 * none left the run is over.
 */
public class Player {
	/** Stopped against a wall. */
	public static final int STATE_STILL = 0;
	public static final int STATE_RUN = 1;
	/** Sinking into a pit, or dead. */
	public static final int STATE_DYING = 2;
	public static final int STATE_JUMP = 3;

	private static final int MAX_HP = 3;
	private static final int JUMP_SPEED = 15;
	private static final int GRAVITY = 3;
	private static final int MAX_FALL = 6;
	private static final int HURT_FRAMES = 5;
	private static final int ATTACK_FRAMES = 4;
	private static final int SLIDE_FRAMES = 5;
	private static final int LAND_FRAMES = 3;
	private static final int REVIVE_FRAMES = 30;
	private static final int FOOD_FRAMES = 50;
	private static final int BONUS_FRAMES = 80;

	/** Lives bought in the shop; each death spends one. */
	public static int blood;

	private Bitmap still;
	private Bitmap run;
	private Bitmap jump;
	private Bitmap slide;
	private Bitmap hurt;
	private Bitmap doubleJump;
	private Bitmap deadBitmap;
	private Bitmap attack1;
	private Bitmap attack2;
	private Bitmap flash;
	private Bitmap landMark;
	private Bitmap aura;
	private Context context;

	private int x;
	private int y;
	private int width;
	private int height;
	private int vy;
	private int state = STATE_JUMP;
	private boolean onPlatform;
	/** The top edge where the player last stood. */
	private int groundY;
	private boolean overPit;
	private int sinkY;
	private int sinkSpeed;
	private int jumps;
	private int hp = MAX_HP;
	private boolean dead;
	private boolean pendingEffect;
	private int tick;
	private int hurtTicks;
	private int attackTicks;
	private int slideTicks;
	private int landTicks;
	private int invincibleTicks;
	private int bonusTicks;
	private int downX;
	private int downY;
	private boolean downOnButton;

	public Player(Bitmap still, Bitmap run, Bitmap jump, Bitmap slide, Bitmap hurt,
			Bitmap doubleJump, Bitmap dead, Bitmap attack1, Bitmap attack2, Bitmap flash,
			Bitmap landMark, Bitmap aura, Context context) {
		this.still = still;
		this.run = run;
		this.jump = jump;
		this.slide = slide;
		this.hurt = hurt;
		this.doubleJump = doubleJump;
		this.deadBitmap = dead;
		this.attack1 = attack1;
		this.attack2 = attack2;
		this.flash = flash;
		this.landMark = landMark;
		this.aura = aura;
		this.context = context;
		this.width = still.getWidth();
		this.height = still.getHeight();
		this.x = BraleLiaSurfaceView.screenWidth / 8;
		// Starts a little above the ground and drops onto the first platform.
		this.y = BraleLiaSurfaceView.screenHeight - height * 2;
		this.groundY = y;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (bonusTicks > 0) {
			canvas.drawBitmap(aura, x + (width - aura.getWidth()) / 2,
					y + (height - aura.getHeight()) / 2, paint);
		}
		Bitmap picture;
		if (state == STATE_DYING) {
			picture = deadBitmap;
		} else if (hurtTicks > 0) {
			picture = hurt;
		} else if (attackTicks > 0) {
			picture = attackTicks > ATTACK_FRAMES / 2 ? attack1 : attack2;
		} else if (state == STATE_STILL) {
			picture = still;
		} else if (!onPlatform) {
			picture = jumps >= 2 ? doubleJump : jump;
		} else if (slideTicks > 0) {
			picture = slide;
		} else {
			picture = run;
		}
		if (invincibleTicks > 0 && tick % 2 == 0) {
			picture = flash;
		}
		// Every picture stands on the same feet.
		canvas.drawBitmap(picture, x, y + height - picture.getHeight(), paint);
		if (landTicks > 0) {
			canvas.drawBitmap(landMark, x, y + height - landMark.getHeight() / 2, paint);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		canvas.drawText("体力:" + hp + "  生命:" + blood, BraleLiaSurfaceView.screenWidth / 100,
				BraleLiaSurfaceView.screenHeight / 6 + 30, paint);
	}

	public void logic() {
		tick++;
		hurtTicks = Math.max(0, hurtTicks - 1);
		attackTicks = Math.max(0, attackTicks - 1);
		slideTicks = Math.max(0, slideTicks - 1);
		landTicks = Math.max(0, landTicks - 1);
		invincibleTicks = Math.max(0, invincibleTicks - 1);
		bonusTicks = Math.max(0, bonusTicks - 1);
		if (dead) {
			return;
		}
		if (state != STATE_DYING && overPit && vy >= 0 && y >= groundY) {
			state = STATE_DYING;
		}
		if (state == STATE_DYING) {
			y += Math.max(sinkSpeed, GRAVITY);
			if (y >= sinkY) {
				die();
			}
			return;
		}
		if (state == STATE_STILL && vy == 0) {
			return;
		}
		if (!onPlatform || vy < 0) {
			y += vy;
			vy = Math.min(vy + GRAVITY, MAX_FALL);
		}
		if (y > BraleLiaSurfaceView.screenHeight) {
			die();
		}
	}

	/**
	 * A death spends a life and the player comes back jumping from the ground's level, flashing
	 * for a while; with no life left the run is over.
	 */
	private void die() {
		if (blood > 0) {
			blood--;
			GameHelper.getInstance().saveBlood(context, blood);
			hp = MAX_HP;
			y = groundY - height;
			vy = -JUMP_SPEED;
			jumps = 1;
			state = STATE_JUMP;
			overPit = false;
			onPlatform = false;
			invincibleTicks = REVIVE_FRAMES;
		} else {
			dead = true;
			state = STATE_DYING;
		}
	}

	public int[] getBounds() {
		return new int[] { x, y, width, height };
	}

	public void setOnPlatform(boolean on) {
		if (on && vy >= 0) {
			if (!onPlatform) {
				landTicks = LAND_FRAMES;
			}
			vy = 0;
			jumps = 0;
			groundY = y;
			if (state == STATE_JUMP) {
				state = STATE_RUN;
			}
		}
		onPlatform = on && vy >= 0;
	}

	/**
	 * Tells the player whether it is over a pit, the level it dies at and how fast it sinks.
	 */
	public void setInHole(boolean in, int sinkY, int speed) {
		overPit = in;
		if (in) {
			this.sinkY = sinkY;
			this.sinkSpeed = speed;
		}
	}

	/** A dying player stays dying. */
	public void setState(int state) {
		if (this.state != STATE_DYING) {
			this.state = state;
		}
	}

	public int getState() {
		return state;
	}

	public boolean isDead() {
		return dead;
	}

	/** True once after a hit, for the view to show a hit mark. */
	public boolean hasPendingEffect() {
		return pendingEffect;
	}

	public void setPendingEffect(boolean pendingEffect) {
		this.pendingEffect = pendingEffect;
	}

	/**
	 * A tap jumps; a swipe right dashes; pressing the attack button shows the attack. Touches
	 * that start on a button are not taps.
	 */
	public void onTouch(MotionEvent event, int attackState, int pauseState) {
		int eventX = (int) event.getX();
		int eventY = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = eventX;
			downY = eventY;
			downOnButton = attackState == 1 || pauseState == 1;
			if (attackState == 1 && state != STATE_DYING) {
				attackTicks = ATTACK_FRAMES;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP && !downOnButton) {
			if (eventX == downX && eventY == downY) {
				jump();
			} else if (eventX - downX > BraleLiaSurfaceView.screenWidth / 20) {
				slideTicks = SLIDE_FRAMES;
			}
		}
	}

	private void jump() {
		if (isBusy()) {
			return;
		}
		vy = -JUMP_SPEED;
		jumps++;
		onPlatform = false;
		state = STATE_JUMP;
	}

	/** A busy player takes no jump: it is hurt, attacking, dying, or has jumped twice. */
	public boolean isBusy() {
		return state == STATE_DYING || hurtTicks > 0 || attackTicks > 0 || jumps >= 2;
	}

	/** Stopped against a wall. */
	public boolean isBlocked() {
		return state == STATE_STILL;
	}

	/**
	 * Food 100 brings back full strength; food 101 makes the player invincible for a while.
	 */
	public void eatFood(int type) {
		if (type == 100) {
			hp = MAX_HP;
		} else if (type == 101) {
			invincibleTicks = Math.max(invincibleTicks, FOOD_FRAMES);
		}
	}

	/** The reward for killing the sprite: a while of invincibility inside an aura. */
	public void triggerBonus() {
		bonusTicks = BONUS_FRAMES;
	}

	public boolean isInvincible() {
		return invincibleTicks > 0 || bonusTicks > 0;
	}

	/** Hit by an enemy or a spark: hurt and weaker, unless invincible. */
	public void onCollision() {
		if (isInvincible() || state == STATE_DYING) {
			return;
		}
		hp--;
		hurtTicks = HURT_FRAMES;
		pendingEffect = true;
		if (hp <= 0) {
			die();
		}
	}
}

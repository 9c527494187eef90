package bralelia.config;

/**
 * Values shared by the run, and the rectangle test its collisions use.
 */
public class Constants {
	/**
	 * How far below a platform's top the player's feet may be and still stand on it; feet lower
	 * than this meet the platform's side as a wall.
	 */
	public static final int PLAYER_HEAD_OFFSET = 20;
	/**
	 * Sound stream ids to pause. 0 is the id of no stream, since the short effects are not kept
	 * playing.
	 */
	public static final int SOUND_PAUSE = 0;
	public static final int SOUND_GAME_OVER = 0;
	public static int soundId = 0;
	/**
	 * The lowest top edge, in pixels, from which a tap still makes the scene jump: a player sunk
	 * below the platforms' level takes no jump.
	 */
	public static int jumpLimit = 420;

	/**
	 * True when two x, y, width, height rectangles overlap.
	 */
	public static boolean intersects(int[] a, int[] b) {
		return a[0] < b[0] + b[2] && b[0] < a[0] + a[2] && a[1] < b[1] + b[3]
				&& b[1] < a[1] + a[3];
	}
}

/*
 * Keeps app-wide static audio state: three looping MediaPlayer tracks and one SoundPool of short
 * effects. All of them are built from the Context stored by setContext, so setContext must run
 * before any init method or loadSounds. Each start method plays only while musicEnabled is true
 * and PauseMenu.muted is false, and playSound checks soundEnabled the same way. Start and pause
 * methods catch any exception, so calling one before its init only prints a stack trace.
 * loadSounds maps each raw resource id to a SoundPool sample id, and playSound looks that id up to
 * pick what to play.
 */
package bralelia.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import bralelia.config.PauseMenu;

/**
 * 声音控制器
 * 
 * 
 */
public class SoundManager {
	public static boolean musicEnabled = true;
	public static boolean soundEnabled = true;
	private static Context context;

	// 音效和音乐的定义
	public static SoundPool soundPool;
	/**
	 * Maps a raw resource id to the sample id that SoundPool.load returned for it. It stays null
	 * until loadSounds runs, so loadSounds must come before any playSound call while sound is
	 * enabled.
	 */
	private static Map<Integer, Integer> soundIds;
	/**
	 * Each player loops once created. bgMusic is reset to null on release so that initBgMusic can
	 * rebuild it, while runMusic and menuMusic are simply overwritten by their init methods.
	 */
	public static MediaPlayer bgMusic;
	public static MediaPlayer runMusic;
	public static MediaPlayer menuMusic;

	// 音乐和音效的操作初始化和释放

	public static void initBgMusic(int rec) {
		// Only the first call after a release creates a player. Later calls keep the existing one,
		// whatever rec they pass.
		if (bgMusic == null) {
			bgMusic = MediaPlayer.create(context, rec);
			bgMusic.setLooping(true);
		}
	}

	/**
	 * Builds a new player on every call, with no null check; restartRunMusic releases the previous
	 * player before calling this.
	 */
	public static void initRunMusic() {
		runMusic = MediaPlayer.create(context, 2131034125);
		runMusic.setLooping(true);
	}

	public static void initMenuMusic() {
		menuMusic = MediaPlayer.create(context, 2131034128);
		menuMusic.setLooping(true);
	}

	/**
	 * 初始化Context
	 * 
	 * @param c
	 *            设置当前Content
	 */
	public static void setContext(Context c) {
		context = c;
	}

	/**
	 * 加载音效文件
	 */
	public static void loadSounds() {
		// The pool and the map are each created once, so repeated calls do not reload the samples.
		if (soundPool == null) {
			// Up to 10 streams can play at once on the music stream; the last argument is the
			// sample-rate quality.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}

		if (soundIds == null) {
			soundIds = new HashMap<>();
			// raw resource ids
			soundIds.put(2131034113, soundPool.load(context, 2131034113, 1));
			soundIds.put(2131034114, soundPool.load(context, 2131034114, 1));
			soundIds.put(2131034115, soundPool.load(context, 2131034115, 1));
			soundIds.put(2131034116, soundPool.load(context, 2131034116, 1));
			soundIds.put(2131034117, soundPool.load(context, 2131034117, 1));
			soundIds.put(2131034118, soundPool.load(context, 2131034118, 1));
			soundIds.put(2131034119, soundPool.load(context, 2131034119, 1));
			soundIds.put(2131034120, soundPool.load(context, 2131034120, 1));
			soundIds.put(2131034121, soundPool.load(context, 2131034121, 1));
			soundIds.put(2131034122, soundPool.load(context, 2131034122, 1));
			soundIds.put(2131034123, soundPool.load(context, 2131034123, 1));
			soundIds.put(2131034125, soundPool.load(context, 2131034125, 1));
			soundIds.put(2131034126, soundPool.load(context, 2131034126, 1));
			soundIds.put(2131034127, soundPool.load(context, 2131034127, 1));
			soundIds.put(2131034128, soundPool.load(context, 2131034128, 1));
			soundIds.put(2131034129, soundPool.load(context, 2131034129, 1));
		}
	}

	public static void startRunMusic() {
		try {
			if (musicEnabled && (!PauseMenu.muted)) {
				runMusic.start();
				Log.e("xml", "-------startRun-------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startBgMusic() {
		try {
			if (musicEnabled && (!PauseMenu.muted)) {

				bgMusic.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMenuMusic() {
		try {
			if (musicEnabled && (!PauseMenu.muted)) {
				menuMusic.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pauseRunMusic() {
		try {
			if (runMusic.isPlaying())
				runMusic.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void pauseBgMusic() {
		try {
			if (bgMusic.isPlaying())
				bgMusic.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pauseMenuMusic() {
		try {
			if (menuMusic.isPlaying())
				menuMusic.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * playSound returns 0 when nothing was played, so a 0 id is skipped here.
	 */
	public static void pauseSound(int streamId) {
		if (streamId != 0) {
			try {
				soundPool.pause(streamId);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 释放各种音效资源
	 */
	public static void releaseRunMusic() {
		try {

			// The released player stays in runMusic; restartRunMusic replaces it right after
			// through initRunMusic.
			if (runMusic != null) {
				pauseRunMusic();
				runMusic.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void releaseBgMusic() {
		try {

			if (bgMusic != null) {
				bgMusic.release();
				// Clearing the field lets the next initBgMusic call create a new player, since
				// initBgMusic builds one only when bgMusic is null.
				bgMusic = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void releaseMenuMusic() {
		try {
			if (menuMusic != null) {
				menuMusic.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void restartMenuMusic(int rec) {
		// The order is required: the old player is released before initMenuMusic overwrites the
		// field, and the new one then starts, still subject to musicEnabled and PauseMenu.muted.
		releaseMenuMusic();
		initMenuMusic();
		startMenuMusic();
	}

	public static void restartRunMusic(int rec) {
		releaseRunMusic();
		initRunMusic();
		startRunMusic();
	}

	/**
	 * 播放游戏音效
	 * 
	 * @param soundID
	 *            声音的id
	 * @param loop
	 *            循环次数，0为一次，-1为无限循环
	 * @return 该音乐ID
	 */
	public static int playSound(int soundID, int loop) {
		// Stays 0 when sound is off or muted, when the id was never loaded, or when play throws;
		// pauseSound treats 0 as nothing to pause.
		int streamId = 0;
		if (soundEnabled && (!PauseMenu.muted)) {
			// This lookup sits outside the try, so soundIds must already be filled by loadSounds.
			Integer soundIndex = soundIds.get(soundID);

			if (soundIndex != null) {
				try {
					// The sample loaded for resource id 2131034125 plays at rate 0.7, which is
					// slower and lower than normal. Every other sample plays at rate 1, with both
					// volumes 1 and priority 1.
					if (soundIndex == soundIds.get(2131034125)) {
						streamId = soundPool.play(soundIndex, 1, 1, 1, loop,
								0.7f);
					} else {
						streamId = soundPool.play(soundIndex, 1, 1, 1, loop,
								1f);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return streamId;
	}

}

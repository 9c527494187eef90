package bralelia.mainactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.tool.tools.GameHelper;

import bralelia.audio.SoundManager;

/**
 * The launcher. Its layout holds the game view, which starts its own loop once its surface
 * exists; this sets up the helpers, the sounds and the stored lives that the game reads.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		GameHelper.appContext = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GameHelper.getInstance().init(this, metrics.widthPixels, metrics.heightPixels);
		SoundManager.musicEnabled = GameHelper.getInstance().isMusicEnabled();
		SoundManager.setContext(this);
		SoundManager.loadSounds();
		SoundManager.initBgMusic(R.raw.bg_music);
		SoundManager.initRunMusic();
		SoundManager.initMenuMusic();
		GameHelper.getInstance().getBlood(this);
	}
}

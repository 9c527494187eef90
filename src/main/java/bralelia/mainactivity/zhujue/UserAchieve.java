package bralelia.mainactivity.zhujue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ListView;

import bralelia.mainactivity.R;

/**
 * The achievements screen. The run unlocks an achievement by setting its entry of achievements to
 * 1; save stores them and load reads them back.
 */
public class UserAchieve extends Activity {

	private static final String PREFS = "achieve";

	public static int[] achievements;

	/** Entry 4 is not unlocked by anything in the game. */
	public static String[] achieveNames = { "跑过500米", "跑过1000米", "跑过2000米", "跑过4000米",
			"未开放", "一次攻击命中5次", "一次攻击命中15次", "第一次打败精灵", "打败精灵3次" };

	Bitmap achievedBitmap;
	Bitmap lockedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievements);
		if (achievements == null) {
			achievements = load(this);
		}
		achievedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.achieved);
		lockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locked);
		((ListView) findViewById(R.id.achieveList)).setAdapter(new AchieveAdapter(this, this));
	}

	/**
	 * The stored states, all 0 (locked) until stored otherwise.
	 */
	public static int[] load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int[] states = new int[achieveNames.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = prefs.getInt("achieve_" + i, 0);
		}
		return states;
	}

	/**
	 * Stores the current states; called when a finished run goes back to the menu.
	 */
	public static void save(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < achievements.length; i++) {
			editor.putInt("achieve_" + i, achievements[i]);
		}
		editor.commit();
	}
}

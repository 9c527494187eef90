package bralelia.mainactivity.zhujue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import ninarush.model.PlayerScore;
import bralelia.mainactivity.R;

/**
 * Lists the saved runs of the file "gamescore", highest first. A long press on a row offers to
 * delete that record.
 */
public class GameScoreActivity extends Activity {

	ArrayList records = new ArrayList();
	int selectedIndex;
	ScoreAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.records);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					openFileInput("gamescore")));
			String line;
			while ((line = reader.readLine()) != null) {
				records.add(PlayerScore.parse(line));
			}
			reader.close();
		} catch (Exception e) {
			// No file yet: no records.
		}
		Collections.sort(records, new ScoreComparator());
		adapter = new ScoreAdapter(this, records);
		ListView list = (ListView) findViewById(R.id.recordsList);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new RecordLongClickListener(new RecordsListener(this)));
	}
}

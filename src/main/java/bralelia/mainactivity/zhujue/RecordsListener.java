package bralelia.mainactivity.zhujue;

/**
 * Hands the records screen to the listeners of its list, which change its records.
 */
class RecordsListener {

	final GameScoreActivity activity;

	RecordsListener(GameScoreActivity activity) {
		this.activity = activity;
	}
}

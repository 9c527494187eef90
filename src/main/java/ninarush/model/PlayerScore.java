package ninarush.model;

/**
 * One saved run. toString is the record as the score file stores it: records are written one
 * after another with nothing between them, so each ends its own line.
 */
public class PlayerScore {
	private static final String FIELD_SEPARATOR = "\t";
	private static final String RECORD_END = "\n";

	private String name;
	private int score;

	public PlayerScore(String name, int score) {
		this.name = name;
		this.score = score;
	}

	/**
	 * Reads one record as toString writes it, without its line end.
	 */
	public static PlayerScore parse(String record) {
		int separator = record.lastIndexOf(FIELD_SEPARATOR);
		return new PlayerScore(record.substring(0, separator),
				Integer.parseInt(record.substring(separator + 1).trim()));
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	@Override
	public String toString() {
		return name + FIELD_SEPARATOR + score + RECORD_END;
	}
}

package bralelia.mainactivity.zhujue;

import java.util.Comparator;

import ninarush.model.PlayerScore;

/**
 * Orders PlayerScore objects by score, highest first.
 */
class ScoreComparator
        implements Comparator {
    ScoreComparator() {}
    
    public int compareScores(PlayerScore paramPlayerScore1, PlayerScore paramPlayerScore2) {
        // Scores 80 and 120 give 120 - 80 = 40, so 120 sorts first.
        return paramPlayerScore2.getScore() - paramPlayerScore1.getScore();
    }
    
    public int compare(Object paramObject1, Object paramObject2) {
        return compareScores((PlayerScore)paramObject1, (PlayerScore)paramObject2);
    }
}

/*
 * Sorts PlayerScore objects by descending score. For scores 90 and 70, compare returns 70 - 90 =
 * -20, which puts 90 first.
 */
package bralelia.mainactivity.zhujue;

import java.util.Comparator;

import ninarush.model.PlayerScore;

class ScoreComparator
        implements Comparator {
    ScoreComparator() {}
    
    public int compareScores(PlayerScore first, PlayerScore second) {
        return second.getScore() - first.getScore();
    }
    
    public int compare(Object first, Object second) {
        return compareScores((PlayerScore)first, (PlayerScore)second);
    }
}

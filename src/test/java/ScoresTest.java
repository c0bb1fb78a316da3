/*
 * Records seven games through ScoreLoader and checks that a fresh ScoreLoader reads back the best
 * five, highest first.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ScoresTest {
    @Test
    public void theFiveBestAreKeptHighestFirst() {
        Phone.start();
        ScoreLoader scores = new ScoreLoader();
        assertEquals("[0, 0, 0, 0, 0]", Arrays.toString(scores.readScores()));
        // Only one of the two 40s fits in the five, and 2 is dropped.
        int[] games = {300, 40, 9000, 40, 2, 650, 55};
        for (int i = 0; i < games.length; i++) {
            scores.recordScore(games[i]);
        }
        assertEquals("[9000, 650, 300, 55, 40]", Arrays.toString(new ScoreLoader().readScores()));
    }
}

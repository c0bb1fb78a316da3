/*
 * Keeps a high-score table as one record of five ints, read whole and rewritten whole. recordScore
 * reads the table, carries the new score down to its place and writes all five back through
 * SettingsLoader.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The five best scores, highest first, kept as five ints in the record store "scores".
 */
public class ScoreLoader {
    private static final String STORE = "scores";

    /**
     * Five zeros while nothing has been recorded.
     */
    public int[] readScores() {
        int[] scores = new int[5];
        byte[] data = SettingsLoader.readRecord(STORE);
        if (data != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                for (int i = 0; i < scores.length; i++) {
                    scores[i] = in.readInt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scores;
    }

    /**
     * Puts score in its place among the five best; the lowest of the six falls off.
     */
    public void recordScore(int score) {
        int[] scores = readScores();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < scores.length; i++) {
                // The new score takes the first smaller entry and carries the old value down the
                // list. Inserting 50 into 90,70,40,20,10 gives 90,70,50,40,20, and 10 drops off. A
                // score equal to an entry goes below it.
                if (score > scores[i]) {
                    int lower = scores[i];
                    scores[i] = score;
                    score = lower;
                }
                out.writeInt(scores[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SettingsLoader.writeRecord(STORE, bytes.toByteArray());
    }
}

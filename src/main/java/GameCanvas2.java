/*
 * Holds the game's top-level counters (stage, lives, points) and its subsystem references, writes
 * them to a stream and reads them back, and drives repainting from a loop. runLoop raises
 * splashShown for one second, then repaints and forces serviceRepaints about every 80 ms until
 * stop sets the volatile stopped flag. saveState and loadState walk the same fixed order of
 * counters and subsystems, so the two must change together.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCanvas2 extends Canvas {
    public final int WIDTH = 128;
    public final int HEIGHT = 149;
    public final int footerY = 101;
    public final int footerBottom = 111;
    public byte screenMode;
    public int stage;
    public int lives;
    public int points;
    public boolean running = true;
    public TileMap progress;
    public Level levelData;
    public Effects effects;
    public Board board;
    public Items items;
    public Hero player;
    public MainMenu menu;
    public final Font smallFont = GraphicUtils.font;
    public int frameCount;
    public boolean soundEnabled;
    public boolean paused;
    public boolean repaintEnabled = true;
    /**
     * Volatile, so a stop() call from another thread is seen by the runLoop loop.
     */
    public volatile boolean stopped = false;
    public boolean splashShown = false;

    public GameCanvas2() {
        setFullScreenMode(true);
        screenMode = 0;
    }

    /**
     * The argument is copied to paused. When it is false, the run also resets to 3 lives, 0 points
     * and stage 1. In both cases screenMode becomes 1.
     */
    public void setActive(boolean active) {
        paused = active;

        if (!active) {
            int startLives = 3;
            lives = startLives;
            points = 0;
            stage = 1;
        }
        screenMode = 1;
    }

    public final void saveState(DataOutputStream stream) {
        // The three counters are written before the subsystems, and loadState reads them back in
        // this exact order, so reordering either side corrupts saved data. A write failure is
        // printed, and the subsystem writes still run.
        try {
            stream.writeInt(stage);
            stream.writeInt(lives);
            stream.writeInt(points);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.saveState(stream);
        progress.saveState(stream);
        effects.saveState(stream);
        levelData.saveState(stream);
        board.saveState(stream);
        items.saveState(stream);
    }

    public final void loadState(DataInputStream stream) {
        // Reads in the same order as saveState. A failed read is printed, and the subsystem loads
        // still run on the same stream.
        try {
            stage = stream.readInt();
            lives = stream.readInt();
            points = stream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.loadState(stream);
        progress.loadState(stream);
        effects.loadState(stream);
        levelData.loadState(stream);
        board.loadState(stream);
        items.loadState(stream);
    }

    public final void enterLoading() {
        screenMode = 5;
    }

    public void paint(Graphics g) {

    }

    public boolean runLoop() {
        splashShown = true;
        repaint();
        try {
            Thread.sleep(1000L);
        } catch (Exception e) {

        }
        splashShown = false;
        long lastRun = 0L;
        long lastSound = 0L;
        // Repaint at most every 80 ms until stopped
        while (!stopped) {
            // While repainting is disabled, the loop spins without sleeping and keeps checking
            // stopped.
            if (!repaintEnabled) {
                continue;
            }
            long now = System.currentTimeMillis();
            // Paints only after more than 80 ms have passed. serviceRepaints waits for the pending
            // paint to finish, so frames do not pile up.
            if (now > lastRun + 80L) {
                lastRun = now;
                repaint();
                serviceRepaints();
            }
        }
        // The loop exits only after stopped is set, so this returns true.
        return stopped;
    }

    public final void stop() {
        stopped = true;
    }
}
